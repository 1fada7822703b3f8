package ixvora.n739h8.nZDmA2.ui.agreement

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Fills the screen with the theme background and shows the agreement preview content
internal val AgreementSurfaceLambda: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = AgreementPreviewSingletons.lambda1
    )
}
