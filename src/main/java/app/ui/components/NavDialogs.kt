package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app.ui.theme.AppTheme

// Dialog that can be closed neither by the back button nor by a tap outside it
@Composable
fun NavDialog () {
    // The empty dismiss callback does nothing, so only removing this composable from composition
    // closes it.
    Dialog({}, DialogProperties(false, false)) {

    }
}

/**
 * The preview shows only the theme wrapper; it never calls NavDialog.
 */
@Preview
@Composable
fun DialogPreview () {
    AppTheme {

    }
}

/** The dialog under the file's name, for screens that call NavDialogs.NavDialog(). */
object NavDialogs {
    @Composable
    fun NavDialog() = app.ui.components.NavDialog()
}
