/*
 * Pairs the handlers that PermissionRequest runs when a permission is granted or denied.
 */
package ixvora.n739h8.nZDmA2.ui.attachdocuments

data class PermissionResultCallbacks(
    val onGranted: () -> Unit,
    val onDenied: () -> Unit,
)
