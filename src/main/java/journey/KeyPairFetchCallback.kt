/*
 * Adapts the callback-based key-pair fetch to a suspended coroutine by resuming the given
 * continuation from onFetchKeyPair. An Error result, or a Success without a key pair, resumes it
 * with an exception after logging. A Success with a key pair resumes it with that pair.
 */
package journey

import com.obridex.idosdk.IdoSDKModule
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import runtime.strings.StringDecoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import journey.ServerCommunicator as JourneyClient

internal class KeyPairFetchCallback(private val journeyClient: JourneyClient, private val continuation: Continuation<TSRegularKeyPair>) :
    ICryptographyCallback {
    override fun onFetchKeyPair(result: KeyPairActionResult) {
        if (result is KeyPairActionResult.Error) {
            val context = journeyClient.context
            TSLog.e(context, IdoSDKModule, StringDecoder.decode("Y0I6f") + result.error)
            continuation.resumeWithException(Exception(result.error.toString()))
        } else if (result is KeyPairActionResult.Success) {
            // A Success whose keyPair is null is treated as a failure, and the early return keeps
            // the continuation from being resumed a second time, which would throw
            // IllegalStateException.
            result.keyPair ?: run {
                val context = journeyClient.context
                val message = StringDecoder.decode("Y0I6E")
                TSLog.w(context, IdoSDKModule, message)
                continuation.resumeWithException(Exception(message))
                return
            }
            val context = journeyClient.context
            TSLog.d(context, IdoSDKModule, StringDecoder.decode("Y0I6w"))
            // The cast throws ClassCastException if the pair is not a TSRegularKeyPair, and the
            // continuation is then left unresumed.
            continuation.resume(result.keyPair as TSRegularKeyPair)
        }
    }
}
