/*
 * Serves as the base for key pairs that keep a key tag and a public key. It exposes an id, a type
 * and the public key data. The sign method hands the signing to TSCryptographyManagerImp with an
 * authenticator the subclass builds from the callback. The result is routed back through a
 * wrapper, so the subclass converts it into its own result type.
 */
package com.ts.coresdk.crypto

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.api.CryptographyBiometricSignResult
import com.ts.coresdk.crypto.api.TSCryptographySignCallback
import com.ts.coresdk.crypto.util.Util

/** Representing a key pair of public-private keys. **/
abstract class TSKeyPair<CONTEXT : Context, RESULT, CALLBACK : TSCryptographySignCallback<RESULT>>(
    context: Context,
    info: ITSModuleInfo,
    internal val keyTag: String,
    private val publicKey: Encryptor.PublicKeyData
) : BaseKeyPair {
    /**
     * Computed once at construction from the public key data through Util, so it stays fixed for
     * the life of the object.
     */
    override val keyId: String = Util.calcHexStringEncodedSha256Hash(context.applicationContext, info, Util.asciiToHex(publicKey.data))
    override val keyType: String
        get() = publicKey.type

    override val publicKeyData: String
        get() = publicKey.data

    /**
     * Signs the given data with this key pair, using the authenticator provided for the callback.
     */
    open fun sign(context: CONTEXT, info: ITSModuleInfo, data: ByteArray, callback: CALLBACK) {
        // The key is addressed by keyTag, not by keyId.
        TSCryptographyManagerImp.signWithKey(
            context,
            info,
            signatureAuthenticator(callback),
            keyTag,
            data,
            CryptographySignCallbackImp(callback)
        )
    }

    /**
     * Declared inner so that it can reach this instance's returnSignResult.
     */
    internal inner class CryptographySignCallbackImp(private val listener: CALLBACK) : CryptographyBiometricSignCallback {
        override fun onResult(result: CryptographyBiometricSignResult) {
            returnSignResult(result, listener)
        }
    }

    /**
     * Subclasses decide how signing is authenticated for a given callback.
     */
    protected abstract fun signatureAuthenticator(callback: CALLBACK): SignatureAuthenticator

    /**
     * Subclasses turn the shared sign result into their own RESULT and deliver it to the callback.
     */
    protected abstract fun returnSignResult(result: CryptographyBiometricSignResult, callback: CALLBACK)
}
