/*
 * Handles a fetched key pair for device validation. On a success with a key, it takes the
 * journey's pending device challenge and passes the pair, challenge, token and callback to the
 * session's signAndSend. Each failure path (a fetch error, a missing key pair or no challenge)
 * logs and then reports a TSIdoSdkError to the callback on the main dispatcher. A missing
 * challenge is reported as an internal error, and the other two as device validation errors.
 */
package a

import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import journey.ServerCommunicator as IdoSession

class KeyPairCallback(
    private val session: IdoSession,
    private val callback: TSIdoCallback<TSIdoServiceResponse>,
    private val token: String
) : ICryptographyCallback {
    override fun onFetchKeyPair(result: KeyPairActionResult) {
        if (result is KeyPairActionResult.Error) {
            TSLog.e(
                session.context, IdoSDKModule,
                StringDecoder.decode("Y0Iog") +
                        result.error
            )
            // Errors are delivered on Dispatchers.Main, so the callback runs on the main thread no
            // matter which thread invoked this method.
            CoroutineScope(Dispatchers.Main).launch {
                callback.idoError(TSIdoSdkError(TSIdoErrorCode.DeviceValidationError, result.error.toString()))
            }
            return
        }
        if (result !is KeyPairActionResult.Success) return

        if (result.keyPair != null) {
            TSLog.d(
                session.context, IdoSDKModule,
                StringDecoder.decode("Y0Ioh")
            )
            // When a challenge exists, the callback is handed to signAndSend and is not invoked
            // here; a null challenge falls through to the run block.
            session.journeyManager.getDeviceChallenge()?.let {
                session.signAndSend(
                    result.keyPair as TSRegularKeyPair, it, token, callback
                )
            } ?: run {
                // No device challenge available: report an internal error
                TSLog.e(
                    session.context, IdoSDKModule,
                    StringDecoder.decode("Y0IYl")
                )
                CoroutineScope(Dispatchers.Main).launch {
                    callback.idoError(TSIdoSdkError(TSIdoErrorCode.InternalError, StringDecoder.decode("Y0IY1")))
                }
                // This return only leaves the method; the launched coroutine still delivers the
                // error afterwards.
                return
            }
        } else {
            TSLog.w(
                session.context, IdoSDKModule,
                StringDecoder.decode("Y0Ioj")
            )
            CoroutineScope(Dispatchers.Main).launch {
                callback.idoError(TSIdoSdkError(TSIdoErrorCode.DeviceValidationError, StringDecoder.decode("Y0I6K")))
            }
            return
        }
    }
}
