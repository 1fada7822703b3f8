/*
 * Groups four no-argument handlers so that a sheet can receive them together.
 */
package ixvora.n739h8.nZDmA2.ui.attachdocuments

data class AttachmentSheetCallbacks(
    val onDismiss: () -> Unit,
    val onBrowseFiles: () -> Unit,
    val onDocuments: () -> Unit,
    val onTakePhoto: () -> Unit,
)
