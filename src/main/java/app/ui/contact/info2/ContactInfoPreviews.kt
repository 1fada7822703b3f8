/*
 * Shows a design-time preview of PasskeySetupScreen inside AppTheme, with a fixed
 * ContactInfoUiState and an event handler that does nothing. The private PhoneAuthUiState helper
 * builds the sample state. It passes its nine arguments to ContactInfoUiState in the same order,
 * so each value reaches its field only by position. The state sits in a remembered MutableState
 * and reaches the screen as a read-only State. ContactInfoPreviews lets other composables call the
 * private preview.
 */
package app.ui.contact.info2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.app.auth.login.result.model.state.OidcDialogConfig
import runtime.strings.StringDecoder
import app.ui.theme.AppTheme
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoUiState

@Preview(showBackground = true)
@Composable
private fun PasskeySetupScreenPreview() {
    AppTheme {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            // remember keeps one MutableState across recompositions. Without it, each
            // recomposition would build a new sample state.
            val currentPasskeyStates = remember {
                // By position, the unnamed false values fill isLoading, isPhoneNumberValid,
                // isDismissed, showMediumChoice and isDebugVisible, and 0 fills otpMechanism.
                mutableStateOf(
                    PhoneAuthUiState(
                        false,
                        enteredPhoneNumber = StringDecoder.ugp327("Y5m7"),
                        countryCode = StringDecoder.ugp327("Y5mr"),
                        false,
                        0,
                        oidcDialogConfig = OidcDialogConfig(),
                        false,
                        false,
                        false
                    )
                )
            }
            val currentState: State<ContactInfoUiState> = currentPasskeyStates
            // onEvent ignores every event, so nothing done in the preview changes the state.
            PasskeySetupScreen(
                state = currentState,
                onEvent = { }
            )
        }
    }
}

/** The preview's sample state under the preview's parameter names (the number last sent given as countryCode). */
private fun PhoneAuthUiState(
    isLoading: Boolean,
    enteredPhoneNumber: String,
    countryCode: String,
    isPhoneNumberValid: Boolean,
    otpMechanism: Int,
    oidcDialogConfig: OidcDialogConfig,
    isDismissed: Boolean,
    showMediumChoice: Boolean,
    isDebugVisible: Boolean,
) = ContactInfoUiState(
    isLoading, enteredPhoneNumber, countryCode, isPhoneNumberValid, otpMechanism, oidcDialogConfig,
    isDismissed, showMediumChoice, isDebugVisible,
)

/** The phone finder screen's sample, as SetupPreview draws it. */
@Composable
fun ContactInfoPreviews() = PasskeySetupScreenPreview()
