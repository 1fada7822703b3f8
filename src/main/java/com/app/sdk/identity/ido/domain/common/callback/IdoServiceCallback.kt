/*
 * Connects IDO SDK service responses to a ResultHandlers instance. On error it forwards only the
 * SDK's error message. On success it logs the response and parses its responseData with Gson into
 * JourneyStepData. It then sends onResult a copy that carries the response's error code and step
 * id.
 */
package com.app.sdk.identity.ido.domain.common.callback

import com.google.gson.Gson
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse

import com.app.auth.login.result.model.state.ResultHandlers
import app.client.data.remote.api.session.model.response.JourneyStepData

import runtime.strings.StringDecoder

import timber.log.Timber

/**
 * A callback used to handle service responses from the SDK
 */
class IdoServiceCallback (
    private val callbacks: ResultHandlers,
    private val isRetryable: Boolean = false
) : TSIdoCallback<TSIdoServiceResponse> {
    /**
     * Used only for logging and starts at 0, so the first success logs 0.
     */
    private var defaultCallCount = 0

    // Pass the error message returned by the SDK to the error handler
    override fun idoError(error: TSIdoSdkError) {
        Timber.d(StringDecoder.decode("0n6"))
        Timber.e(StringDecoder.decode("0nF") + error.errorMessage)

        callbacks.onError(error.errorMessage)
    }

    override fun idoSuccess(result: TSIdoServiceResponse) {
        Timber.d(StringDecoder.decode("0nN") + defaultCallCount++)
        Timber.d(StringDecoder.decode("0nM") + result)
        Timber.d(StringDecoder.decode("0nm") + result.journeyStepId)

        // The toString output of responseData must be JSON that Gson can map onto JourneyStepData.
        val journeyStepData = Gson().fromJson(
                result.responseData.toString(), JourneyStepData::class.java
            )
        // Values from the response replace any errorCode or journeyStepId parsed from the JSON,
        // and errorCode becomes null when errorData or its errorCode is null.
        callbacks.onResult(
            journeyStepData.copy(
                errorCode = result.errorData?.errorCode?.error,
                journeyStepId = result.journeyStepId,
            )
        )
    }
}
