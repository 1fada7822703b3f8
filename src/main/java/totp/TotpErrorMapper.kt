/*
 * Translates the two error hierarchies, TOTPError and BiometricTOTPError, into the single
 * TSTOTPError type, one case at a time. Each function is a when expression with no else branch, so
 * it compiles only while every subtype has a branch, and any new subtype must be mapped here. Key
 * generation and loading failures carry both errorMsg and t across. Biometric prompt outcomes
 * carry only errorMsg. The remaining cases map to objects or to constructors given nulls. The
 * JvmName annotation exposes both functions to Java as static methods of TotpErrorMapper.
 */
@file:JvmName("TotpErrorMapper")

package totp

import com.obridex.authentication.crpto.totp.BiometricTOTPError
import com.obridex.authentication.crpto.totp.TOTPError
import com.obridex.authentication.crpto.totp.TSTOTPError

/**
 * Maps non-biometric errors, so no branch here can produce a biometric-only TSTOTPError such as
 * Lockout or Canceled.
 */
fun mapTotpError(error: TOTPError): TSTOTPError {
    return when (error) {
        is TOTPError.ApiNotSupported -> {
            // Any detail on the source error is dropped, and both constructor arguments are null.
            TSTOTPError.ApiNotSupported(null, null)
        }

        is TOTPError.GenerateKeyFailed -> {
            // Message and throwable are forwarded unchanged; LoadKeyFailed is the only other case
            // here that keeps a cause.
            TSTOTPError.GenerateKeyFailed(error.errorMsg, error.t)
        }

        is TOTPError.IncorrectURIFormat -> {
            TSTOTPError.IncorrectURIFormat
        }

        is TOTPError.InvalidAlgorithm -> {
            TSTOTPError.InvalidAlgorithm
        }

        is TOTPError.InvalidDigits -> {
            TSTOTPError.InvalidDigits
        }

        is TOTPError.InvalidPeriod -> {
            TSTOTPError.InvalidPeriod
        }

        is TOTPError.InvalidSecret -> {
            TSTOTPError.InvalidSecret
        }

        is TOTPError.LoadKeyFailed -> {
            TSTOTPError.LoadKeyFailed(error.errorMsg, error.t)
        }

        is TOTPError.NotRegistered -> {
            TSTOTPError.NotRegistered
        }

        is TOTPError.Internal -> {
            TSTOTPError.InternalError(null, null)
        }
    }
}

/**
 * Maps biometric errors, and the shared cases give the same TSTOTPError as mapTotpError, so the
 * two functions should be kept in step.
 */
fun mapBiometricError(error: BiometricTOTPError): TSTOTPError {
    return when (error) {
        is BiometricTOTPError.ApiNotSupported -> {
            TSTOTPError.ApiNotSupported(null, null)
        }

        is BiometricTOTPError.Canceled -> {
            TSTOTPError.Canceled(error.errorMsg)
        }

        is BiometricTOTPError.GenerateKeyFailed -> {
            TSTOTPError.GenerateKeyFailed(error.errorMsg, error.t)
        }

        is BiometricTOTPError.IncorrectURIFormat -> {
            TSTOTPError.IncorrectURIFormat
        }

        is BiometricTOTPError.InvalidAlgorithm -> {
            TSTOTPError.InvalidAlgorithm
        }

        is BiometricTOTPError.InvalidDigits -> {
            TSTOTPError.InvalidDigits
        }

        is BiometricTOTPError.InvalidPeriod -> {
            TSTOTPError.InvalidPeriod
        }

        is BiometricTOTPError.InvalidSecret -> {
            TSTOTPError.InvalidSecret
        }

        is BiometricTOTPError.LoadKeyFailed -> {
            TSTOTPError.LoadKeyFailed(error.errorMsg, error.t)
        }

        is BiometricTOTPError.Lockout -> {
            TSTOTPError.Lockout(error.errorMsg)
        }

        is BiometricTOTPError.LockoutPermanent -> {
            TSTOTPError.LockoutPermanent(error.errorMsg)
        }

        is BiometricTOTPError.NativeBiometricsNotAvailable -> {
            TSTOTPError.NativeBiometricsNotAvailable
        }

        is BiometricTOTPError.NegativeButton -> {
            TSTOTPError.NegativeButton(error.errorMsg)
        }

        is BiometricTOTPError.NoMatch -> {
            // Unlike the other prompt outcomes, NoMatch passes null rather than errorMsg.
            TSTOTPError.NoMatch(null)
        }

        is BiometricTOTPError.NoSpace -> {
            TSTOTPError.NoSpace(error.errorMsg)
        }

        is BiometricTOTPError.NotRegistered -> {
            TSTOTPError.NotRegistered
        }

        is BiometricTOTPError.TimeOut -> {
            TSTOTPError.TimeOut(error.errorMsg)
        }

        is BiometricTOTPError.UnableToProcess -> {
            TSTOTPError.UnableToProcess(error.errorMsg)
        }

        is BiometricTOTPError.UserCanceled -> {
            TSTOTPError.UserCanceled(error.errorMsg)
        }

        is BiometricTOTPError.Internal -> {
            TSTOTPError.InternalError(null, null)
        }

        is BiometricTOTPError.BiometricsSecurityContextShouldBeFragmentActivityOrAppCompactActivity -> {
            TSTOTPError.BiometricsSecurityContextShouldBeFragmentActivityOrAppCompatActivity
        }
    }
}
