/*
 * Places ButtonLambdas.lambda_1, the padded TopBar, on a full-width Surface in the theme
 * background colour, so the bar spans the width whatever its own size.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ButtonSurfaceContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background,
            content = ButtonLambdas.lambda_1
        )
    }
}
