/*
 * Fills the available space with a Surface in the theme's background color and uses the state
 * sheet lambda, read through LearnMoreComposables, as its content.
 */
package app.ui.learnmoresheet

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val SurfaceBackgroundLambda: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = LearnMoreComposables.stateSheetLambda
    )
}
