/*
 * Handles the outcome of fetching a key pair for device registration. On success, the key id and
 * public key data become a DeviceKey. That key is sent for userId through the registrar, which is
 * given the caller's callback to answer. A missing key pair or a key-pair error is instead
 * reported as a DeviceRegistrationError, posted on Dispatchers.Main.
 */
package a

import com.obridex.idosdk.DeviceKey
import com.obridex.idosdk.DeviceRegisterInput
import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder
import journey.ServerCommunicator as IdoController

class RegistrationKeyPairCallback(
    private val registrar: IdoController,
    private val callback: TSIdoCallback<TSIdoServiceResponse>,
    private val userId: String
) : ICryptographyCallback {
    override fun onFetchKeyPair(result: KeyPairActionResult) {
        when (result) {
            is KeyPairActionResult.Success -> {
                result.keyPair?.let { keyPair ->
                    TSLog.d(registrar.context, IdoSDKModule, StringDecoder.decode("Y0IYm"))
                    // The key pair must be a TSRegularKeyPair; any other type makes this cast
                    // throw out of onFetchKeyPair.
                    val regularKeyPair = keyPair as TSRegularKeyPair
                    val deviceKey = DeviceKey(regularKeyPair.keyId, regularKeyPair.publicKeyData)
                    // No main-thread switch happens here; the callback's eventual invocation is
                    // left to sendClientResponse.
                    registrar.sendClientResponse(userId, DeviceRegisterInput(deviceKey), callback)
                } ?: run {
                    // A Success that carries no key pair is still treated as a registration
                    // failure.
                    TSLog.w(registrar.context, IdoSDKModule, StringDecoder.decode("Y0IYM"))
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.idoError(TSIdoSdkError(TSIdoErrorCode.DeviceRegistrationError, StringDecoder.decode("Y0IFI")))
                    }
                }
            }
            is KeyPairActionResult.Error -> {
                TSLog.e(registrar.context, IdoSDKModule, "${StringDecoder.decode("Y0IYN")}${result.error}")
                CoroutineScope(Dispatchers.Main).launch {
                    // The error's toString becomes the message, matching what was logged just
                    // above.
                    callback.idoError(TSIdoSdkError(TSIdoErrorCode.DeviceRegistrationError, result.error.toString()))
                }
            }
        }
    }
}
