/*
 * Sealed set of states for the SmartUI verification flow, so a `when` over it must handle every
 * case. Only Recapture, OnFailed and Failed carry data.
 */
package com.obridex.identityverification.ui.smartui.models

sealed interface SmartUIEvent {

    object None : SmartUIEvent

    object Preparation : SmartUIEvent

    /**
     * The internal constructor keeps creation inside this module, and a null reason means the
     * recapture carries no cause.
     */
    data class Recapture internal constructor(
        internal val reason: SmartUIRecaptureReason?
    ) : SmartUIEvent

    object RecaptureIDVFlow : SmartUIEvent

    object IDVFlow : SmartUIEvent

    object Consent : SmartUIEvent

    object CameraPermissionNeeded : SmartUIEvent

    object CameraPermissionRequired : SmartUIEvent

    object CameraPermissionSettings : SmartUIEvent

    object Processing : SmartUIEvent

    object OnCompleted : SmartUIEvent

    data class OnFailed(
        internal val error: SmartUIFailedError
    ) : SmartUIEvent

    object Completed : SmartUIEvent

    data class Failed(
        internal val error: SmartUIFailedError
    ) : SmartUIEvent

    object Canceling : SmartUIEvent

}
