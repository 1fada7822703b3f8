/*
 * CryptoAction for plain keys: wrapCipher passes the cipher through unchanged, so only init and
 * doFinal can fail, and each exception becomes RegularActionError.Error with its message and
 * cause.
 */
package a

import com.obridex.authentication.crpto.erros.RegularActionError
import javax.crypto.Cipher

class RegularCryptoAction: CryptoAction<RegularActionError>() {

    override suspend fun wrapCipher(
        cipher: Cipher
    ): CipherResult<RegularActionError> {
        return  CipherResult.CipherSuccess(cipher)
    }

    override suspend fun toError(
        throwable: Throwable
    ): RegularActionError {
        return RegularActionError.Error(throwable.message, throwable)
    }
}
