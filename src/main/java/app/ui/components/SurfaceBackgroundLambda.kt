/*
 * Places SurfaceLambdas.lambda_1, the menu item title content, on a Surface painted with the theme
 * background color.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

val SurfaceBackgroundLambda: @Composable () -> Unit = {
    Surface(
        color = MaterialTheme.colorScheme.background,
        content = SurfaceLambdas.lambda_1
    )
}
