package com.obridex.identityverification

/**
 * The errors a verification ends with, as the host app receives them.
 */
enum class TSIdentityVerificationError {
    /**
     * Host apps may switch over these exhaustively, so a new constant breaks their when
     * expressions.
     */
    GenericServerError,
    SdkDisabled,
    SessionNotValid,
    VerificationStatusError,
    NetworkError,
    CameraPermissionRequired,
    SdkNotInitialized,
}
