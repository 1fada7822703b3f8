/*
 * Receives the result of a server poll made while a journey step waits. A successful poll body is
 * parsed, and the stored payload is resent as the client response only when the server reports a
 * detected change. Otherwise the manager's last response is finished as the step result on the
 * main dispatcher, or an InternalError is sent to the callback if there is none. Poll errors are
 * logged and delegated to handleErrorResponse.
 */
package journey

import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse
import com.obridex.idosdk.network.poll.PollServerProvider.PollResultCallback
import com.ts.coresdk.TSLog
import runtime.strings.StringDecoder
import core.util.ObjectEquality
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import journey.ServerCommunicator as JourneyClient

internal class PollResultHandler(
    private val journeyClient: JourneyClient,
    private val journeyId: String,
    private val payload: Any?,
    private val callback: TSIdoCallback<TSIdoServiceResponse>,
) : PollResultCallback {
    override fun onSuccess(s: String?) {
        val response = journeyClient.journeyManager.parseStartJourneyResponse(s)
        val data = response.data

        // The change counts only when change_detected equals true, so missing data, a null flag
        // and false all take the fallback branch.
        data?.change_detected?.takeIf { ObjectEquality.areEqual(it, true) }?.let {
            journeyClient.sendClientResponse(journeyId, payload, callback)
        } ?: run {
            CoroutineScope(Dispatchers.Main).launch {
                // lastResponse is read when the coroutine runs on the main thread, not at the
                // moment the poll succeeded.
                journeyClient.journeyManager.lastResponse?.let {
                    journeyClient.finishStep(it, callback)
                } ?: run {
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.idoError(
                            TSIdoSdkError(
                                TSIdoErrorCode.InternalError,
                                StringDecoder.decode("Y0I6l")
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onError(code: Int?, message: String?) {
        val context = journeyClient.context
        TSLog.e(context, IdoSDKModule, StringDecoder.decode("Y0IYT") + message)
        // The code and message are passed on unchanged, even when null.
        journeyClient.handleErrorResponse(code, message, callback)
    }
}
