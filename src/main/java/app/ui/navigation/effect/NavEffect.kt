/*
 * Shows the MFA one-time-code screen: a Koin view model feeds its state to MfaContent and takes
 * user actions through setEvent, while collected effects go to NavEffectHandler.
 */
package app.ui.navigation.effect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.login.ui.mfa.otp.MfaOtpViewModel
import app.login.ui.mfa.otp.MfaContent
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun EffectScreen(controller: NavController) {

    // Throws IllegalStateException when no owner is provided, because the view model has to be
    // scoped to an owner.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        StringDecoder.decode("YoVB")
    }
    val viewModel: MfaOtpViewModel = koinViewModel(
        viewModelStoreOwner = viewModelStoreOwner,
    )
    val context = LocalContext.current

    MfaContent(
        state = viewModel.viewState,
        onAction = viewModel::setEvent
    )

    // The key is a fixed value, so collection starts once when the screen enters composition,
    // keeps running across recompositions and is cancelled when the screen leaves.
    LaunchedEffect(StringDecoder.decode("YoVu")) {
        viewModel.effect.onEach { tk ->
            NavEffectHandler(tk, controller, context)
        }.collect()
    }
}
