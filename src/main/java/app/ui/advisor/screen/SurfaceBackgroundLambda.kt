/*
 * Fills the available space with a Surface in the theme's background color and draws the sortState
 * lambda, and so AdvisorRoute, as its content.
 */
package app.ui.advisor.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object SurfaceBackgroundLambda {
    val content: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = PortfolioLambdas.sortState,
        )
    }
}
