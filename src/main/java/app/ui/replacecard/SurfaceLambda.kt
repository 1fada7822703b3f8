/*
 * Fills the available space with a Surface in the theme's background colour and draws
 * PreviewLambdas.lambda1, the SearchFieldLambda content, inside it.
 */
package app.ui.replacecard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object SurfaceLambda {
    @Composable
    operator fun invoke() {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background, content = PreviewLambdas.lambda1)
    }
}
