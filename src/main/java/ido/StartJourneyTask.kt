/*
 * Starts a journey of the given type: a flow id is resolved from the options, the client builds
 * the start payload with the journey type, the id is stored in the journey manager, and the
 * start-journey server provider sends the payload. StartJourneyCallback hands the crypto session
 * and response, or the failure status and message, back to the client for reporting to the caller.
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

// Builds the start-journey payload for the flow and sends it to the journey server.
class StartJourneyTask(
    private val client: IdoClient,
    private val options: TSIdoStartJourneyOptions?,
    private val journeyType: String,
    private val callback: TSIdoCallback<TSIdoServiceResponse>
) {

    suspend fun invokeSuspend() {
        val flowId = client.generateIfBlank(options?.flowId)

        val payload = client.buildStartJourneyPayload(journeyType, options, flowId)

        client.journeyManager.journeyJson = flowId

        client.startJourneyServerProvider.sendDataToServer(
            payload,
            StartJourneyCallback(client, callback),
            IdoSDKModule,
            options?.encryptionMode == TSIdoEncryptionMode.Full
        )
    }

    class StartJourneyCallback(
        private val client: IdoClient,
        private val callback: TSIdoCallback<TSIdoServiceResponse>
    ) : SessionCallback {
        override fun onFailure(status: Int?, error: String?) {
            client.handleErrorResponse(status, error, callback)
        }

        override fun onSuccess2(response: String?, session: CryptoSession?) {
            // The session is stored first, replacing any earlier one, even when it is null.
            client.cryptoSession = session
            client.handleServiceResponse(callback, response)
        }
    }
}
