package com.app.auth.login.result.model.state

/**
 * The choices offered after a passkey registration failed.
 */
enum class FailedPasskeyOption {
    TRY_PASSKEY_REGISTRATION_AGAIN,
    LOG_IN_NOW,
    LOG_IN_WITH_THIRD_PARTY
}
