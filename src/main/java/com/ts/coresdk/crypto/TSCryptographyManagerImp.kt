/*
 * Central entry point for key pairs and AES work, delegating the cryptography itself to
 * AesSigningLogic and caching key data per alias for the life of the process. Device key loading
 * is serialized by a shared mutex: LoadDeviceKeyCoroutine locks it, loadKeyPair looks the key up,
 * and LoadKeyPairCallback releases it after delivering the result. When no key exists, it first
 * launches generateDeviceKey, whose MutexReleasingCallback releases the lock only once the new key
 * is delivered. Key generation turns the provider's listener callbacks into a suspended Result,
 * and signing and generation run on Dispatchers.IO with results sent through callbacks.
 */
package com.ts.coresdk.crypto

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import android.security.keystore.KeyProperties
import com.ts.coresdk.crypto.api.CryptographyBiometricError
import com.ts.coresdk.crypto.api.CryptographyError
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.api.KeyPairResult
import com.ts.coresdk.crypto.logic.AesSigningLogic
import com.ts.coresdk.crypto.logic.TSKeypairData
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

internal object TSCryptographyManagerImp {


    /**
     * All AES, key generation and key lookup calls in this package go through this provider.
     */
    val cryptographyProvider = AesSigningLogic
    /**
     * Created on first access by TSCryptographyManagerImpClosure; it is filled after generation by
     * FetchKeyPairCoroutine and after a first store lookup by internalLoadKeyForGeneric.
     */
    val keysPairsAppLifeCycleStorage by lazy(TSCryptographyManagerImpClosure)

