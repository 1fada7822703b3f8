/*
 * Wraps ItemLambdas.lambda_1 in a theme-background Surface that sizes to its content.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ItemSurfaceContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Surface(
            color = MaterialTheme.colorScheme.background,
            content = ItemLambdas.lambda_1
        )
    }
}
