package app.ui.replacecard

import androidx.compose.runtime.Composable

// Shared composable blocks: lambda2 draws the background surface, lambda1 its content.
internal object PreviewLambdas {
    /**
     * Kept as stable values so each block is built once and reused.
     */
    val lambda1: @Composable () -> Unit = { SearchFieldLambda() }
    val lambda2: @Composable () -> Unit = { SurfaceLambda() }
}
