/*
 * Holds one shared reference to each claim details composable lambda, so every caller gets the
 * same instance.
 */
package app.ui.claim.detail

import androidx.compose.runtime.Composable

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/** Shared single instances of the claim details composable lambdas. */
object LoadingPreviewLambdas {
    internal val lambda_1: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        LoadingPreviewIndicatorLambda

    internal val lambda_2: @Composable () -> Unit = LoadingPreviewContentLambda

    /**
     * Wraps lambda_2 on the theme background.
     */
    internal val lambda_3: @Composable () -> Unit = LoadingPreviewBackgroundLambda
}
