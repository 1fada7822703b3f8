package com.app.sdk.identity.ido.domain.common.callback

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoSdkError

import runtime.strings.StringDecoder

import timber.log.Timber

/**
 * A callback used to handle string responses from the SDK
 */
class IdoStringCallback : TSIdoCallback<String> {
    // Log the error returned by the SDK
    override fun idoError(error: TSIdoSdkError) {
        // Errors are only logged here; no caller is notified, so a failure produces no further
        // action.
        Timber.d(StringDecoder.decode("0n9") + error.errorMessage)
    }

    /**
     * Success is also just logged; the returned string is not passed on anywhere.
     */
    override fun idoSuccess(result: String) {
        Timber.d(StringDecoder.decode("0nE") + result)
    }
}
