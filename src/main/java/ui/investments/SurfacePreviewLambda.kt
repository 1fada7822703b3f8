/*
 * Draws the card preview inside a full-size Surface filled with the theme's background colour.
 */
package ui.investments

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Reading cardPreview from ComposableSingletons reuses its single stored lambda instance.
 */
internal val SurfacePreviewLambda: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = ComposableSingletons.cardPreview,
    )
}
