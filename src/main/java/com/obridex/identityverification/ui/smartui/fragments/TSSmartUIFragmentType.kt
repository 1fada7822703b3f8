package com.obridex.identityverification.ui.smartui.fragments

import com.obridex.identityverification.ui.smartui.models.SmartUIRecaptureReason

/**
 * Sealed class representing different types of Smart UI fragments.
 */
sealed class TSSmartUIFragmentType {
    /** Represents a Smart UI fragment displayed when a capture needs to be repeated. */
    data class Recapture(val reason: SmartUIRecaptureReason) : TSSmartUIFragmentType()
    /** Represents a Smart UI fragment displayed when camera permissions are needed. */
    object CameraPermissionNeeded : TSSmartUIFragmentType()
    /** Represents a Smart UI fragment displayed at the end of a completed flow. */
    object CompleteEnd : TSSmartUIFragmentType()
    /** Represents a Smart UI fragment indicating a connection error. */
    object ConnectionError : TSSmartUIFragmentType()
    /** Represents a Smart UI fragment displayed while preparing. */
    object Preparing : TSSmartUIFragmentType()
    /** Represents a Smart UI fragment displayed during processing. */
    object Processing : TSSmartUIFragmentType()
    /** Represents a Smart UI fragment displayed at the end of a session when it is not valid. */
    object SessionNotValidEnd : TSSmartUIFragmentType()
    /** Represents a Smart UI fragment displayed for unexpected errors. */
    object SomethingWentWrong : TSSmartUIFragmentType()
}
