/*
 * Exposes TOTP generation and URI registration through TotpService, backed by one
 * BiometricTotpHandler. Both entry points run the same two gates in order: strong biometrics must
 * be available, then the context must be a FragmentActivity. Only when both pass does the call
 * reach the handler; otherwise a fixed failure comes back.
 */
package totp

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.fragment.app.FragmentActivity
import com.obridex.authentication.crpto.totp.BiometricTOTPError

class BiometricTotpService: TotpService {

    private val totpHandler = BiometricTotpHandler()

    /**
     * The availability check uses the application context, so it does not depend on which activity
     * is passed. The cast below cannot fail, because that branch runs only for a FragmentActivity.
     */
    override suspend fun generateCode(context: Context, uuid: String, challenge: String?): TotpGenerateResult {
        val biometricManager = BiometricManager.from(context.applicationContext)
        return if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) != BiometricManager.BIOMETRIC_SUCCESS) {
            TotpGenerateResult.Failure(BiometricTOTPError.NativeBiometricsNotAvailable)
        } else if (context is FragmentActivity || FragmentActivity::class.java.isAssignableFrom(context.javaClass)) {
            totpHandler.generateTotp(context as FragmentActivity, uuid, challenge)
        } else {
            TotpGenerateResult.Failure(BiometricTOTPError.BiometricsSecurityContextShouldBeFragmentActivityOrAppCompactActivity)
        }
    }

    override suspend fun parseUri(context: Context, totpString: String): TotpRegistrationResult {
        val biometricManager = BiometricManager.from(context.applicationContext)
        return if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) != BiometricManager.BIOMETRIC_SUCCESS) {
            TotpRegistrationResult.Failure(BiometricTOTPError.NativeBiometricsNotAvailable)
        } else if (context is FragmentActivity || FragmentActivity::class.java.isAssignableFrom(context.javaClass)) {
            totpHandler.register(context as FragmentActivity, totpString)
        } else {
            TotpRegistrationResult.Failure(BiometricTOTPError.BiometricsSecurityContextShouldBeFragmentActivityOrAppCompactActivity)
        }
    }
}
