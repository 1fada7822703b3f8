/*
 * Holds one shared reference to each claim screen composable lambda, so callers reuse the same
 * instance.
 */
package app.ui.loading.fullscreen

import androidx.compose.runtime.Composable

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/** Shared single instances of the claim screen composable lambdas. */
object FullscreenLoadingLambdas {
    internal val lambda_1: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        FullscreenLoadingIndicatorLambda

    internal val lambda_2: @Composable () -> Unit = FullscreenLoadingContentLambda

    /**
     * Wraps lambda_2 in a full-size Surface with the theme background.
     */
    internal val lambda_3: @Composable () -> Unit = FullscreenLoadingBackgroundLambda
}
