/*
 * Tells a TOTP registration callback that the API is not supported, passing a decoded message and
 * no cause.
 */
package app.auth

import com.obridex.authentication.crpto.totp.ITSRegisterTOTPCallback
import com.obridex.authentication.crpto.totp.TSTOTPError
import kotlinx.coroutines.CoroutineScope
import runtime.strings.StringDecoder

class TotpApiNotSupportedNotify(
    private val callback: ITSRegisterTOTPCallback,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Runs on whatever dispatcher calls invoke, because no thread switch is made.
        callback.onFailed(
            TSTOTPError.ApiNotSupported(
                StringDecoder.decode("Y0uF3"),
                null
            )
        )
    }
}
