/*
 * Draws ChartPreviews.percentByType inside a Surface that fills the available space.
 */
package ui.investments

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The background colour comes from whichever MaterialTheme encloses this call.
 */
internal val ThemeSurfaceLambdaB: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = ChartPreviews.percentByType,
    )
}
