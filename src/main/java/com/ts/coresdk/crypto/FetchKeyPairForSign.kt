/*
 * Loads a non-biometric key for signing by passing false as the flag, wraps it in a
 * TSRegularKeyPair, and reports one result to the callback. Unlike the other fetchers, it forwards
 * the load error unchanged.
 */
package com.ts.coresdk.crypto

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.api.IKeyPairSCryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairResult
import com.ts.coresdk.crypto.api.RegularKeyPairResult
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import kotlinx.coroutines.CoroutineScope

internal class FetchKeyPairForSign(
    private val context: Context,
    private val keyName: String,
    private val info: ITSModuleInfo,
    private val callback: IKeyPairSCryptographyCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = TSCryptographyManagerImp.internalLoadKeyForSign(context, keyName, false, info)) {
            is KeyPairResult.Error -> {
                // The raw KeyPairResult error is passed along with no conversion to a biometric
                // error type.
                callback.onFetchKeyPair(
                    RegularKeyPairResult.Error(result.error)
                )
            }
            is KeyPairResult.Success -> {
                // The pair gets the application context rather than the caller's context.
                val pair =
                    TSRegularKeyPair(context.applicationContext, info, result.keypairData.keyTag, result.keypairData.publicKeyData)
                callback.onFetchKeyPair(
                    RegularKeyPairResult.Success(pair)
                )
            }
        }
    }
}
