/*
 * Shows the phone verification screen, through its local alias renderScreenState, with a fixed
 * starting state and an action handler that does nothing.
 */
package app.ui.verification2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.app.data.remote.api.dto.profile.PhoneNumbers
import runtime.strings.StringDecoder
import app.ui.verification2.renderScreenState as VerifyKnowledgeVerificationScreen

internal val VerifyPhoneStateLambda: @Composable () -> Unit = {
    val phoneState = remember {
        // The empty PhoneNumbers is created inside remember, so one instance lasts as long as this
        // lambda stays composed.
        val phoneNumbers = PhoneNumbers()
        // The arguments are positional, so their order must match the PhoneVerificationState
        // constructor exactly. Every flag starts false, the one numeric field starts at 0, and
        // each text field comes from a StringDecoder.decrypt call.
        mutableStateOf(
            PhoneVerificationStates.PhoneVerificationState(
                false,
                false,
                StringDecoder.decrypt("YNpo8"),
                StringDecoder.decrypt("YNpok"),
                StringDecoder.decrypt("YNpoQ"),
                StringDecoder.decrypt("YNpo7"),
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                phoneNumbers,
                StringDecoder.decrypt("YNpor"),
                StringDecoder.decrypt("YNpoW"),
                StringDecoder.decrypt("YNpox"),
                StringDecoder.decrypt("YNpoO"),
                false,
                false,
                false,
                false,
                0,
                false,
                false,
                false,
                false
            )
        )
    }
    // User actions are ignored here
    val onAction = remember<(PhoneVerificationStates.PhoneInputEvent) -> Unit> { {} }
    VerifyKnowledgeVerificationScreen(phoneState, onAction)
}
