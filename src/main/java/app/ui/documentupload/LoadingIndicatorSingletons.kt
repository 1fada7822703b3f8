/*
 * Holds a shared Compose lambda that shows a circular progress indicator while a Coil subcompose
 * image is loading.
 */
package app.ui.documentupload

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal object LoadingIndicatorSingletons {
    internal val lambda1: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        CircularProgressIndicator()
    }
}
