package app.ui.screen

import androidx.compose.runtime.Composable

/**
 * Composable lambdas of this screen kept as singletons.
 */
internal object ScreenComposables {
    /**
     * Declared before lambda2, because the surface built by lambda2 uses this value as its
     * content.
     */
    internal val lambda1: @Composable () -> Unit = CallbackContent

    internal val lambda2: @Composable () -> Unit = SurfaceContent
}
