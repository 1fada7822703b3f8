/*
 * Fills all available space with a Surface in the theme's background color and renders
 * ProfileStateContent inside it through ProfileScreenLambdas.lambda_2.
 */
package app.investments.viewmodel

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ProfileSurfaceContent {

    @Composable
    internal operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = ProfileScreenLambdas.lambda_2
        )
    }
}
