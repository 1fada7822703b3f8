package com.app.auth.login.result.model.state

/**
 * How an identity verification session ended.
 */
enum class IdentityVerificationStatus {
    COMPLETED,
    CANCELED,
    FAILED
}
