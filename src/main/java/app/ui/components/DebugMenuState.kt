package app.ui.components

/**
 * Whether a long press on the login background may open the debug menu, and what opens it.
 */
data class DebugMenuState(
    val isDebugMenuAllowed: Boolean,
    val onShowDebugMenu: () -> Unit,
)
