/*
 * Receives the result of a debug-pin server request, pulls the pin out of the parsed journey
 * response and hands it, or an error, to a TSIdoCallback. onSuccess parses through
 * registrar.journeyManager, and a missing pin or anything thrown becomes an InternalError.
 * onFailure passes the reason on to reportNetworkError. Every outcome reaches the callback through
 * a new CoroutineScope on Dispatchers.Main, so the caller is answered on the main thread, while
 * logging runs on whatever thread invoked this object.
 */
package a

import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.network.debugpin.GetDebugPinServerProvider.ResultCallback
import com.ts.coresdk.TSLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder
import journey.ServerCommunicator as IdoController

class DebugPinCallback(private val registrar: IdoController, private val callback: TSIdoCallback<String>) : ResultCallback {
    override fun onSuccess(response: String?) {
        TSLog.d(registrar.context, IdoSDKModule, StringDecoder.decode("Y0IYp"))
        try {
            // Any exception from parsing, such as a malformed response, lands in the catch below.
            val debugPin =
                registrar.journeyManager.parseStartJourneyResponse(response).data?.debug_pin
            if (debugPin == null) {
                TSLog.e(registrar.context, IdoSDKModule, "Failed to get debug pin")
                CoroutineScope(Dispatchers.Main).launch {
                    callback.idoError(
                        TSIdoSdkError(
                            TSIdoErrorCode.InternalError,
                            StringDecoder.decode("Y0IoJ")
                        )
                    )
                }
                // Returning here stops idoSuccess from also being posted, so the callback is
                // called exactly once.
                return
            }
            CoroutineScope(Dispatchers.Main).launch {
                callback.idoSuccess(debugPin)
            }
        } catch (e: Throwable) {
            // Catching Throwable keeps every parse failure inside onSuccess and reports it to the
            // caller.
            TSLog.e(registrar.context, IdoSDKModule, StringDecoder.decode("Y0IYP"), e)
            CoroutineScope(Dispatchers.Main).launch {
                callback.idoError(
                    TSIdoSdkError(
                        TSIdoErrorCode.InternalError,
                        StringDecoder.decode("Y0I6J")
                    )
                )
            }
        }
    }

    override fun onFailure(errorReason: String?) {
        // When errorReason is null, a fixed fallback text is logged in place of the literal
        // "null".
        TSLog.e(registrar.context, IdoSDKModule, "${StringDecoder.decode("Y0IYk")}${errorReason ?: StringDecoder.decode("Y0IY8")}")
        CoroutineScope(Dispatchers.Main).launch {
            reportNetworkError(callback, errorReason)
        }
    }
}
