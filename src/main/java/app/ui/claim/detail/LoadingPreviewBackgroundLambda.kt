package app.ui.claim.detail

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/** Places the sample claim details content on the theme's background colour. */
internal val LoadingPreviewBackgroundLambda: @Composable () -> Unit = {
    Surface(
        color = MaterialTheme.colorScheme.background,
        content = LoadingPreviewLambdas.lambda_2
    )
}
