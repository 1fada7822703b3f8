/*
 * Two composable lambdas render the one-time-code screen outside its normal flow. lambda_2 fills
 * the available space with a Surface in the theme's background color and uses lambda_1 as its
 * content, and lambda_1 passes a locally held screen state to MfaContent.
 */
package app.login.ui.mfa.otp

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import app.contact.verify.ContactVerification

import runtime.strings.StringDecoder

object ComposableSingletons {
    // Shows the OTP content with a fixed state; actions are ignored
    internal val lambda_1: @Composable () -> Unit = {
        val state = remember {
            mutableStateOf(
                OtpScreenStates.OtpScreenState(
                    false,
                    ContactVerification.ContactOption(0, StringDecoder.decode("Y5kU"), false, 0, false),
                    false,
                    StringDecoder.decode("Y5kA"),
                    false, false, false, false, false, false
                )
            )
        }
        MfaContent(state) {}
    }

    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1
        )
    }
}
