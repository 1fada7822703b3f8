/*
 * Shows a design-time preview of ContactInfoScreen inside AppTheme with a fixed
 * ContactDetailsViewState: US phone number type, both email fields set, every error flag off,
 * submit enabled and not dismissed. The state sits in a remembered MutableState and reaches the
 * screen as a read-only State.
 */
package app.ui.contact.preview2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.ui.components.PhoneNumberType
import com.app.auth.login.result.model.state.OidcDialogConfig
import runtime.strings.StringDecoder
import app.ui.theme.AppTheme
import app.ui.contact.preview2.ContactDetailsStates.ContactDetailsViewState

@Preview(showBackground = true)
@Composable
private fun ContactInfoScreenPreview() {
    AppTheme {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            // remember holds the same MutableState across recompositions, so the sample is built
            // only once.
            val currentContactDetailsStates = remember {
                // The leading unnamed false may stand before the named arguments only because it
                // fills the first parameter in its own position.
                mutableStateOf(
                    ContactDetailsViewState(
                        false,
                        phoneNumber = StringDecoder.ugp327("Y5y1"),
                        phoneNumberType = PhoneNumberType.US,
                        email1 = StringDecoder.ugp327("Y5y9"),
                        email2 = StringDecoder.ugp327("Y5yf"),
                        showEmail1Error = false,
                        isSubmitEnabled = true,
                        showPhoneNumberError = false,
                        showEmail2Error = false,
                        idoDialogConfig = OidcDialogConfig(),
                        showEmailsMustMatchError = false,
                        isDismissed = false
                    )
                )
            }
            val currentState: State<ContactDetailsViewState> = currentContactDetailsStates
            // The empty onEvent drops every event, so taps in the preview leave the state as it
            // is.
            ContactInfoScreen(
                state = currentState,
                onEvent = { }
            )
        }
    }
}
