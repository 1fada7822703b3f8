package app.ui.loading.fullscreen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Fills the screen with the theme's background colour behind the sample claim content. */
internal val FullscreenLoadingBackgroundLambda: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = FullscreenLoadingLambdas.lambda_2
    )
}
