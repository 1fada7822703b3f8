package app.ui.components

import android.net.Uri

/**
 * Groups the callbacks used by the document picker.
 */
data class DocumentPickerCallbacks(
    val onSetDocumentUri: (Uri, String) -> Unit,
    val onBack: () -> Unit,
    val onDocumentLauncherStarted: () -> Unit
)
