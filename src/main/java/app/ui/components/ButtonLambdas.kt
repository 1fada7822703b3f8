/*
 * Holds the padded TopBar content and its surface-wrapped version as shared composable values.
 */
package app.ui.components

import androidx.compose.runtime.Composable

internal object ButtonLambdas {
    internal val lambda_1: @Composable () -> Unit = ButtonRowContent
    internal val lambda_2: @Composable () -> Unit = ButtonSurfaceContent
}
