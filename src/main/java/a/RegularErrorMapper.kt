/*
 * Turns each ErrorCode into a RegularActionError inside Result2.ErrorResult for the regular key
 * type, leaving message and cause null in every case.
 */
package a

import android.content.Context
import c.KeyType
import com.obridex.authentication.crpto.erros.RegularActionError

internal class RegularErrorMapper : ErrorMapper<RegularActionError, Context>() {

    override fun getKeyType() = KeyType.REGULAR

    override suspend fun mapError(
        error: ErrorCode
    ): Result2<RegularActionError> {
        return when(error) {
            ErrorCode.INTERNAL_ERROR -> Result2.ErrorResult(RegularActionError.InternalError(null, null))
            ErrorCode.API_NOT_SUPPORTED -> Result2.ErrorResult(RegularActionError.ApiNotSupported(null, null))
            // UNKNOWN maps to the generic Error variant, the same type RegularCryptoAction.toError
            // builds from caught exceptions.
            ErrorCode.UNKNOWN -> Result2.ErrorResult(RegularActionError.Error(null, null))
            ErrorCode.LOAD_KEY_FAILED -> Result2.ErrorResult(RegularActionError.LoadKeyFailed(null, null))
            ErrorCode.GENERATE_KEY_FAILED -> Result2.ErrorResult(RegularActionError.GenerateKeyFailed(null, null))
        }
    }
}
