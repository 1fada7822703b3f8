package com.app.mobile.hsa.result.model

import com.mobile.app.data.remote.account.beneficiary.Beneficiary
import runtime.strings.StringDecoder

/**
 * Beneficiary-related state scoped to the Beneficiary feature.
 */
data class BeneficiaryFlowState(
    // Selected beneficiary data
    val selectedBeneficiary: Beneficiary? = null,
    val selectedBeneficiaryIndex: Int? = null,

    // Flow flags
    val shouldNewBeneficiaryBeATrust: Boolean? = null,
    val shouldRemoveSelectedBeneficiary: Boolean? = null,
    val shouldNavigateBackOnlyOneScreen: Boolean? = null,
    val shouldShowSuccessfulUpdateMessage: Boolean? = null,
    val haveMultipleBeneficiariesBeenAdded: Boolean? = null,

    // Multiple beneficiaries tracking
    val beneficiariesToBeSaved: List<Beneficiary>? = null,

    // About us navigation context
    val aboutUsPreviousScreenIsSupportScreen: Boolean? = null,

    // Locked screen origin flags
    val isLockedScreenFromMfa: Boolean? = null,
    val isLockedScreenFromLinkedAccounts: Boolean? = null,

    // Selected agreement info
    val selectedAgreementInfo: SignedDocument? = null,

    // Verification data
    val verificationLinkSentNewEmail: String? = StringDecoder.decode("050"),
    val verificationPhoneNumber: OtpRequest? = null,

    // OTP attempts tracking
    val otpCodeFailedAttempts: Int? = null
)
