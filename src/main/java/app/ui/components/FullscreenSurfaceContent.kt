/*
 * Fills all available space with a theme-background Surface and hosts PreviewLambdas.lambda_1
 * inside it, unlike the other wrappers, which fill only the width or wrap their content.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object FullscreenSurfaceContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = PreviewLambdas.lambda_1
        )
    }
}
