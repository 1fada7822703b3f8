/*
 * Hosts the card-replacement review content, backed by a Koin-provided ReplaceCardViewModel, and
 * maps its navigation effects to going back, going home or opening an external URL. The view model
 * receives events through a lambda that wraps setEvent, and a LaunchedEffect collects its effect
 * flow while the screen is composed.
 */
package app.ui.navigation6

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.ui.replacecard.CardReviewContent
import app.mobile.client.ui.feature.profile.cards.replacecard.ReplaceCardContract
import app.ui.replacecard.ReplaceCardViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder
import app.ui.bottomnav6.navigateToHome

@Composable
fun LostCardScreen(navController: NavController) {
    val viewModel = koinViewModel<ReplaceCardViewModel>()
    val context = LocalContext.current

    CardReviewContent(
        viewState = viewModel.viewState,
        setEvent = { event -> viewModel.setEvent(event) }
    )

    // A fixed decoded key keeps a single collector running across recompositions until the screen
    // leaves composition.
    LaunchedEffect(StringDecoder.decode("YoBm")) {
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    ReplaceCardContract.CardReplaceEffect.NavigationEffect.BackEffect -> {
                        navController.popBackStack()
                    }

                    ReplaceCardContract.CardReplaceEffect.NavigationEffect.HomeEffect -> {
                        navController.navigateToHome()
                    }

                    is ReplaceCardContract.CardReplaceEffect.NavigationEffect.OpenReplaceLostCardEffect -> {
                        // Opens the link with the Context read during composition, so it comes
                        // from this screen's host.
                        openUrl(context, effect.replaceLostCardUrl)
                    }
                }
            }
            .collect()
    }
}
