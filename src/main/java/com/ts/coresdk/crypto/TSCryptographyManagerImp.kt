package com.ts.coresdk.crypto

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.logic.CryptographyProvider
import com.ts.coresdk.crypto.logic.TSKeypairData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Single shared holder for the crypto provider, the per-alias key pair cache and the load lock
 * used by the classes in this package.
 */
internal object TSCryptographyManagerImp {


    val cryptographyProvider = CryptographyProvider()
    /**
     * Created on first access and lives for the rest of the process; entries are keyed by alias
     * and a later entry for the same alias replaces the earlier one.
     */
    val keysPairsAppLifeCycleStorage by lazy(TSCryptographyManagerImpClosure)

    /**
     * Bridges the callback-style key generation into a suspended caller: exactly one of the two
     * methods resumes the continuation with a success or failure result.
     */
    class DeviceKeyGenerationListener(
        private val context: Context,
        private val info: ITSModuleInfo,
        private val continuation: Continuation<Result<TSKeypairData>>,
        private val alias: String
    ) : Encryptor.GenerateKeysListener {

        override fun onKeyGenerated(publicKeyData: Encryptor.PublicKeyData) {
            TSLog.d(context, info, "Successfully generated device key")
            continuation.resume(Result.success(TSKeypairData(alias, publicKeyData)))
        }

        override fun onKeyGenerationFailure(keyStoreFailure: KeyStoreFailure?) {
            TSLog.e(context, info, "Error while generating device key $keyStoreFailure")
            // Prefers the underlying cause so callers see the original exception; a null failure
            // or one without a cause still yields a failure carrying its text.
            val theException = keyStoreFailure?.cause ?: Exception("Error while generating device key $keyStoreFailure")
            continuation.resume(Result.failure(theException))
        }
    }


    /**
     * Wraps the caller's callback so that every outcome of a load ends by releasing the shared
     * mutex, except a missing key, where release is deferred until generation finishes.
     */
    class LoadKeyPairCallback(private val callback: ICryptographyCallback,
                              private val context: Context,
                              private val info: ITSModuleInfo) : ICryptographyCallback {
        // Releases the load lock once the newly generated device key has been delivered.
        class MutexReleasingCallback(private val callback: ICryptographyCallback) : ICryptographyCallback {
            override fun onFetchKeyPair(result: KeyPairActionResult) {
                callback.onFetchKeyPair(result)
                // The isLocked check keeps a second unlock from throwing when the lock was already
                // released elsewhere.
                if (mutex.isLocked) {
                    mutex.unlock()
                }
            }
        }

        override fun onFetchKeyPair(result: KeyPairActionResult) {
            when (result) {
                is KeyPairActionResult.Error -> {
                    callback.onFetchKeyPair(result)
                    if (mutex.isLocked) {
                        mutex.unlock()
                    }
                }
                is KeyPairActionResult.Success -> {
                    // A successful lookup with no key pair means no device key exists yet, so one
                    // is generated instead of reporting an empty success.
                    if (result.keyPair == null) {
                        TSLog.d(context, info, "Device key wasn't found, generating a new one")
                        generateDeviceKey(context, info, MutexReleasingCallback(callback))
                    } else {
                        callback.onFetchKeyPair(result)
                        if (mutex.isLocked) {
                            mutex.unlock()
                        }
                    }
                }
            }
        }
    }
}
