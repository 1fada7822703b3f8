/*
 * Renders a design-time preview of OtpScreen. A remembered mutable state is seeded with a fixed
 * OtpUiState built from two decoded strings, several flags and a default OidcDialogConfig. The
 * screen is then drawn in a full-size Surface with the theme background.
 */
package app.ui.sms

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

object SmsComposables {
    
    @Composable
    fun PreviewScreenSizes(
        content: @Composable () -> Unit
    ) {
        // Runs content exactly once, like the contact-info wrapper, with no per-size variants.
        content()
    }
    
    @Preview(showBackground = true)
    @Composable
    fun PreviewOtpScreen() {
        PreviewScreenSizes {
            val stateHolder = remember {
                val config = OidcDialogConfig()
                mutableStateOf(
                    OtpScreenState.OtpUiState(
                        false,
                        StringDecoder.decode("Y5N0N"),
                        StringDecoder.decode("Y5N0M"),
                        true,
                        true,
                        false,
                        false,
                        config,
                        false
                    )
                )
            }
            
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background
            ) {
                // onResult is left empty because nothing in a preview consumes the screen's
                // results.
                OtpScreen(
                    uiState = stateHolder,
                    onResult = { }
                )
            }
        }
    }
}
