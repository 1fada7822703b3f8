/*
 * Immutable state with an optional AuthResult, flags for which flow opened the contact screen, and
 * optional login details; every property defaults to null or false.
 */
package app.core.feature.auth.result.model

import app.mobile.client.data.api.auth.AuthResult

data class ContactVerificationState(

    val authEntity: AuthResult? = null,

    val isContactScreenFromMfa: Boolean = false,
    val isContactScreenFromVerification: Boolean = false,
    val isContactScreenFromVerificationQuestionsInfo: Boolean = false,
    val isKBAFromFTL: Boolean = false,

    val usernameFromLogin: String? = null,
    val mobileApproveRequestInfo: LoginDeviceInfo? = null

)
