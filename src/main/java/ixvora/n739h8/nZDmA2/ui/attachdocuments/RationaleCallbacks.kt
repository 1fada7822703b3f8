/*
 * Pairs the handlers that RationaleDialog runs on confirm and on dismiss.
 */
package ixvora.n739h8.nZDmA2.ui.attachdocuments

data class RationaleCallbacks(
    val onAllow: () -> Unit,
    val onCancel: () -> Unit,
)
