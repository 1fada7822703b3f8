/*
 * Shows the review-activity screen, backed by a Koin-provided SupportHomeViewModel, and turns that
 * view model's one-off effects into navigation or a phone dial. State and events pass through
 * ReviewActivityScreen, while a LaunchedEffect collects the effect flow for as long as this
 * composable stays in composition.
 */
package app.ui.navigation6

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.dialPhone
import ui.activity.ActivityModels
import ui.activity.ReviewActivityScreen
import ui.activity.SupportHomeViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder
import app.ui.bottomnav6.navigateToConfirmation
import app.ui.bottomnav6.navigateToHome
import app.ui.bottomnav.navigateToCardDetails

@Composable
fun CardActionsScreen(navController: NavController) {
    val viewModel: SupportHomeViewModel = koinViewModel()

    val context = LocalContext.current

    ReviewActivityScreen(
        state = viewModel.viewState,
        onEvent = viewModel::setEvent,
    )

    // The key is built from a fixed literal, so if it decodes to the same value each time,
    // recomposition does not restart this collector; it is cancelled when the screen leaves
    // composition.
    LaunchedEffect(StringDecoder.decode("YoB0Z")) {
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    ActivityModels.ActivityAction.CallAction.Cancelled -> navController.navigateToHome()

                    ActivityModels.ActivityAction.CallAction.Dismissed -> {
                        navController.navigateToCardDetails()
                    }

                    // Opened leaves this screen by popping the back stack rather than pushing a
                    // new route.
                    ActivityModels.ActivityAction.CallAction.Opened -> navController.popBackStack()

                    is ActivityModels.ActivityAction.CallAction.DialNumber -> {
                        context.dialPhone(effect.number)
                    }

                    ActivityModels.ActivityAction.CallAction.Confirmed -> {
                        navController.navigateToConfirmation()
                    }
                }
            }.collect()
    }
}
