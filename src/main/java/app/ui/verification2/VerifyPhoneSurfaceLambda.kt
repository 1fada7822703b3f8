package app.ui.verification2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Draws VoiceCallComposables.lambda_3 on a full-size surface in the theme background color.
 */
internal val VerifyPhoneSurfaceLambda: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = VoiceCallComposables.lambda_3
    )
}
