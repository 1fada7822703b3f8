/*
 * Wraps two preview lambdas with composableLambdaInstance under fixed keys, and the object holds
 * each resulting instance for reuse.
 */
package ui.investments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas shared by the invested funds previews, created once.
object ComposableSingletons {

    internal val cardPreview: @Composable () -> Unit = composableLambdaInstance(
        key = -679383417,
        tracked = false,
        block = CardPreviewLambda
    ) as @Composable () -> Unit

    /**
     * Its block draws a Surface whose content is cardPreview, so this instance nests the card
     * preview.
     */
    internal val surfacePreview: @Composable () -> Unit = composableLambdaInstance(
        key = 1030432194,
        tracked = false,
        block = SurfacePreviewLambda
    ) as @Composable () -> Unit
}
