/*
 * Supplies the TotpHandlerBase hooks for the public result types, so TotpApiImpl calls run the
 * base flows with these mappings. Both storage hooks ask ErrorMapperFactory for a regular mapper
 * on every call and forward the key and params to it. The remaining hooks turn validation errors,
 * RegularActionError values and caught throwables into TotpRegisterResult or TotpGenerateResult
 * values that carry a TOTPError.
 */
package totp

import android.content.Context
import a.Result2 as CryptoResult
import a.ErrorMapperFactory
import com.obridex.authentication.crpto.erros.RegularActionError
import com.obridex.authentication.crpto.totp.TOTPError
import runtime.strings.StringDecoder

class TotpSdkImpl : TotpHandlerBase<Context, RegularActionError, TotpRegisterResult, TotpGenerateResult>() {

    /**
     * Called by generateTotp with the saved preference text, and its output must parse as
     * TotpAccount JSON.
     */
    override suspend fun storeKey(context: Context, key: String, params: String): CryptoResult<RegularActionError> {
        val mapper = ErrorMapperFactory.createRegularMapper(context)
        return mapper.generateCode(context, key, params)
    }

    /**
     * Called by register with the account JSON, and the text it returns is what gets saved in
     * shared preferences.
     */
    override suspend fun retrieveKey(context: Context, key: String, params: String): CryptoResult<RegularActionError> {
        val mapper = ErrorMapperFactory.createRegularMapper(context)
        return mapper.retrieveKey(context, key, params)
    }

    /**
     * The base flows use this when JSON conversion fails, and it maps to TOTPError.Internal in
     * both result mappers.
     */
    override fun createErrorResult(): CryptoResult<RegularActionError> {
        return CryptoResult.ErrorResult(RegularActionError.InternalError(null, null))
    }

    override suspend fun validationErrorResult(parametersValidatorResults: ParamsValidator.ValidationError): TotpRegisterResult {
        // The when lists every validation error without an else, so a new ParamsValidator error
        // needs its own branch here.
        return when(parametersValidatorResults) {
            ParamsValidator.ValidationError.IncorrectUriFormat -> TotpRegisterResult.RegisterFailure(TOTPError.IncorrectURIFormat)
            ParamsValidator.ValidationError.InvalidSecret -> TotpRegisterResult.RegisterFailure(TOTPError.InvalidSecret)
            ParamsValidator.ValidationError.InvalidAlgorithm -> TotpRegisterResult.RegisterFailure(TOTPError.InvalidAlgorithm)
            ParamsValidator.ValidationError.InvalidPeriod ->  TotpRegisterResult.RegisterFailure(TOTPError.InvalidPeriod)
            ParamsValidator.ValidationError.InvalidDigits -> TotpRegisterResult.RegisterFailure(TOTPError.InvalidDigits)
        }
    }

    override fun defaultGenerateResult(): TotpGenerateResult {
        // Reached when nothing is stored under the UUID, meaning it was never registered on this
        // device's preferences.
        return createNotRegisteredResult()
    }

    fun createNotRegisteredResult(): TotpGenerateResult {
        return TotpGenerateResult.GenerateFailure(TOTPError.NotRegistered)
    }

    override fun toGenerateResult(result: CryptoResult<RegularActionError>): TotpGenerateResult {
        return when(result) {
            is CryptoResult.ErrorResult -> {
                // Error and InternalError both become TOTPError.Internal, and key failures keep
                // their throwable and fall back to a decoded default message when errorMsg is
                // null.
                when(result.value) {
                    is RegularActionError.ApiNotSupported ->  TotpGenerateResult.GenerateFailure(TOTPError.ApiNotSupported)
                    is RegularActionError.Error -> TotpGenerateResult.GenerateFailure(TOTPError.Internal)
                    is RegularActionError.InternalError -> TotpGenerateResult.GenerateFailure(TOTPError.Internal)
                    is RegularActionError.GenerateKeyFailed -> TotpGenerateResult.GenerateFailure(TOTPError.GenerateKeyFailed((result.value as RegularActionError.GenerateKeyFailed).errorMsg ?: StringDecoder.decode("Y6S0W"), (result.value as RegularActionError.GenerateKeyFailed).t))
                    is RegularActionError.LoadKeyFailed -> TotpGenerateResult.GenerateFailure(TOTPError.LoadKeyFailed((result.value as RegularActionError.LoadKeyFailed).errorMsg ?: StringDecoder.decode("Y6S0W"), (result.value as RegularActionError.LoadKeyFailed).t))
                }
            }
            is CryptoResult.StringResult -> TotpGenerateResult.GeneratedCode(result.text)
        }
    }

    override fun throwableToGenerateResult(t: Throwable): TotpGenerateResult {
        // The throwable is dropped, so parse, decode and code-generation failures all surface as
        // the same Internal error.
        return TotpGenerateResult.GenerateFailure(TOTPError.Internal)
    }

    override fun toRegisterResult(result: CryptoResult<RegularActionError>, params: TotpAccount?): TotpRegisterResult {
        // Mirrors toGenerateResult, but key failures use a different decoded default message, and
        // a success result that comes with a null account still yields an Internal failure.
        return when(result) {
            is CryptoResult.ErrorResult -> {
                when(result.value) {
                    is RegularActionError.ApiNotSupported ->  TotpRegisterResult.RegisterFailure(TOTPError.ApiNotSupported)
                    is RegularActionError.Error -> TotpRegisterResult.RegisterFailure(TOTPError.Internal)
                    is RegularActionError.InternalError -> TotpRegisterResult.RegisterFailure(TOTPError.Internal)
                    is RegularActionError.GenerateKeyFailed -> TotpRegisterResult.RegisterFailure(TOTPError.GenerateKeyFailed((result.value as RegularActionError.GenerateKeyFailed).errorMsg ?: StringDecoder.decode("Y6S0b"), (result.value as RegularActionError.GenerateKeyFailed).t))
                    is RegularActionError.LoadKeyFailed -> TotpRegisterResult.RegisterFailure(TOTPError.LoadKeyFailed((result.value as RegularActionError.LoadKeyFailed).errorMsg ?: StringDecoder.decode("Y6S0b"), (result.value as RegularActionError.LoadKeyFailed).t))
                }
            }
            is CryptoResult.StringResult -> params?.let { TotpRegisterResult.Registered(result.text, it) } ?: TotpRegisterResult.RegisterFailure(TOTPError.Internal)
        }
    }
}
