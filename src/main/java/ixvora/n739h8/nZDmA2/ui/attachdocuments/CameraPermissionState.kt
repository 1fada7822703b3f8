/*
 * Immutable snapshot of the attach-documents camera UI: bottom sheet visibility, permission check
 * and two dialog flags.
 */
package ixvora.n739h8.nZDmA2.ui.attachdocuments

data class CameraPermissionState(
    val isBottomSheetOpen : Boolean,
    val checkForCameraPermission : Boolean,
    val showCameraPermissionRequiredDialog : Boolean,
    val showCameraNotFoundDialog : Boolean
)
