/*
 * Adapts an SDK trigger-action event callback into two plain string callbacks: a response's token
 * goes to onResult, and a failure's error message goes to onError.
 */
package app.device.support

import com.obridex.accountprotection.ITransmitSecurityTriggerActionEventCallback
import com.obridex.accountprotection.TransmitSecurityTriggerActionResponse
import com.obridex.accountprotection.errors.TransmitSecurityAccountProtectionError

class TriggerActionCallback internal constructor(
    private val onResult: (String) -> Unit,
    private val onError: (String) -> Unit
) : ITransmitSecurityTriggerActionEventCallback {

    override fun onFailed(error: TransmitSecurityAccountProtectionError) {
        onError(error.errorMessage)
    }

    /**
     * Only the token string is passed on, so callers never see the rest of the response object.
     */
    override fun onResponse(token: TransmitSecurityTriggerActionResponse) {
        onResult(token.token())
    }
}
