/*
 * Fails a TOTP generation callback with TSTOTPError.NotRegistered when no security type is stored.
 */
package app.auth

import com.obridex.authentication.crpto.totp.ITSTOTPGenerateTOTPCallback
import com.obridex.authentication.crpto.totp.TSTOTPError

internal fun notRegisteredTask(callback: ITSTOTPGenerateTOTPCallback) {
    callback.onFailed(TSTOTPError.NotRegistered)
}
