/*
 * Renders a design-time preview of ContactInfoScreen. The preview function builds a remembered
 * mutable state holding a fixed ContactInfoUiState with three contact entries. It then draws the
 * screen inside a full-size Surface that uses the theme background. PreviewScreenSizes calls its
 * content once, so each preview renders a single layout.
 */
package app.ui.contactinfo2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.app.auth.login.result.model.state.OidcDialogConfig
import runtime.strings.StringDecoder

object ContactInfoComposables {
    
    @Composable
    fun PreviewScreenSizes(
        content: @Composable () -> Unit
    ) {
        // Calls the content lambda once with no wrapping, so callers get no extra sizing or layout
        // from it.
        content()
    }
    
    @Preview(showBackground = true)
    @Composable
    fun PreviewContactInfoScreen() {
        PreviewScreenSizes {
            // remember keeps the same state holder across recompositions, so the fixed state is
            // built only once while the preview stays composed.
            val stateHolder = remember {
                mutableStateOf(
                    PasskeyPhoneVerification.ContactInfoUiState(
                        false,
                        listOf(
                            PasskeyPhoneVerification.ContactInfo(0, StringDecoder.decode("Y5n0k"), 0),
                            PasskeyPhoneVerification.ContactInfo(1, StringDecoder.decode("Y5n0Q"), 0),
                            PasskeyPhoneVerification.ContactInfo(2, StringDecoder.decode("Y5n0Q"), 0)
                        ),
                        null,
                        OidcDialogConfig(),
                        false,
                        false
                    )
                )
            }
            
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background
            ) {
                // onAction is a no-op because a preview has no caller to receive results.
                ContactInfoScreen(
                    state = stateHolder,
                    onAction = { }
                )
            }
        }
    }
}
