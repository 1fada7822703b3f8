/*
 * Turns each ErrorCode into a BiometricActionError wrapped in Result2.ErrorResult, for the
 * biometric key type used with a FragmentActivity.
 */
package a

import androidx.fragment.app.FragmentActivity
import c.KeyType
import com.obridex.authentication.crpto.erros.BiometricActionError

internal class BiometricErrorMapper : ErrorMapper<BiometricActionError, FragmentActivity>() {

    override fun getKeyType() = KeyType.BIOMETRIC

    override suspend fun mapError(
        error: ErrorCode
    ): Result2<BiometricActionError> {
        // The when is used as a value with no else branch, so these five cases must cover every
        // ErrorCode; every branch returns an ErrorResult and never a StringResult, with message
        // and cause left null.
        return when (error) {
            ErrorCode.INTERNAL_ERROR -> Result2.ErrorResult(BiometricActionError.InternalError(null, null))
            ErrorCode.API_NOT_SUPPORTED -> Result2.ErrorResult(BiometricActionError.ApiNotSupported(null, null))
            ErrorCode.UNKNOWN -> Result2.ErrorResult(BiometricActionError.UnKnown(null))
            ErrorCode.LOAD_KEY_FAILED -> Result2.ErrorResult(BiometricActionError.LoadKeyFailed(null, null))
            ErrorCode.GENERATE_KEY_FAILED -> Result2.ErrorResult(BiometricActionError.GenerateKeyFailed(null, null))
        }
    }
}
