/*
 * Fills the whole screen with a Surface in the theme's background color and draws the sample
 * contribution screen from ComposableSingletons.lambda_1 inside it.
 */
package ixvora.n739h8.nZDmA2.ui.contribution

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object SurfaceContentLambda {
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = ComposableSingletons.lambda_1
        )
    }
}
