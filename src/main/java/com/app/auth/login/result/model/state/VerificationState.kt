/*
 * Carries two flags: whether a passkey retry is allowed and whether selfie IDV completed.
 */
package com.app.auth.login.result.model.state

data class VerificationState(
    val passkeyRetryAllowed: Boolean,
    val completedSelfieIDV: Boolean
)
