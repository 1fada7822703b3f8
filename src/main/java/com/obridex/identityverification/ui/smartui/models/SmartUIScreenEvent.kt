/*
 * The data-class variants carry the text for their screen's button, and only Recapture and Failed
 * also carry a cause. Each data-class constructor is internal, so only code in this module can
 * build them.
 */
package com.obridex.identityverification.ui.smartui.models

/**
 * Events describing the state of the SmartUI screens.
 */
sealed interface SmartUIScreenEvent {

    data class Preparation internal constructor(
        val buttonText: String,
    ) : SmartUIScreenEvent

    /**
     * The reason is internal but buttonText is public, so outside code can read the label but not
     * the cause.
     */
    data class Recapture internal constructor(
        internal val reason: SmartUIRecaptureReason?,
        val buttonText: String,
    ) : SmartUIScreenEvent

    object Consent : SmartUIScreenEvent

    data class CameraPermissionNeeded internal constructor(
        val buttonText: String,
    ) : SmartUIScreenEvent

    object CameraPermissionRequired : SmartUIScreenEvent

    object Processing : SmartUIScreenEvent

    data class Completed internal constructor(
        val buttonText: String,
    ) : SmartUIScreenEvent

    data class Failed internal constructor(
        internal val error: SmartUIFailedError,
        val buttonText: String,
    ) : SmartUIScreenEvent

    object Finish : SmartUIScreenEvent

    object CameraPermissionSettings : SmartUIScreenEvent

}
