/*
 * Renders one RadioOption on a full-width background Surface inside AppTheme and exposes the same
 * content as a Compose preview.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.ui.theme.AppTheme
import runtime.strings.StringDecoder

@Composable
fun FieldContent() = AppTheme {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.background
    ) {
        // The label comes from StringDecoder.decode at runtime, and selected is fixed at true, so
        // the option always draws as selected.
        RadioOption(
            text = StringDecoder.decode("YosUf"),
            selected = true,
            onClick = {
            }
        )
    }
}

@Preview(showBackground = false)
@Composable
private fun Preview_RadioOption() = FieldContent()
