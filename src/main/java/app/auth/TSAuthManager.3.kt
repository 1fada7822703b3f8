package app.auth

import android.content.Context
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSSignError
import com.obridex.authentication.TSSignResult
import com.obridex.authentication.biometrics.TSBiometricsUnregistrationError
import com.obridex.authentication.biometrics.TSBiometricsUnregistrationResult
import com.obridex.authentication.crpto.totp.ITSRegisterTOTPCallback
import com.obridex.authentication.crpto.totp.TSTOTPSecurityType
import com.obridex.authentication.gen.AuthSDKModule
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.CryptographySignResult
import com.ts.coresdk.crypto.api.ICryptographyRegularSignCallback
import totp.TotpModule
import runtime.strings.StringDecoder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TSAuthManager {

    // Registers TOTP for the given security type and reports the outcome on the main thread.
    private suspend fun registerTotpCoroutine(securityType: TSTOTPSecurityType, context: Context, serviceCode: String, callback: ITSRegisterTOTPCallback) {
        // Only None and Biometric register anything; any other security type returns without
        // calling the callback.
        when (securityType) {
            TSTOTPSecurityType.None -> {
                val task = TotpModule.instance.createApi().register(context, serviceCode)
                // The handler is passed as a context element, so the main-thread switch carries it
                // with the task and callback.
                withContext(Dispatchers.Main, TotpRegisterHandler(task, callback, context, securityType))
            }
            TSTOTPSecurityType.Biometric -> {
                val task = TotpModule.instance.createRepository().parseUri(context, serviceCode)
                // Biometric registration parses the service code as a URI through the repository,
                // not the API's register call.
                withContext(Dispatchers.Main, TotpFallbackRegisterHandler(task, callback, context, securityType))
            }
            else -> {}
        }
    }

    private fun signErrorCoroutine(callback: TSAuthCallback<TSSignResult, TSSignError>, throwable: Throwable) {
        // The message falls back to the throwable's string form so the error text is never null.
        callback.error(
            TSSignError.SignFailed(
                throwable.message ?: throwable.toString(),
                throwable
            )
        )
    }

    private fun unregisterBiometricsNotifier(callback: TSAuthCallback<TSBiometricsUnregistrationResult, TSBiometricsUnregistrationError>) {
        // Biometric unregistration always reports Unsupported; nothing is attempted.
        callback.error(TSBiometricsUnregistrationError.Unsupported(StringDecoder.decode("Y0uFP")))
    }

    // Logs uncaught coroutine errors and reports them to the sign callback on the main thread.
    private inner class ExceptionLogger(private val callback: TSAuthCallback<TSSignResult, TSSignError>) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * The handler runs on whatever thread failed, so the callback is re-dispatched to the main
         * thread after logging.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            TSLog.e(AuthSDKModule.context, AuthSDKModule, StringDecoder.decode("Y0ue"), exception)
            CoroutineScope(Dispatchers.Main).launch {
                signErrorCoroutine(callback, exception)
            }
        }
    }

    /**
     * Bridges the sign callback to a suspended coroutine; each outcome resumes the continuation at
     * most once.
     */
    private class SignCallback(private val continuation: Continuation<String>) : ICryptographyRegularSignCallback {
        override fun onResult(signingResponse: CryptographySignResult) {
            when (signingResponse) {
                is CryptographySignResult.Success -> {
                    val signedMessage = StringDecoder.decode("Y0uFY")
                    TSLog.d(AuthSDKModule.context, AuthSDKModule, signedMessage)
                    // A success with a null signed string never resumes, leaving the caller
                    // suspended.
                    signingResponse.signedString?.let {
                        continuation.resume(it)
                    }
                }
                is CryptographySignResult.Failure -> {
                    // With no throwable, the error message is wrapped in a new exception so the
                    // caller still receives a failure.
                    val throwable = signingResponse.throwable ?: Exception(signingResponse.errorMessage)
                    val signedMessage = StringDecoder.decode("Y0uFo") + signingResponse.errorMessage + StringDecoder.decode("Y0uF6") + signingResponse.throwable?.toString()
                    TSLog.e(AuthSDKModule.context, AuthSDKModule, signedMessage)
                    continuation.resumeWithException(throwable)
                }
                else -> {
                    // Do nothing.
                }
            }
        }
    }
}
