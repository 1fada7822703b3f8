package app.ui.components

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * Both states render the same ImagePlaceholder, so loading and failure look identical to the user;
 * change one lambda to tell them apart.
 */
internal object ImageStateLambdas {
    /** Content shown while the image is loading. */
    internal val `lambda-1`: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        ImagePlaceholder()
    }

    /** Content shown when the image failed to load. */
    internal val `lambda-2`: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        ImagePlaceholder()
    }
}
