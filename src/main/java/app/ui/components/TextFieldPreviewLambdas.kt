/*
 * Two composable lambdas: lambda_1 draws a CheckboxRow fixed as checked, and lambda_2 places it on
 * a full-width Surface in the theme background color.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import runtime.strings.StringDecoder

/** Shared composable lambdas: a checked row shown on a full-width surface. */
object TextFieldPreviewLambdas {
    internal val lambda_1 = @Composable {
        // The change handler is empty and checked is constant, so tapping never unchecks it.
        CheckboxRow(text = StringDecoder.decode("YosU2"), checked = true, onCheckedChange = { })
    }
    internal val lambda_2 = @Composable { Surface(modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.background, content = lambda_1) }
}
