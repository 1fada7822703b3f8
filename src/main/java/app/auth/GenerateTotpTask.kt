/*
 * Generates a TOTP code for a user and hands the outcome to the callback on the main thread. The
 * generator is chosen from the security type stored in shared preferences under a key derived from
 * the user id. With no stored type, the callback gets a NotRegistered failure. The None type runs
 * the TotpModule API and reports through totpResultTask, while Biometric runs the repository and
 * reports through totpOutcomeTask.
 */
package app.auth

import android.content.Context
import runtime.strings.StringDecoder
import com.obridex.authentication.crpto.totp.ITSTOTPGenerateTOTPCallback
import com.obridex.authentication.crpto.totp.TSTOTPSecurityType
import com.obridex.authentication.gen.AuthSDKModule
import com.ts.coresdk.TSSharedPreferencesSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import totp.TotpModule

class GenerateTotpTask(
    private val context: Context,
    private val userId: String,
    private val challenge: String?,
    private val callback: ITSTOTPGenerateTOTPCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Detect configured security type
        val stored = TSSharedPreferencesSDK.getString(context, AuthSDKModule.subSystemName(), userId + StringDecoder.decode("Y0uFZ"), null)
        // A missing entry means this user has no TOTP registration, so nothing is generated.
        if (stored == null) {
            run runner@{
                // Only callback delivery moves to Dispatchers.Main, while generation itself runs
                // on the caller's dispatcher.
                withContext(Dispatchers.Main) {
                    notRegisteredTask(callback)
                }
                return@runner
            }
            return
        }
        // valueOf throws IllegalArgumentException when the stored text names no TSTOTPSecurityType
        // constant. Any constant other than None or Biometric returns without calling the
        // callback.
        when (TSTOTPSecurityType.valueOf(stored)) {
            TSTOTPSecurityType.None -> {
                    val api = TotpModule.createApi()
                    val result = api.generateTotp(context, userId, challenge)
                    run runner@{
                        withContext(Dispatchers.Main) {
                            totpResultTask(callback, result)
                        }
                        return@runner
                    }
                    return
                }
            TSTOTPSecurityType.Biometric -> {
                    val repository = TotpModule.createRepository()
                    val result = repository.generateCode(context, userId, challenge)
                    run runner@{
                        withContext(Dispatchers.Main) {
                            totpOutcomeTask(callback, result)
                        }
                        return@runner
                    }
                    return
                }
            else -> return
        }
    }
}
