package app.ui.screen

import androidx.compose.runtime.Composable

/**
 * Shows the screen with an event handler that ignores all events.
 */
internal val CallbackContent: @Composable () -> Unit = {
    ChangelogScreen({ })
}
