package app.ui.terms

import androidx.compose.runtime.Composable

// Shared composable lambdas of the scan barcode screen
object TermsComposables {
    /**
     * Nesting relies on lambda_2 wrapping lambda_1, the screen preview content.
     */
    internal val lambda_1: @Composable () -> Unit = TermsStateLambda

    internal val lambda_2: @Composable () -> Unit = TermsSurfaceLambda
}
