/*
 * Exposes SheetPreviewLambda and FullscreenSurfaceContent through two internal fields of one
 * object.
 */
package app.ui.components

import androidx.compose.runtime.Composable

object PreviewLambdas {
    internal val lambda_1: @Composable () -> Unit = SheetPreviewLambda

    internal val lambda_2: @Composable () -> Unit = FullscreenSurfaceContent
}
