package app.contact.verify

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import app.mobile.core.ui.screens.contact.verify.ContactVerifyModels.ContactOption
import app.core.feature.auth.result.model.ContactVerificationState

import runtime.strings.StringDecoder

/**
 * Preview of the verification content.
 */
@Preview
@Composable
private fun VerifyContentPreview() {
    // Exactly one sample option is selected, and every option is enabled with colorToken 0, so the
    // preview shows a single active choice among four entries.
    MaterialTheme {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            // The state is remembered so recomposition of the preview keeps the same instance
            // instead of rebuilding the sample options each time.
            val previewState = remember { mutableStateOf(
                ContactVerificationState(
                    isResending = false,
                    isSubmitting = false,
                    options = listOf(
                        ContactOption(type = 0, value = StringDecoder.decode("Y58V"), selected = true, colorToken = 0, disabled = false),
                        ContactOption(type = 0, value = StringDecoder.decode("Y58i"), selected = false, colorToken = 0, disabled = false),
                        ContactOption(type = 1, value = StringDecoder.decode("Y58u"), selected = false, colorToken = 0, disabled = false),
                        ContactOption(type = 2, value = StringDecoder.decode("Y58B"), selected = false, colorToken = 0, disabled = false)
                    ),
                    canEditNumber = true,
                    canEditEmail = true,
                    showCancelDialog = false,
                    errorMessage = null,
                    warnNonCellular = false,
                    showDismissDialog = false
                )
            ) }
            // VerifyContent receives the MutableState itself, and the preview passes a no-op
            // action handler, so actions are ignored and the sample state only changes if
            // VerifyContent writes to it.
            VerifyContent(
                state = previewState,
                onAction = {}
            )
        }
    }
}
