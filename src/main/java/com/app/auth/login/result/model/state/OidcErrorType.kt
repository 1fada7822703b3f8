package com.app.auth.login.result.model.state

/**
 * How an OIDC journey error message is read: a cancelled passkey selector, or anything else.
 */
enum class OidcErrorType {
    CANCELLED_BY_USER,
    UNKNOWN
}
