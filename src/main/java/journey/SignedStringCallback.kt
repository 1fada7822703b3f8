/*
 * Adapts a regular-key signing callback to a suspended coroutine that yields the signed string. A
 * successful result resumes the continuation with the signed string. A failed result is logged
 * with its message and throwable, then resumes the continuation with an exception. The
 * continuation is resumed once per onResult call.
 */
package journey

import com.obridex.idosdk.IdoSDKModule
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.CryptographySignResult
import com.ts.coresdk.crypto.api.ICryptographyRegularSignCallback
import runtime.strings.StringDecoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import journey.ServerCommunicator as JourneyClient

internal class SignedStringCallback(
    private val journeyClient: JourneyClient,
    private val continuation: Continuation<String>,
) : ICryptographyRegularSignCallback {
    override fun onResult(result: CryptographySignResult) {
        when (result) {
            is CryptographySignResult.Success -> {
                TSLog.d(journeyClient.context, IdoSDKModule, StringDecoder.decode("Y0I6R"))
                // If signedString is null, the caller is resumed with an exception instead.
                val signedString = result.signedString
                if (signedString != null) {
                    continuation.resume(signedString)
                } else {
                    continuation.resumeWithException(IllegalStateException("Signed string is missing"))
                }
            }

            is CryptographySignResult.Failure -> {
                // A null throwable is written to the log as the text "null", because the safe call
                // yields null inside the string concatenation.
                TSLog.e(journeyClient.context, IdoSDKModule, StringDecoder.decode("Y0I6z") + result.errorMessage + StringDecoder.decode(
                    "Y0I6a") + result.throwable?.toString())
                // The original throwable is preferred, so the caller sees its real type and stack
                // trace. Only when it is absent is a new Exception built from errorMessage.
                continuation.resumeWithException(result.throwable ?: Exception(result.errorMessage))
            }
        }
    }
}
