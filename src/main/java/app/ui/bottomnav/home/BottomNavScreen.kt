/*
 * Shows the portfolio content from a Koin-provided PortfolioViewModel, passes each user event back
 * to it through setEvent, and reacts to one-shot effects that the view model emits. OpenUrlEffect
 * opens its url through the current context. The other effects each move the bottom navigation
 * controller to a different destination.
 */
package app.ui.bottomnav.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openUrl
import ui.investments2.AccountModels
import ui.investments2.PortfolioViewModel
import com.app.client.ui.content.bottomnav.home.content.PortfolioContent
import app.ui.bottomnav.navigateToPlainH
import app.ui.bottomnav.navigateToPlainV
import app.ui.bottomnav.navigateToPopUpInclusiveB
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun BottomNavScreen(bottomController: NavController) {
    val viewModel = koinViewModel<PortfolioViewModel>()
    val context = LocalContext.current
    PortfolioContent(viewModel.viewState) { viewModel.setEvent(it) }
    // The key is a constant, so the collector starts once when the screen enters composition and
    // keeps running across recompositions. It is cancelled when the composable leaves composition.
    LaunchedEffect(StringDecoder.decode("YoT5")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                is AccountModels.HomeEffect.PortfolioEffects.OpenUrlEffect -> context.openUrl(effect.url)
                AccountModels.HomeEffect.PortfolioEffects.NoEffect -> bottomController.navigateToPopUpInclusiveB()
                AccountModels.HomeEffect.PortfolioEffects.ResetEffect -> bottomController.navigateToPlainV()
                is AccountModels.HomeEffect.PortfolioEffects.OpenTransactionHistoryEffect -> bottomController.navigateToPlainH()
            }
        }.collect()
    }
}
