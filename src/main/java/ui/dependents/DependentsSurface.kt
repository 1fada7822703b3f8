/*
 * Fills the available space with a Surface in the theme background color and renders
 * ListScreenPreviews.lambda_10 inside it.
 */
package ui.dependents

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val DependentsSurface: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = ListScreenPreviews.lambda_10
    )
}
