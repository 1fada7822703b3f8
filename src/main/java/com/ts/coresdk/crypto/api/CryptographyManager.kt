package com.ts.coresdk.crypto.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.DecryptAesCoroutine
import com.ts.coresdk.crypto.EncryptAesCoroutine
import com.ts.coresdk.crypto.FetchBiometricKeyPair
import com.ts.coresdk.crypto.FetchGenericKeyPair
import com.ts.coresdk.crypto.FetchKeyPairCoroutine
import com.ts.coresdk.crypto.FetchKeyPairForSign
import com.ts.coresdk.crypto.GenerateSecretKeyCoroutine
import com.ts.coresdk.crypto.LoadDeviceKeyCoroutine
import com.ts.coresdk.crypto.TSCryptographyManager
import com.ts.coresdk.crypto.TSCryptographyManagerImp
import javax.crypto.SecretKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The SDKs' entry point to key generation, loading, signing and encryption. Key operations run in
 * the background and report through their callbacks.
 */
object CryptographyManager : TSCryptographyManager {

    /**
     * Each call starts its own coroutine on the IO dispatcher. The caller returns at once, and the
     * result arrives only through the callback.
     */
    private fun launch(block: suspend CoroutineScope.() -> Unit) {
        CoroutineScope(Dispatchers.IO).launch(block = block)
    }

    /**
     * Generating and loading differ only in the task they launch. Both report through
     * ICryptographyCallback.
     */
    override fun generateKeyPair(
        context: Context,
        alias: String,
        withBiometricProtection: Boolean,
        moduleInfo: ITSModuleInfo,
        callback: ICryptographyCallback
    ) = launch(FetchKeyPairCoroutine(withBiometricProtection, context, callback, moduleInfo, alias))

    override fun loadKeyPair(
        context: Context,
        alias: String,
        withBiometricProtection: Boolean,
        moduleInfo: ITSModuleInfo,
        callback: ICryptographyCallback
    ) = launch(FetchGenericKeyPair(context, alias, withBiometricProtection, moduleInfo, callback))

    /**
     * A null alias signs with the device key.
     */
    override fun loadKeyForSign(
        context: Context,
        alias: String?,
        moduleInfo: ITSModuleInfo,
        callback: IKeyPairSCryptographyCallback
    ) = launch(FetchKeyPairForSign(context, alias ?: TSCryptographyManagerImp.DEVICE_KEY_ALIAS, moduleInfo, callback))

    override fun loadKeyForSignWithBiometric(
        activity: FragmentActivity,
        alias: String,
        moduleInfo: ITSModuleInfo,
        callback: IBiometricKeyPairSCryptographyCallback
    ) = launch(FetchBiometricKeyPair(activity, callback, alias, moduleInfo))

    /**
     * Loads the device key, creating it on first use.
     */
    override fun loadDeviceKey(context: Context, moduleInfo: ITSModuleInfo, callback: ICryptographyCallback) =
        launch(LoadDeviceKeyCoroutine(context, moduleInfo, callback))

    /**
     * The key store entry is cleared first, then the copy kept in memory for the app's lifetime.
     * Any throwable is logged and turned into false, so this never throws.
     */
    override fun deletelKey(context: Context, alias: String, moduleInfo: ITSModuleInfo, isBiometricKey: Boolean): Boolean =
        try {
            TSCryptographyManagerImp.cryptographyProvider.clearKey(alias)
            TSCryptographyManagerImp.keysPairsAppLifeCycleStorage.remove(alias)
            true
        } catch (e: Throwable) {
            TSLog.e(context, moduleInfo, "Couldn't delete key $alias", e)
            false
        }

    /**
     * Unlike the key operations, encrypt and decrypt run on the caller's thread and block it.
     */
    override fun encrypt(context: Context, dataToEncrypt: String, moduleInfo: ITSModuleInfo): String =
        TSCryptographyManagerImp.cryptographyProvider.encrypt(context, dataToEncrypt, moduleInfo)

    override fun decrypt(context: Context, dataToDecrypt: String, moduleInfo: ITSModuleInfo): String =
        TSCryptographyManagerImp.cryptographyProvider.decrypt(context, dataToDecrypt, moduleInfo)

    /**
     * Key derivation is CPU-bound, so it runs on the Default dispatcher rather than IO. The caller
     * suspends until the key is ready.
     */
    override suspend fun generateSecretKey(
        passphraseOrPin: CharArray,
        salt: ByteArray,
        iterations: Int,
        outputKeyLength: Int,
        pbkdfAlgorithm: String
    ): SecretKey = withContext(
        Dispatchers.Default,
        GenerateSecretKeyCoroutine(passphraseOrPin, salt, iterations, outputKeyLength, pbkdfAlgorithm)
    )

    /**
     * AES work also runs on the Default dispatcher, and the caller suspends until it ends.
     */
    override suspend fun decryptAES(encryptedData: String, key: SecretKey): ByteArray =
        withContext(Dispatchers.Default, DecryptAesCoroutine(encryptedData, key))

    override suspend fun encryptAES(context: Context, moduleInfo: ITSModuleInfo, data: ByteArray, key: SecretKey): String =
        withContext(Dispatchers.Default, EncryptAesCoroutine(context, moduleInfo, data, key))
}
