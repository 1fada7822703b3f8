/*
 * When run, passes the token to the journey manager's response handler and delivers its result to
 * the callback as a success.
 */
package a

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoServiceResponse
import journey.ServerCommunicator as IdoSession

class SuccessTask(
    private val callback: TSIdoCallback<TSIdoServiceResponse>,
    private val session: IdoSession,
    private val token: String
) {
    fun run() {
        callback.idoSuccess(session.journeyManager.handleJourneyResponse(token))
    }
}
