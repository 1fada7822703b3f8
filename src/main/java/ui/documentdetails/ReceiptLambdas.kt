/*
 * Exposes the receipt sample-state screen and its full-size surface wrapper as two composable
 * lambdas.
 */
package ui.documentdetails

import androidx.compose.runtime.Composable

object ReceiptLambdas {
    internal val lambda1: @Composable () -> Unit = ReceiptFormStateLambda.content
    internal val lambda2: @Composable () -> Unit = ReceiptSurfaceLambda.content
}
