package com.ts.coresdk.crypto.logic

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.Encryptor
import com.ts.coresdk.crypto.SignatureAuthenticator
import com.ts.coresdk.crypto.SignatureAuthenticatorResult
import com.ts.coresdk.crypto.TSKeyPair
import com.ts.coresdk.crypto.api.CryptographyBiometricSignResult
import com.ts.coresdk.crypto.api.CryptographySignResult
import com.ts.coresdk.crypto.api.ICryptographyRegularSignCallback
import com.ts.coresdk.crypto.api.SignBiometricAuthenticateError
import java.security.Signature

/**
 * A key pair that signs without asking the user, such as the device key.
 */
class TSRegularKeyPair(
    context: Context,
    info: ITSModuleInfo,
    keyTag: String,
    publicKey: Encryptor.PublicKeyData
) : TSKeyPair<Context, CryptographySignResult, ICryptographyRegularSignCallback>(context, info, keyTag, publicKey) {

    /**
     * There is no prompt: the signature is passed on as it is, so signing never waits on the user.
     */
    override fun signatureAuthenticator(callback: ICryptographyRegularSignCallback): SignatureAuthenticator =
        object : SignatureAuthenticator {
            override suspend fun authenticateSignature(context: Context, signature: Signature): SignatureAuthenticatorResult =
                SignatureAuthenticatorResult.Success(signature)
        }

    /**
     * Results arrive in the biometric shape and are converted here. The message falls back to the
     * error's toString when it has none, and a throwable is kept only for the Other error.
     */
    override fun returnSignResult(result: CryptographyBiometricSignResult, callback: ICryptographyRegularSignCallback) {
        callback.onResult(
            when (result) {
                is CryptographyBiometricSignResult.Success -> CryptographySignResult.Success(result.signedString)
                is CryptographyBiometricSignResult.Failure -> CryptographySignResult.Failure(
                    result.error.errorMsg ?: result.error.toString(),
                    (result.error as? SignBiometricAuthenticateError.Other)?.t
                )
            }
        )
    }
}
