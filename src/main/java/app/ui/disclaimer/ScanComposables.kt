package app.ui.disclaimer

import androidx.compose.runtime.Composable

// Shared composable lambdas of the disclaimer screen
object ScanComposables {
    /**
     * Used by lambda_2 as the surface content.
     */
    internal val lambda_1: @Composable () -> Unit = ScanStateLambda

    internal val lambda_2: @Composable () -> Unit = ScanSurfaceLambda
}
