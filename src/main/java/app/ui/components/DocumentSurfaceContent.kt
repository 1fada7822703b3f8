/*
 * Wraps DocumentLambdas.lambda_1 in a theme-background Surface with no modifier, so the Surface
 * sizes to the column.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object DocumentSurfaceContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Surface(
            color = MaterialTheme.colorScheme.background,
            content = DocumentLambdas.lambda_1
        )
    }
}
