/*
 * Pairs the sample transaction row with its surface-wrapped version for shared reuse.
 */
package app.ui.components

import androidx.compose.runtime.Composable

internal object ItemLambdas {
    internal val lambda_1: @Composable () -> Unit = ItemColumnContent
    internal val lambda_2: @Composable () -> Unit = ItemSurfaceContent
}
