/*
 * Runs the shared TOTP register and generate flows, and leaves storage calls and result mapping to
 * the subclass hooks. register parses and validates the string, serialises the account to JSON,
 * passes it through retrieveKey and saves the returned text under a new UUID. generateTotp reads
 * that text back by UUID, passes it through storeKey, parses the output as a TotpAccount and
 * computes the code for the current time step.
 */
package totp

import android.content.Context
import a.CryptoError
import a.Result2 as CryptoResult
import com.obridex.authentication.gen.AuthSDKModule
import com.ts.coresdk.JsonStringConvertor
import com.ts.coresdk.TSSharedPreferencesSDK
import java.util.UUID
import runtime.strings.StringDecoder

sealed class TotpHandlerBase<CONTEXT : Context, ERROR : CryptoError, REGISTER_RESULT, GENERATE_TOTP_RESULT> {

    abstract suspend fun storeKey(context: CONTEXT, key: String, params: String): CryptoResult<ERROR>

    abstract suspend fun retrieveKey(context: CONTEXT, key: String, params: String): CryptoResult<ERROR>

    abstract fun createErrorResult(): CryptoResult<ERROR>

    abstract suspend fun validationErrorResult(parametersValidatorResults: ParamsValidator.ValidationError): REGISTER_RESULT

    abstract fun defaultGenerateResult(): GENERATE_TOTP_RESULT

    abstract fun toGenerateResult(result: CryptoResult<ERROR>): GENERATE_TOTP_RESULT

    abstract fun throwableToGenerateResult(t: Throwable): GENERATE_TOTP_RESULT

    abstract fun toRegisterResult(result: CryptoResult<ERROR>, params: TotpAccount?): REGISTER_RESULT

    suspend fun register(context: CONTEXT, totpString: String): REGISTER_RESULT {
        val account = TotpCodec.parseAccount(totpString)
        val parametersValidatorResults = ParamsValidator.validate(totpString, account)
        if (parametersValidatorResults is ParamsValidator.ValidationResult.ValidResult) {
            return validationErrorResult(parametersValidatorResults.error)
        }
        // If JSON conversion yields null, registration ends with the subclass's generic error
        // result and no account.
        val parametersToStore = JsonStringConvertor.convertModelToJsonString(account) ?: return toRegisterResult(createErrorResult(), null)
        // The processed parameters are kept in shared preferences under a fresh UUID
        val uuid = UUID.randomUUID().toString()
        return when(val result = retrieveKey(context, uuid, parametersToStore)) {
            is CryptoResult.ErrorResult -> toRegisterResult(result, null)
            is CryptoResult.StringResult -> {
                TSSharedPreferencesSDK.putString(context, AuthSDKModule.subSystemName(), uuid, result.text)
                toRegisterResult(CryptoResult.StringResult(uuid), account)
            }
        }
    }

    suspend fun generateTotp(context: CONTEXT, uuid: String, challenge: String?): GENERATE_TOTP_RESULT {
        // An unknown UUID yields defaultGenerateResult before any storage call is made.
        val parameters = TSSharedPreferencesSDK.getString(context, AuthSDKModule.subSystemName(), uuid, null) ?: return defaultGenerateResult()
        val privateKeyResult = storeKey(context, uuid, parameters)
        if (privateKeyResult is CryptoResult.ErrorResult) {
            return toGenerateResult(privateKeyResult)
        }
        // The cast holds because ErrorResult has already returned above, and StringResult is the
        // only other variant matched in this file.
        val accountJson = (privateKeyResult as CryptoResult.StringResult).text
        val account = JsonStringConvertor.convertJsonStringToModel<TotpAccount>(accountJson) ?: return toGenerateResult(createErrorResult())

        // Stands in for whichever of secret, digits, algorithm and period the stored account
        // leaves null.
        val fallback = StringDecoder.decode("Y6Sw")
        try {
            val effectiveSecret = account.secret ?: fallback
            val baseDecoded = TotpCodec.decodeBase32(effectiveSecret)
            // With a challenge, the key is an HMAC of the secret and the challenge
            val decoded = if (challenge != null) {
                // The HMAC key uses the secret's raw UTF-8 bytes, not its Base32 decoding, and a
                // null digest falls back to the decoded secret.
                TotpCodec.hmacDigest(effectiveSecret.toByteArray(Charsets.UTF_8), challenge.toByteArray(Charsets.UTF_8), "HmacSHA256") ?: baseDecoded
            } else baseDecoded

            val digits = account.digits ?: fallback
            val algorithm = account.algorithm ?: fallback
            val period = (account.period ?: fallback).toInt()
            // Integer division gives the time-step counter, so 1,000,000 seconds with period 30
            // gives 33333, and a period of zero throws and is caught.
            val time = System.currentTimeMillis() / 1000 / period
            val code = TotpCodec.generateCode(decoded, time, digits.toInt(), algorithm)
            return toGenerateResult(CryptoResult.StringResult(code))
        } catch (t: Throwable) {
            return throwableToGenerateResult(t)
        }
    }

    companion object
}
