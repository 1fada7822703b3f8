/*
 * Shows the contact information content with a fixed state. lambda_1 remembers a finished,
 * non-loading view state that has no field errors and submit disabled, plus an event handler that
 * does nothing, and passes both to ContactInformationContent. lambda_2 places lambda_1 in a
 * full-width Surface coloured with the theme background.
 */
package app.ui.contactinfo3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import runtime.strings.StringDecoder
import app.ui.contactinfo3.ContactInfoContract as ContactSetupStates

/**
 * Composable lambdas that show the contact information content with a fixed
 * sample state inside a full-width surface.
 */
internal object LockScreenLambdas {
    internal val lambda_1: @Composable () -> Unit = {
        val contactState = remember {
            mutableStateOf(
                ContactSetupStates.ViewState(
                    isLoading = false,
                    isFinished = true,
                    contactInformation = ContactSetupStates.ContactInformation(
                        emailAddress = StringDecoder.decode("YNq0l"),
                        confirmEmailAddress = StringDecoder.decode("YNq0l"),
                        phoneNumber = StringDecoder.decode("YNq0C")
                    ),
                    hasEmailError = false,
                    hasConfirmEmailError = false,
                    hasPhoneError = false,
                    isSubmitEnabled = false,
                    isConfirmEmailDirty = false,
                    isServiceUnavailable = false
                )
            )
        }
        val onContactAction = remember<(ContactSetupStates.Event) -> Unit> {
            {}
        }
        ContactInformationContent(contactState, onContactAction)
    }

    /**
     * lambda_2 is the entry point that adds the background; lambda_1 alone draws with no surface
     * behind it.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1
        )
    }
}
