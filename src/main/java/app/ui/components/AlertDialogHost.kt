package app.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * A two-button confirmation: title, message, confirm and dismiss texts and their callbacks.
 */
typealias ConfirmDialogData = BiometricDialogContent

/**
 * Shows a [ConfirmDialogData] as an alert dialog. A tap outside or the back button counts as
 * dismiss. The dismiss button is left out when its text is blank.
 */
object AlertDialogHost {
    /**
     * iconColour tints only the confirm button's text; the dismiss button keeps its default
     * colour.
     */
    @Composable
    operator fun invoke(data: ConfirmDialogData, iconColour: Color = Color.Unspecified) {
        // onDismissRequest and the dismiss button share data.onDismiss, so a tap outside, the back
        // button and the dismiss button all give the same result.
        AlertDialog(
            onDismissRequest = data.onDismiss,
            confirmButton = {
                TextButton(onClick = data.onConfirm) { Text(data.confirmButtonText, color = iconColour) }
            },
            dismissButton = if (data.dismissButtonText.isBlank()) null else {
                { TextButton(onClick = data.onDismiss) { Text(data.dismissButtonText) } }
            },
            title = { Text(data.title) },
            text = { Text(data.message) },
            containerColor = MaterialTheme.colorScheme.surfaceVariant,
        )
    }

    /**
     * The five named functions below all call invoke. show and Show pass iconColour through.
     */
    @Composable
    fun show(data: ConfirmDialogData, iconColour: Color = Color.Unspecified) = invoke(data, iconColour)

    @Composable
    fun Show(data: ConfirmDialogData, iconColour: Color = Color.Unspecified) = invoke(data, iconColour)

    /**
     * These three always use the default colour.
     */
    @Composable
    fun showDialog(data: ConfirmDialogData) = invoke(data)

    @Composable
    fun ConfirmDialog(data: ConfirmDialogData) = invoke(data)

    @Composable
    fun ConfirmAlertDialog(data: ConfirmDialogData) = invoke(data)
}
