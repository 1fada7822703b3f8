/*
 * Bridges a callback-style key-pair fetch into a suspended coroutine by resuming the held
 * continuation with the outcome. A success carrying a key pair yields a DeviceKey built from its
 * key id and public key data. An error, or a success without a key, yields null. Each branch logs
 * at its own level before resuming.
 */
package a

import com.obridex.idosdk.DeviceKey
import com.obridex.idosdk.IdoSDKModule
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import runtime.strings.StringDecoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import journey.ServerCommunicator as IdoSession

class DeviceKeyCallback(
    private val session: IdoSession,
    private val continuation: Continuation<DeviceKey?>
) : ICryptographyCallback {
    override fun onFetchKeyPair(result: KeyPairActionResult) {
        if (result is KeyPairActionResult.Error) {
            TSLog.e(
                session.context, IdoSDKModule,
                StringDecoder.decode("Y0IF1") +
                        result.error
            )
            // The caller receives null rather than an exception, so a failed fetch looks the same
            // as an absent key.
            continuation.resume(null)
            return
        }

        if (result !is KeyPairActionResult.Success) return

        if (result.keyPair != null) {
            TSLog.d(
                session.context, IdoSDKModule,
                StringDecoder.decode("Y0IFf")
            )
            // The cast throws if the fetched pair is a different key type.
            val keyPair = result.keyPair as TSRegularKeyPair
            val keyToSample = keyPair.keyId
            val keyToShare = keyPair.publicKeyData
            continuation.resume(DeviceKey(keyToSample, keyToShare))
        } else {
            TSLog.w(
                session.context, IdoSDKModule,
                StringDecoder.decode("Y0IF9")
            )
            continuation.resume(null)
        }
    }
}
