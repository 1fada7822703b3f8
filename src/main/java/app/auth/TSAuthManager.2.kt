package app.auth

import android.content.Context
import com.obridex.authentication.AuthenticationResult
import com.obridex.authentication.DeviceInfo
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSDeviceInfoError
import com.obridex.authentication.TSWebAuthnApprovalError
import com.obridex.authentication.TSWebAuthnApprovalResult
import com.obridex.authentication.TSWebAuthnAuthenticationError
import com.obridex.authentication.gen.AuthSDKModule
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import runtime.strings.StringDecoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TSAuthManager {

    // Reports the outcome of fetching the device key pair to the device info callback on the main thread
    class KeyPairCallback(private val context: Context, private val callback: TSAuthCallback<DeviceInfo, TSDeviceInfoError>, private val manager: TSAuthManager) : ICryptographyCallback {
        /**
         * Exactly one of the callback's success or error is expected per fetch. Error and null-key
         * outcomes go to error paths, and only a non-null key produces DeviceInfo.
         */
        override fun onFetchKeyPair(result: KeyPairActionResult) {
            val TAG: String = StringDecoder.decode("Y0uFb")
            try {
                if (result is KeyPairActionResult.Error) {
                    TSLog.e(context, AuthSDKModule, "$TAG${result.error}")

                    // Run the task in a coroutine on the main dispatcher
                    CoroutineScope(Dispatchers.Main).launch(block = KeyPairErrorTask(this@KeyPairCallback.callback, this@KeyPairCallback.manager, result))

                } else if (result is KeyPairActionResult.Success) {
                    // A Success can still carry a null key. That case is treated as a load
                    // failure, not as success.
                    if(result.keyPair == null) {
                        TSLog.w(context, AuthSDKModule, "Couldn't load device key, key is null")

                        // Run the task in a coroutine on the main dispatcher
                        CoroutineScope(Dispatchers.Main).launch(block = DeviceKeyLoadErrorTask(this@KeyPairCallback.callback))

                    } else {
                        TSLog.d(context, AuthSDKModule, "Successfully loaded device key")

                        // Run the task in a coroutine on the main dispatcher
                        CoroutineScope(Dispatchers.Main).launch(block = DeviceInfoSuccessTask(this@KeyPairCallback.callback, result))
                    }
                }
            } catch (ex: Throwable) {
                // catch all errors and return internal error
                TSLog.e(context, AuthSDKModule, TAG, ex)
                // This line runs on the caller's thread, not on Main. The other outcomes are
                // posted to Main, so an exception thrown while logging or dispatching is reported
                // here directly.
                callback.error(TSDeviceInfoError.InternalError(StringDecoder.decode("Y0uFA"), ex))
            }
        }
    }
    /**
     * This adapts an authentication callback into an approval callback. The result is passed
     * through unchanged and errors go through mapWebAuthnApprovalError. Both outcomes are
     * delivered on Main.
     */
    class WebAuthnApprovalCallback(private val callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>, private val manager: TSAuthManager) : TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError> {
        class WebAuthnApprovalSuccessLambda(private val callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>, private val result: AuthenticationResult) {
            suspend fun invoke() {
                callback.success(TSWebAuthnApprovalResult(result.result()))
            }
        }

        class WebAuthnApprovalErrorLambda(private val callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>, private val manager: TSAuthManager, private val error: TSWebAuthnAuthenticationError) {
            suspend fun invoke() {
                callback.error(manager.mapWebAuthnApprovalError(error))
            }
        }

        override fun success(result: AuthenticationResult) {
            // Each call builds a new unowned scope, so the launched coroutine is never cancelled
            // with any lifecycle.
            CoroutineScope(Dispatchers.Main).launch {
                WebAuthnApprovalSuccessLambda(this@WebAuthnApprovalCallback.callback,result).invoke()
            }
        }

        override fun error(error: TSWebAuthnAuthenticationError) {
            CoroutineScope(Dispatchers.Main).launch {
                WebAuthnApprovalErrorLambda(this@WebAuthnApprovalCallback.callback, this@WebAuthnApprovalCallback.manager, error).invoke()
            }
        }
    }

    /**
     * This has the same delivery and error mapping as WebAuthnApprovalCallback, for the fallback
     * approval flow.
     */
    class WebAuthnApprovalFallbackCallback(private val callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>, private val manager: TSAuthManager) : TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError> {
        class WebAuthnApprovalFallbackSuccessLambda(private val callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>, private val result: AuthenticationResult) {
            suspend fun invoke() {
                callback.success(TSWebAuthnApprovalResult(result.result()))
            }

        }

        class WebAuthnApprovalFallbackErrorLambda(private val callback: TSAuthCallback<TSWebAuthnApprovalResult, TSWebAuthnApprovalError>, private val manager: TSAuthManager, private val error: TSWebAuthnAuthenticationError) {
            suspend fun invoke() {
                callback.error(manager.mapWebAuthnApprovalError(error))
            }
        }

        override fun success(result: AuthenticationResult) {
            CoroutineScope(Dispatchers.Main).launch {
                WebAuthnApprovalFallbackSuccessLambda(this@WebAuthnApprovalFallbackCallback.callback,result).invoke()
            }
        }

        override fun error(error: TSWebAuthnAuthenticationError) {
            CoroutineScope(Dispatchers.Main).launch {
                WebAuthnApprovalFallbackErrorLambda(this@WebAuthnApprovalFallbackCallback.callback, this@WebAuthnApprovalFallbackCallback.manager, error).invoke()
            }
        }
    }
    /**
     * This always reports Unsupported and never reaches success. It matches the block signature of
     * launch, so it can be passed to it directly.
     */
    class UnsupportedAuthenticationLambda(private val callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback.error(TSWebAuthnAuthenticationError.Unsupported(StringDecoder.decode("Y0ug")))
        }

    }
    /**
     * This differs from UnsupportedAuthenticationLambda only in the message it carries.
     */
    class UnsupportedAuthenticationAltLambda(private val callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback.error(TSWebAuthnAuthenticationError.Unsupported(StringDecoder.decode("Y0uF")))
        }
    }

    /**
     * This bridges the callback-based key fetch into a suspending call. The continuation must be
     * resumed exactly once, and a second resume would throw IllegalStateException.
     */
    class KeyPairContinuationCallback(private val continuation: Continuation<TSRegularKeyPair>) : ICryptographyCallback {
        override fun onFetchKeyPair(result: KeyPairActionResult) {
            // An outcome that is neither Error nor Success matches no branch. The continuation is
            // then never resumed and the caller stays suspended.
            if (result is KeyPairActionResult.Error) {
                TSLog.e(AuthSDKModule.context, AuthSDKModule, "${StringDecoder.decode("Y0u6B")}${result.error}")
                // The suspended caller receives a generic Exception that holds only the error's
                // string form, so it cannot match on the error's type.
                continuation.resumeWithException(Exception("${result.error}"))
            } else if(result is KeyPairActionResult.Success) {
                // A null key resumes with an exception, not with null, so callers only ever get a
                // usable key pair.
                if(result.keyPair == null) {
                    val message = StringDecoder.decode("Y0u6n")
                    TSLog.w(AuthSDKModule.context, AuthSDKModule, message)
                    continuation.resumeWithException(Exception(message))
                } else {
                    TSLog.d(AuthSDKModule.context, AuthSDKModule, StringDecoder.decode("Y0u6p"))
                    // The cast is needed because keyPair is typed more broadly than
                    // TSRegularKeyPair. A key pair of any other type throws ClassCastException
                    // here, and that exception does not reach the continuation.
                    continuation.resume(result.keyPair as TSRegularKeyPair)
                }
            }
        }
    }
}
