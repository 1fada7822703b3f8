/*
 * Holds two internal lambdas; lambda_2 renders lambda_1 on a background Surface.
 */
package app.ui.components

import androidx.compose.runtime.Composable

object SurfaceLambdas {
    internal val lambda_1: @Composable () -> Unit = SurfaceTitleLambda

    internal val lambda_2: @Composable () -> Unit = SurfaceBackgroundLambda
}
