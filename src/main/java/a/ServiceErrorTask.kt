/*
 * Reports a failed start-journey response to the IDO callback as an internal error, with the
 * response's error_message field as the error text.
 */
package a

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse
import com.obridex.idosdk.network.startjourney.StartJourneyResponse

class ServiceErrorTask(
    private val callback: TSIdoCallback<TSIdoServiceResponse>,
    private val response: StartJourneyResponse
) {
    fun run() {
        callback.idoError(TSIdoSdkError(TSIdoErrorCode.InternalError, response.error_message))
    }
}
