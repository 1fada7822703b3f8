/*
 * Translates the outcomes of biometric key operations into the TOTP result types for the
 * TotpHandlerBase it extends. Key storage and retrieval go to a biometric mapper that
 * ErrorMapperFactory builds from the FragmentActivity on each call. The Result2 values that come
 * back are turned into results by toGenerateResult or toRegisterResult. A StringResult becomes a
 * success, and each BiometricActionError becomes a matching BiometricTOTPError failure. Thrown
 * exceptions, missing registrations and parameter validation failures get fixed failures of their
 * own, and the class holds no fields.
 */
package totp

import androidx.fragment.app.FragmentActivity
import a.ErrorMapperFactory
import a.Result2 as Result
import com.obridex.authentication.crpto.erros.BiometricActionError
import com.obridex.authentication.crpto.totp.BiometricTOTPError
import runtime.strings.StringDecoder

/**
 * The type arguments fix the context to FragmentActivity, the error to BiometricActionError, and
 * the two result types that the overrides below build.
 */
class BiometricTotpHandler: TotpHandlerBase<FragmentActivity, BiometricActionError, TotpRegistrationResult, TotpGenerateResult>() {

    /**
     * The when has no else branch, so each new BiometricActionError subtype needs a branch here
     * before this compiles. InternalError, Other and UnKnown all become
     * BiometricTOTPError.Internal. Only GenerateKeyFailed, InternalError, LoadKeyFailed, Other and
     * UnKnown replace a null errorMsg with the decoded fallback. The other cases pass errorMsg
     * through as it is, null included.
     */
    override fun toGenerateResult(result: Result<BiometricActionError>): TotpGenerateResult {
        return when (result) {
            is Result.ErrorResult<BiometricActionError> -> when (val error = result.value) {
                is BiometricActionError.ApiNotSupported -> TotpGenerateResult.Failure(BiometricTOTPError.ApiNotSupported)
                is BiometricActionError.Canceled -> TotpGenerateResult.Failure(BiometricTOTPError.Canceled(errorMsg = error.errorMsg))
                is BiometricActionError.GenerateKeyFailed -> TotpGenerateResult.Failure(BiometricTOTPError.GenerateKeyFailed(error.errorMsg
                    ?: StringDecoder.decode("Y6SF"), t = error.t))
                is BiometricActionError.InternalError -> TotpGenerateResult.Failure(BiometricTOTPError.Internal(error.errorMsg
                    ?: StringDecoder.decode("Y6SF")))
                is BiometricActionError.LoadKeyFailed -> TotpGenerateResult.Failure(BiometricTOTPError.LoadKeyFailed(error.errorMsg
                    ?: StringDecoder.decode("Y6SF"), t = error.t))
                is BiometricActionError.Lockout -> TotpGenerateResult.Failure(BiometricTOTPError.Lockout(errorMsg = error.errorMsg))
                is BiometricActionError.LockoutPermanent -> TotpGenerateResult.Failure(com.obridex.authentication.crpto.totp.BiometricTOTPError.LockoutPermanent(error.errorMsg))
                is BiometricActionError.NegativeButton -> TotpGenerateResult.Failure(com.obridex.authentication.crpto.totp.BiometricTOTPError.NegativeButton(error.errorMsg))
                is BiometricActionError.NoMatch -> TotpGenerateResult.Failure(BiometricTOTPError.NoMatch(error.errorMsg))
                is BiometricActionError.NoSpace -> TotpGenerateResult.Failure(com.obridex.authentication.crpto.totp.BiometricTOTPError.NoSpace(error.errorMsg))
                is BiometricActionError.Other -> TotpGenerateResult.Failure(com.obridex.authentication.crpto.totp.BiometricTOTPError.Internal(error.errorMsg
                    ?: StringDecoder.decode("Y6SF")))
                is BiometricActionError.TimeOut -> TotpGenerateResult.Failure(com.obridex.authentication.crpto.totp.BiometricTOTPError.TimeOut(error.errorMsg))
                is BiometricActionError.UnKnown -> TotpGenerateResult.Failure(BiometricTOTPError.Internal(error.errorMsg ?: StringDecoder.decode("Y6SF")))
                is BiometricActionError.UnableToProcess -> TotpGenerateResult.Failure(BiometricTOTPError.UnableToProcess(error.errorMsg))
                is BiometricActionError.UserCanceled -> TotpGenerateResult.Failure(BiometricTOTPError.UserCanceled(error.errorMsg))
            }
            is Result.StringResult -> TotpGenerateResult.Success(result.text)
        }
    }

    /**
     * The throwable is not read, so every exception yields the same Internal failure with a fixed
     * decoded message and its cause does not reach the result.
     */
    override fun throwableToGenerateResult(t: Throwable): TotpGenerateResult {
        return TotpGenerateResult.Failure(BiometricTOTPError.Internal(StringDecoder.decode("Y6SN")))
    }

    /**
     * Builds an InternalError with no message and no throwable. If it goes through
     * toGenerateResult, it becomes Internal with the decoded fallback, because errorMsg is null.
     */
    override fun createErrorResult(): Result<BiometricActionError> {
        return Result.ErrorResult(
            BiometricActionError.InternalError( null, null)
        )
    }

    /**
     * The fallback generate outcome is NotRegistered, with no message attached.
     */
    override fun defaultGenerateResult(): TotpGenerateResult {
        return TotpGenerateResult.Failure(BiometricTOTPError.NotRegistered)
    }

