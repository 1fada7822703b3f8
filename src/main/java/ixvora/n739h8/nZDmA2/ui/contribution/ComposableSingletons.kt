package ixvora.n739h8.nZDmA2.ui.contribution

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas of the contribution review screen.
 */
object ComposableSingletons {
    /**
     * Each lambda is created once and shared, not rebuilt on every composition.
     */
    internal val lambda_1: @Composable () -> Unit = { StateHostLambda() }

    internal val lambda_2: @Composable () -> Unit = { SurfaceContentLambda() }
}
