/*
 * Failure causes carried by the Failed and OnFailed events.
 */
package com.obridex.identityverification.ui.smartui.models

enum class SmartUIFailedError {
    GenericServerError,
    CameraPermissionRequired,
    SdkDisabled,
    SessionNotValid,
    VerificationStatusError,
    NetworkError,
    SdkNotInitialized,
}
