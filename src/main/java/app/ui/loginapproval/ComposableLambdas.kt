package app.ui.loginapproval

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

// Preview content: the login screen on the theme background with a no-op event handler
internal val LoginScreenPreview: @Composable () -> Unit = {
    Surface(
        color = MaterialTheme.colorScheme.background
    ) {
        // The empty callback keeps the preview free of navigation, so rendering it has no side
        // effects.
        LoginScreen(
            onEvent = {}
        )
    }
}
