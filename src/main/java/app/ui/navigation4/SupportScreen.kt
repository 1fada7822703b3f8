package app.ui.navigation4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.dialPhone
import app.ui.common.openUrl
import app.ui.common.sendEmail
import ui.support.contact.SupportContract
import ui.support.contact.SupportViewModel
import app.ui.accountlocked.AccountLockedContent as VerificationFailedContent
import com.core.app.ui.navigation.extensions.navigateAndPopUpScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

/**
 * Shows the support contact content and runs the view model's one-off effects, such as closing,
 * dialling, opening a link or starting an email.
 */
@Composable
fun SupportScreen(
    navController: NavController
) {
    val supportViewModel: SupportViewModel = koinViewModel()
    val context = LocalContext.current
    val state = supportViewModel.viewState

    VerificationFailedContent(
        state = state,
        onEvent = {
            supportViewModel.setEvent(it)
        }
    )

    // The key is a fixed decoded string, so the effect starts once when this screen enters
    // composition and is not restarted on recomposition.
    LaunchedEffect(key1 = StringDecoder.decode("YomL")) {
        // Collection lives for as long as the effect does, so effects sent while this screen is
        // not composed are not handled here.
        supportViewModel.effect.onEach {
            when (it) {
                SupportContract.SupportEffect.ExternalAction.CloseScreen -> {
                    // Close leaves the screen through the navigation helper rather than handling a
                    // back press.
                    navController.navigateAndPopUpScreen()
                }

                is SupportContract.SupportEffect.ExternalAction.DialNumber -> {
                    dialPhone(context, it.number)
                }

                is SupportContract.SupportEffect.ExternalAction.OpenUrl -> {
                    openUrl(context, it.url)
                }

                is SupportContract.SupportEffect.ExternalAction.SendEmail -> {
                    sendEmail(context, it.email)
                }
            }
        }.collect()
    }
}
