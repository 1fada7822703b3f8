/*
 * Binds the investment agreement screen to its Koin-provided view model and turns the view model's
 * one-off effects into navigation or opening a URL. State flows into AgreementScreen and user
 * events flow back through setEvent, while a launched coroutine collects effects for as long as
 * this composable stays in composition.
 */
@file:JvmName("BottomNavRoute")

package app.ui.bottomnav7

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import runtime.strings.StringDecoder
import ui.agreement.AgreementScreen
import ui.agreement.AgreementUi
import ui.agreement.InvestmentAgreementViewModel
import app.ui.bottomnav6.navigateAndPopUpScreen14
import app.ui.bottomnav6.navigateToScreen82
import app.ui.common.openUrl
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

/**
 * Shows the investment agreement screen and handles its navigation effects.
 *
 * @param bottomNavController The [NavHostController] of the bottom navigation.
 */
@Composable
fun BottomNavHost(
    bottomNavController: NavHostController
) {
    // koinViewModel scopes the instance to the current ViewModelStoreOwner, so recomposition
    // reuses the same view model.
    val viewModel: InvestmentAgreementViewModel = koinViewModel()
    val context = LocalContext.current

    AgreementScreen(
        state = viewModel.viewState,
        onEvent = viewModel::setEvent
    )

    // The key is a decoded constant, so the collector is not relaunched on recomposition while
    // that value stays the same; leaving composition cancels it.
    LaunchedEffect(StringDecoder.decode("YoQC")) {
        viewModel.effect.onEach {
            when (it) {
                AgreementUi.AgreementEffect.NavigationEffect.Close -> {
                    bottomNavController.navigateAndPopUpScreen14()
                }

                is AgreementUi.AgreementEffect.NavigationEffect.OpenUrl -> {
                    // The link is opened through the Android context rather than the navigation
                    // controller.
                    context.openUrl(it.url)
                }

                AgreementUi.AgreementEffect.NavigationEffect.Dismiss -> {
                    bottomNavController.navigateToScreen82()
                }
            }
        }.collect()
    }
}
