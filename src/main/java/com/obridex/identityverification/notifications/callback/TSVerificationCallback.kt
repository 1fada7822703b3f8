package com.obridex.identityverification.notifications.callback

import com.obridex.identityverification.ITSIdentityVerificationStatus
import com.obridex.identityverification.TSIdentityVerificationError
import com.obridex.identityverification.TSRecaptureReason
import com.obridex.identityverification.logic.imagedetction.IDVType

/**
 * Hands the verification flow's events to the host's status callback.
 */
class TSVerificationCallback(
    private val statusCallback: ITSIdentityVerificationStatus
) : IdvCallback(statusCallback, IDVType.Verification), IRecaptureCallback {
    /**
     * Every event goes straight to the matching method of the host's verification callback. This
     * wrapper adds no filtering or ordering of its own.
     */
    override fun idvStartCapturing() = statusCallback.verificationStartCapturing()
    override fun idvStartProcessing() = statusCallback.verificationStartProcessing()
    override fun idvCompleted() = statusCallback.verificationCompleted()
    override fun idvCanceled() = statusCallback.verificationCanceled()
    /**
     * The error reaches the host without translation.
     */
    override fun idvFail(error: TSIdentityVerificationError) = statusCallback.verificationFail(error)

    /**
     * A recapture the server gives no reason for reaches the host with an empty custom key.
     */
    override fun idvRequiresRecapture(tsRecaptureReason: TSRecaptureReason?) =
        statusCallback.verificationRequiresRecapture(tsRecaptureReason ?: TSRecaptureReason.Custom(""))
}
