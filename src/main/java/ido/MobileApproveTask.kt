/*
 * Sends a mobile-approve request for a flow: a flow id is resolved from the options, the client
 * builds the payload from the caller's parameters, the id is stored in the journey manager, and
 * the mobile-approve server provider sends the payload. The nested callback passes failures and
 * responses back to the client, which reports them to the caller's callback.
 */
package ido

import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoEncryptionMode
import com.obridex.idosdk.TSIdoServiceResponse
import com.obridex.idosdk.TSIdoStartJourneyOptions
import com.ts.coresdk.crypto.session.CryptoSession
import app.location.model.SessionStarter.SessionCallback
import journey.ServerCommunicator as IdoClient

// Builds the mobile-approve payload from the given parameters and sends it to the server.
class MobileApproveTask(
    private val client: IdoClient,
    private val options: TSIdoStartJourneyOptions?,
    private val params: Map<String, String>,
    private val callback: TSIdoCallback<TSIdoServiceResponse>
) {

    suspend fun invokeSuspend() {
        val flowId = client.generateIfBlank(options?.flowId)

        val payload = client.buildMobileApprovePayload(params, options, flowId)

        client.journeyManager.journeyJson = flowId

        // Full encryption is asked for only when options is set and its mode is Full; null options
        // send false.
        client.mobileApproveServerProvider.sendDataToServer(
            payload,
            StartJourneyParamsCallback(client, callback),
            IdoSDKModule,
            options?.encryptionMode == TSIdoEncryptionMode.Full
        )
    }

    class StartJourneyParamsCallback(
        private val client: IdoClient,
        private val callback: TSIdoCallback<TSIdoServiceResponse>
    ) : SessionCallback {
        override fun onFailure(status: Int?, error: String?) {
            client.handleErrorResponse(status, error, callback)
        }

        override fun onSuccess2(response: String?, session: CryptoSession?) {
            client.cryptoSession = session
            client.handleServiceResponse(callback, response)
        }
    }
}
