/*
 * Renders a design-time preview of the verification content inside a Material 3 theme, using a
 * fixed sample state. It builds a ContactVerificationState holding four ContactOption entries,
 * keeps that state in a remembered mutable state, and passes it to VerifyContent with an event
 * handler that ignores every event. The contact strings are produced by StringDecoder.decode each
 * time the state is first created.
 */
package app.contact.verify

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import app.contact.verify.ContactVerification.ContactOption
import app.contact.verify.ContactVerification.ContactVerificationState
import app.ui.feature.contact.verify.VerifyContent

import runtime.strings.StringDecoder

/**
 * Preview of the verification content.
 */
@Preview
@Composable
private fun VerifyContentPreview() {
    // MaterialTheme wraps the tree so that the colorScheme read on the next line resolves to the
    // theme's background color.
    MaterialTheme {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            // remember keeps one state object across recompositions, and because onEvent does
            // nothing, the preview state never changes. The sample options are two non-email
            // options with otpMechanism 0 (only index 0 is primary), one with mechanism 1, and one
            // email option with mechanism 2. The flags mark that both phone and email choices
            // exist and that nothing is selected yet.
            val previewState = remember { mutableStateOf(
                ContactVerificationState(
                    isLoading = false,
                    isServiceUnavailable = false,
                    contactInfo = listOf(
                        ContactOption(itemIndex = 0, contactInfo = StringDecoder.decode("Y58V"), isEmail = false, otpMechanism = 0, isPrimary = true),
                        ContactOption(itemIndex = 1, contactInfo = StringDecoder.decode("Y58i"), isEmail = false, otpMechanism = 0, isPrimary = false),
                        ContactOption(itemIndex = 2, contactInfo = StringDecoder.decode("Y58u"), isEmail = false, otpMechanism = 1, isPrimary = false),
                        ContactOption(itemIndex = 3, contactInfo = StringDecoder.decode("Y58B"), isEmail = true, otpMechanism = 2, isPrimary = false)
                    ),
                    hasBothPhoneAndEmailOptions = true,
                    showPhoneAndEmailChoiceButtons = true,
                    isVerifyByEmail = false,
                    selectedContactInfo = null,
                    showServiceErrorMessage = false,
                    isPreviousScreenProfileScreen = false
                )
            ) }
            // VerifyContent receives the MutableState holder itself rather than its current value.
            VerifyContent(
                state = previewState,
                onEvent = {}
            )
        }
    }
}