    /**
     * Bridges the provider's listener-based generateKeys into the continuation suspended in
     * internalGenerateKey, resuming it with the alias and public key data or with a failure.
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
            // A failure with no throwable, or a null failure, still produces an exception, so the
            // Result always carries one.
            val theException = keyStoreFailure?.t ?: Exception("Error while generating device key $keyStoreFailure")
            continuation.resume(Result.failure(theException))
        }
    }


    /**
     * Every result is either forwarded with the mutex then released, or, for a Success without a
     * key pair, turned into a generation run whose own callback releases it, so the lock stays
     * held across asynchronous generation.
     */
    class LoadKeyPairCallback(private val callback: ICryptographyCallback,
                              private val context: Context,
                              private val info: ITSModuleInfo) : ICryptographyCallback {
        // Releases the load lock once the newly generated device key has been delivered.
        class MutexReleasingCallback(private val callback: ICryptographyCallback) : ICryptographyCallback {
            override fun onFetchKeyPair(result: KeyPairActionResult) {
                callback.onFetchKeyPair(result)
                // The isLocked check avoids the IllegalStateException that unlocking an unlocked
                // Mutex throws; unlock without an owner releases the lock whatever token locked
                // it.
                if (mutex.isLocked) {
                    mutex.unlock()
                }
            }
        }

        /**
         * Each branch forwards before unlocking, so the caller sees its result before a waiting
         * load can proceed.
         */
        override fun onFetchKeyPair(result: KeyPairActionResult) {
            when (result) {
                is KeyPairActionResult.Error -> {
                    callback.onFetchKeyPair(result)
                    if (mutex.isLocked) {
                        mutex.unlock()
                    }
                }
                is KeyPairActionResult.Success -> {
                    // A Success with a null keyPair means no device key is stored yet.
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

    /**
     * The alias of the device key, the key that loadDeviceKey loads or creates.
     */
    const val DEVICE_KEY_ALIAS = "ts_device_key"

    /**
     * Locked by LoadDeviceKeyCoroutine with its own owner token and released by the callbacks
     * above once a device key result is delivered.
     */
    val mutex = Mutex()

    /**
     * Looks the alias (the device key when null) up and reports it through the callback before
     * returning.
     */
    suspend fun loadKeyPair(context: Context, alias: String?, biometric: Boolean, info: ITSModuleInfo, callback: ICryptographyCallback) {
        // Runs inline in a scope built from the caller's context, so no new coroutine is launched
        // and the caller suspends until the lookup finishes.
        FetchGenericKeyPair(context, alias ?: DEVICE_KEY_ALIAS, biometric, info, callback)
            .invoke(CoroutineScope(coroutineContext))
    }

    fun generateDeviceKey(context: Context, info: ITSModuleInfo, callback: ICryptographyCallback) {
        // Launched on a fresh IO scope that is not tied to the caller and returns at once; false
        // means no biometric check and a TSRegularKeyPair result.
        CoroutineScope(Dispatchers.IO).launch(block = FetchKeyPairCoroutine(false, context, callback, info, DEVICE_KEY_ALIAS))
    }

    /**
     * A key that is not in the key store is reported as LoadKeyFailed.
     */
    fun internalLoadKeyForSign(context: Context, keyName: String, biometric: Boolean, info: ITSModuleInfo): KeyPairResult =
        internalLoadKeyForGeneric(context, keyName, biometric, info)
            ?: KeyPairResult.Error(CryptographyError.LoadKeyFailed("No key is stored under $keyName", null))

    /**
     * Null when no key is stored under the name; keys loaded once stay cached for the process.
     */
    fun internalLoadKeyForGeneric(context: Context, keyName: String, biometric: Boolean, info: ITSModuleInfo): KeyPairResult? =
        try {
            // The cache is checked first; only non-null provider results are stored, so a missing
            // key is looked up again on the next call.
            val data = keysPairsAppLifeCycleStorage[keyName]
                ?: cryptographyProvider.getKeypairData(context, info, keyName)?.also { keysPairsAppLifeCycleStorage[keyName] = it }
            // A thrown exception becomes an Error rather than null, so internalLoadKeyForSign
            // passes it through unchanged.
            data?.let { KeyPairResult.Success(it) }
        } catch (e: Throwable) {
            TSLog.e(context, info, "Couldn't load key $keyName", e)
            KeyPairResult.Error(CryptographyError.LoadKeyFailed(e.message ?: "", e))
        }

    /**
     * Generates an EC P-256 signing key under the alias; a biometric key can only be used after
     * the user authenticates.
     */
    suspend fun internalGenerateKey(context: Context, info: ITSModuleInfo, alias: String, biometric: Boolean): Result<TSKeypairData> =
        suspendCoroutine { continuation ->
            try {
                // The listener resumes the continuation when the provider reports; a throw before
                // that resumes it with the failure instead.
                cryptographyProvider.generateKeys(
                    context, info, alias, biometric, KeyProperties.KEY_ALGORITHM_EC,
                    DeviceKeyGenerationListener(context, info, continuation, alias)
                )
            } catch (e: Throwable) {
                continuation.resume(Result.failure(e))
            }
        }

    /**
     * Each case keeps its message and throwable; the when expression has no else branch, so a new
     * CryptographyError subtype must be mapped here before this compiles.
     */
    fun toTSSCryptographyBiometricError(error: CryptographyError): CryptographyBiometricError =
        when (error) {
            is CryptographyError.LoadKeyFailed -> CryptographyBiometricError.LoadKeyFailed(error.errorMessage, error.throwable)
            is CryptographyError.GenerateKeyFailed -> CryptographyBiometricError.GenerateKeyFailed(error.errorMessage, error.throwable)
            is CryptographyError.InternalError -> CryptographyBiometricError.InternalError(error.errorMessage, error.throwable)
        }

    fun signWithKey(
        context: Context,
        info: ITSModuleInfo,
        authenticator: SignatureAuthenticator,
        keyTag: String,
        data: ByteArray,
        callback: CryptographyBiometricSignCallback
    ) {
        // Fire-and-forget on IO; the signature or error arrives only through the callback.
        CoroutineScope(Dispatchers.IO).launch(block = SignWithKey(context, info, authenticator, keyTag, data, callback))
    }
}
