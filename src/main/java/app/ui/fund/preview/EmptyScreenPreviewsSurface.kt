/*
 * Wraps FundScreenComposables `lambda-1` in a Surface that fills all available space and is
 * painted with the theme's background colour.
 */
package app.ui.fund.preview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val EmptyScreenPreviewsSurface: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = FundScreenComposables.`lambda-1`
    )
}
