/*
 * Pairs the document column content with its surface-wrapped version for shared reuse.
 */
package app.ui.components

import androidx.compose.runtime.Composable

internal object DocumentLambdas {
    internal val lambda_1: @Composable () -> Unit = DocumentColumnContent
    internal val lambda_2: @Composable () -> Unit = DocumentSurfaceContent
}
