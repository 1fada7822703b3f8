package com.app.auth.login.result.model.state

import app.core.feature.auth.result.model.OtpContactInfo

// State of the login flow, including the selected contact info, passkey registration results
// and the auth request ids that have already been used.
data class PasskeyLoginState(
    val oidcContactInfo: PhoneNumbers? = null,
    val selectedContactInfo: OtpContactInfo? = null,
    val loginErrorStatus: FlowStatus? = null,
    val showSuccessfulPasskeyRegistration: Boolean = false,
    val startToken: String? = null,
    val successValidationTarget: String? = null,
    val confirmContactInfoDetails: ContactInfo? = null,
    val mosaicExternalUserId: String? = null,
    val usedAuthReqIds: List<String> = emptyList(),
    val currentFlowId: String? = null,
    val isAccountLocked: Boolean? = null,
    val failedPasskeyRegistrationInfo: VerificationState? = null,
    val wasInternationalPhoneNumberSelected: Boolean? = null
)
