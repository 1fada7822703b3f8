/*
 * Gives each ITSIdentityVerificationStatus callback an empty default body, so an implementer
 * overrides only the events it needs and the rest are silently dropped.
 */
package com.obridex.identityverification.ui.smartui.manager

import com.obridex.identityverification.ITSIdentityVerificationStatus
import com.obridex.identityverification.TSIdentityVerificationError
import com.obridex.identityverification.TSRecaptureReason

interface ITSIdentityVerificationStatusImp : ITSIdentityVerificationStatus {
    override fun verificationCanceled() {}
    override fun verificationCompleted() {}
    override fun verificationFail(error: TSIdentityVerificationError) {}
    override fun verificationRequiresRecapture(reason: TSRecaptureReason) {}
    override fun verificationStartCapturing() {}
    override fun verificationStartProcessing() {}
}
