package app.ui.navigation4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.ui.verification.VerificationContent
import app.ui.verification.VerificationContract
import app.ui.verification.VerificationViewModel
import com.core.app.ui.navigation.extensions.navigateAndPopUpScreen
import com.core.app.ui.navigation.extensions.navigateBackScreen
import com.core.app.ui.navigation.extensions.navigateToContactScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

/**
 * Shows the verification content and turns the view model's navigation effects into NavController
 * calls or an external link.
 */
@Composable
fun AccountScreen(
    navController: NavController
) {
    val verificationViewModel: VerificationViewModel = koinViewModel()
    val context = LocalContext.current
    val state = verificationViewModel.viewState

    VerificationContent(
        state = state,
        onEvent = {
            verificationViewModel.setEvent(it)
        }
    )

    // The key never changes, so the collector starts once per composition of this screen and
    // survives recomposition.
    LaunchedEffect(key1 = StringDecoder.decode("YomB")) {
        // Each effect is handled as it arrives, and the when covers every effect kind the contract
        // declares.
        verificationViewModel.effect.onEach {
            when (it) {
                VerificationContract.VerificationEffect.NavigationEffect.NavigateToSuccess -> {
                    navController.navigateAndPopUpScreen()
                }

                // Moves on to the contact screen, whose effects are handled by SupportScreen.
                VerificationContract.VerificationEffect.NavigationEffect.NavigateToContactScreen -> {
                    navController.navigateToContactScreen()
                }

                VerificationContract.VerificationEffect.NavigationEffect.NavigateBack -> {
                    navController.navigateBackScreen()
                }

                is VerificationContract.VerificationEffect.NavigationEffect.OpenLink -> {
                    // The link opens outside the NavController, so the back stack stays as it is.
                    openUrl(context, it.url)
                }
            }
        }.collect()
    }
}
