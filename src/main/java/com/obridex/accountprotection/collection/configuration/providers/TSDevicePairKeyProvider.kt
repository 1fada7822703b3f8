/*
 * Turns the callback-based CryptographyManager.loadKeyForSign into a suspend function that yields
 * the device signing key pair or null.
 */
package com.obridex.accountprotection.collection.configuration.providers

import android.content.Context
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.CryptographyManager
import com.ts.coresdk.crypto.api.IKeyPairSCryptographyCallback
import com.ts.coresdk.crypto.api.RegularKeyPairResult
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TSDevicePairKeyProvider {

    companion object {

        /**
         * The coroutine stays suspended until KeyPairSCryptographyCallbackImp resumes it, so a
         * callback that never fires leaves the caller waiting.
         */
        @JvmStatic
        suspend fun loadDevicePairKey(context: Context): TSRegularKeyPair? =
            suspendCoroutine { continuation ->
                try {
                    CryptographyManager.loadKeyForSign(
                        context,
                        null,
                        TSModuleInfoRiskIDImp,
                        KeyPairSCryptographyCallbackImp(
                            continuation
                        )
                    )
                } catch (tr: Throwable) {
                    TSLog.e(context, TSModuleInfoRiskIDImp, "Failed to load device key pair", tr)
                    // If loadKeyForSign throws before any callback, the continuation is resumed
                    // here with null so the caller does not stay suspended.
                    continuation.resume(null)
                }
            }
    }

    class KeyPairSCryptographyCallbackImp(
        private val continuation: Continuation<TSRegularKeyPair?>
    ) : IKeyPairSCryptographyCallback {
        override fun onFetchKeyPair(result: RegularKeyPairResult) {
            // An Error result maps to null, so callers cannot tell a failed load from a thrown
            // exception.
            val keyPair = when (result) {
                is RegularKeyPairResult.Error -> null
                is RegularKeyPairResult.Success -> result.keyPair
            }
            continuation.resume(keyPair)
        }
    }
}
