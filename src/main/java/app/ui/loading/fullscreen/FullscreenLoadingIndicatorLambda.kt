package app.ui.loading.fullscreen

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/** Loading slot of an async image: shows a spinner while the image loads. */
internal val FullscreenLoadingIndicatorLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    CircularProgressIndicator()
}
