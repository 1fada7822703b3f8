package app.device.support

import com.app.auth.login.result.model.state.IdentityVerificationStatus
import runtime.strings.StringDecoder
import com.obridex.identityverification.ITSIdentityVerificationMosaicUIStatus
import com.obridex.identityverification.TSIdentityVerificationError
import timber.log.Timber

/**
 * MosaicVerificationCallback
 *
 * Handles status updates from the Transmit Security Identity Verification SDK.
 * This callback is invoked by the SDK when the verification flow completes, fails, or is canceled.
 *
 * @param onResult Callback function that receives the final status and a message.
 */
class MosaicVerificationCallback internal constructor(
    private val onResult: (IdentityVerificationStatus, String) -> Unit,
) : ITSIdentityVerificationMosaicUIStatus {
    /**
     * Each callback reports a status and a message through onResult; cancel and complete send
     * fixed messages.
     */
    override fun mosaicUIVerificationCanceled() {
        Timber.d(StringDecoder.decode("Y0dY8"), StringDecoder.decode("Y0dYy"))
        onResult(IdentityVerificationStatus.CANCELED, StringDecoder.decode("Y0dYk"))
    }

    override fun mosaicUIVerificationCompleted() {
        Timber.d(StringDecoder.decode("Y0dY7"), StringDecoder.decode("Y0dYQ"))
        onResult(IdentityVerificationStatus.COMPLETED, StringDecoder.decode("Y0dYr"))
    }

    override fun mosaicUIVerificationFailed(error: TSIdentityVerificationError) {
        // Failure details are passed only as the error name; no other error data reaches onResult.
        Timber.d(StringDecoder.decode("Y0dYx"), error.name)
        onResult(IdentityVerificationStatus.FAILED, error.name)
    }
}
