/*
 * Turns the outcome of a regular-key signing operation into the next step of a journey. On
 * success, the signed string and the key pair's keyId are wrapped in a DeviceValidateInput and
 * sent to the server for journeyId, and the same callback is handed on to receive the server's
 * reply. On failure, the error is logged and reported to the callback on the main dispatcher as a
 * DeviceValidationError that carries the original throwable.
 */
package journey

import com.obridex.idosdk.DeviceValidateInput
import com.obridex.idosdk.DeviceValidationData
import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.CryptographySignResult
import com.ts.coresdk.crypto.api.ICryptographyRegularSignCallback
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import journey.ServerCommunicator as JourneyClient

internal class DeviceValidationSignCallback(
    private val journeyClient: JourneyClient,
    private val journeyId: String,
    private val keyPair: TSRegularKeyPair,
    private val callback: TSIdoCallback<TSIdoServiceResponse>,
) : ICryptographyRegularSignCallback {
    override fun onResult(result: CryptographySignResult) {
        if (result is CryptographySignResult.Success) {
            TSLog.d(journeyClient.context, IdoSDKModule, StringDecoder.decode("Y0IYU"))
            // If signedString is null, nothing is sent and the callback receives neither a
            // response nor an error.
            result.signedString?.let { journeyClient.sendClientResponse(journeyId,
                DeviceValidateInput(DeviceValidationData(it, keyPair.keyId)), callback) }
        } else if (result is CryptographySignResult.Failure) {
            val context = journeyClient.context
            // When throwable is null, the safe call yields null and string concatenation writes
            // the text "null" into the log line.
            TSLog.e(context, IdoSDKModule, StringDecoder.decode("Y0IYA") + result.errorMessage + StringDecoder.decode(
                "Y0IYL") + result.throwable?.toString())
            // The error is posted through a new Main-dispatcher coroutine, so onResult returns
            // without waiting for the callback.
            CoroutineScope(Dispatchers.Main).launch {
                callback.idoError(TSIdoSdkError(TSIdoErrorCode.DeviceValidationError,
                    StringDecoder.decode("Y0IFO") + result.errorMessage,
                    result.throwable))
            }
        }
    }
}
