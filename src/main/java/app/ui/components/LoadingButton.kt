package app.ui.components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * A dialog's text button (written from its caller, the profile's edit-unavailable dialog): the
 * label in the given colour; a tap is handed to [onClick].
 */
@Composable
fun LoadingButton(onClick: () -> Unit, text: String, primaryColor: Color) {
    // primaryColor colours only the label text; the button's container keeps its defaults.
    TextButton(onClick = onClick) {
        Text(text = text, color = primaryColor)
    }
}