    /**
     * Mirrors toGenerateResult branch for branch, but wraps failures in TotpRegistrationResult and
     * uses a different decoded fallback for null messages. A success also needs the parsed
     * account: the StringResult text becomes the uuid of the result and params becomes its
     * totpParameters.
     */
    override fun toRegisterResult(
        result: Result<BiometricActionError>,
        params: TotpAccount?
    ): TotpRegistrationResult {
        return when (result) {
            is Result.ErrorResult<BiometricActionError> -> when (val error = result.value) {
                is BiometricActionError.ApiNotSupported -> TotpRegistrationResult.Failure(BiometricTOTPError.ApiNotSupported)
                is BiometricActionError.Canceled -> TotpRegistrationResult.Failure(BiometricTOTPError.Canceled(errorMsg = error.errorMsg))
                is BiometricActionError.GenerateKeyFailed -> TotpRegistrationResult.Failure(BiometricTOTPError.GenerateKeyFailed(error.errorMsg
                    ?: StringDecoder.decode("Y6Sm"), t = error.t))
                is BiometricActionError.InternalError -> TotpRegistrationResult.Failure(BiometricTOTPError.Internal(error.errorMsg
                    ?: StringDecoder.decode("Y6Sm")))
                is BiometricActionError.LoadKeyFailed -> TotpRegistrationResult.Failure(BiometricTOTPError.LoadKeyFailed(error.errorMsg
                    ?: StringDecoder.decode("Y6Sm"), t = error.t))
                is BiometricActionError.Lockout -> TotpRegistrationResult.Failure(BiometricTOTPError.Lockout(errorMsg = error.errorMsg))
                is BiometricActionError.LockoutPermanent -> TotpRegistrationResult.Failure(
                    BiometricTOTPError.LockoutPermanent(error.errorMsg)
                )
                is BiometricActionError.NegativeButton -> TotpRegistrationResult.Failure(
                    BiometricTOTPError.NegativeButton(error.errorMsg)
                )
                is BiometricActionError.NoMatch -> TotpRegistrationResult.Failure(BiometricTOTPError.NoMatch(error.errorMsg))
                is BiometricActionError.NoSpace -> TotpRegistrationResult.Failure(BiometricTOTPError.NoSpace(error.errorMsg))
                is BiometricActionError.Other -> TotpRegistrationResult.Failure(
                    BiometricTOTPError.Internal(error.errorMsg ?: StringDecoder.decode("Y6Sm"))
                )
                is BiometricActionError.TimeOut -> TotpRegistrationResult.Failure(BiometricTOTPError.TimeOut(error.errorMsg))
                is BiometricActionError.UnKnown -> TotpRegistrationResult.Failure(BiometricTOTPError.Internal(error.errorMsg ?: StringDecoder.decode("Y6Sm")))
                is BiometricActionError.UnableToProcess -> TotpRegistrationResult.Failure(
                    BiometricTOTPError.UnableToProcess(error.errorMsg)
                )
                is BiometricActionError.UserCanceled -> TotpRegistrationResult.Failure(
                    BiometricTOTPError.UserCanceled(error.errorMsg)
                )
            }
            is Result.StringResult -> {
                // Without parsed parameters no success can be reported, so a key that came back as
                // text still becomes a GenerateKeyFailed failure with a fixed message and no
                // throwable.
                if (params != null) {
                    TotpRegistrationResult.Success(result.text, params)
                } else {
                    TotpRegistrationResult.Failure(BiometricTOTPError.GenerateKeyFailed(StringDecoder.decode("Y6SV"), null))
                }
            }
        }
    }

    /**
     * Creates a new biometric mapper from the activity on every call and returns its generateCode
     * result unchanged, passing key and params straight through.
     */
    override suspend fun storeKey(
        context: FragmentActivity,
        key: String,
        params: String
    ): Result<BiometricActionError> {
        val errorMapper = ErrorMapperFactory.createBiometricMapper(context)
        return errorMapper.generateCode(context, key, params)
    }

    /**
     * Maps each validation error one to one onto a BiometricTOTPError that carries no message.
     * With no else branch, a new ValidationError case must get a branch here.
     */
    override suspend fun validationErrorResult(
        parametersValidatorResults: ParamsValidator.ValidationError
    ): TotpRegistrationResult {
        return when (parametersValidatorResults) {
            ParamsValidator.ValidationError.IncorrectUriFormat -> TotpRegistrationResult.Failure(BiometricTOTPError.IncorrectURIFormat)
            ParamsValidator.ValidationError.InvalidSecret -> TotpRegistrationResult.Failure(BiometricTOTPError.InvalidSecret)
            ParamsValidator.ValidationError.InvalidAlgorithm -> TotpRegistrationResult.Failure(BiometricTOTPError.InvalidAlgorithm)
            ParamsValidator.ValidationError.InvalidPeriod -> TotpRegistrationResult.Failure(BiometricTOTPError.InvalidPeriod)
            ParamsValidator.ValidationError.InvalidDigits -> TotpRegistrationResult.Failure(BiometricTOTPError.InvalidDigits)
        }
    }

    /**
     * Same shape as storeKey, but reads through the mapper's retrieveKey. Nothing is mapped here,
     * so the caller gets the Result2 as the mapper returned it.
     */
    override suspend fun retrieveKey(
        context: FragmentActivity,
        key: String,
        params: String
    ): Result<BiometricActionError> {
        val errorMapper = ErrorMapperFactory.createBiometricMapper(context)
        return errorMapper.retrieveKey(context, key, params)
    }

}
