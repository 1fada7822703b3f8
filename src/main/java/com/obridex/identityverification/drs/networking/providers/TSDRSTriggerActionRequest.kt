/*
 * Posts a trigger-action token for one verification session and returns the raw TSNetworkResponse.
 * A TSTriggerActionApiService is built for each call with TSIDVNetworkManager. The token is
 * wrapped in TSTriggerActionRequestData, and the call is run with execute() before its response is
 * handed back.
 */
package com.obridex.identityverification.drs.networking.providers

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.obridex.identityverification.logic.TSVerifyIDModuleInfo
import com.obridex.identityverification.logic.imagedetction.imp.networking.manager.TSIDVNetworkManager
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkResponse

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

internal object TSDRSTriggerActionRequest {

    fun sendTriggerActionToken(
        context: Context,
        baseUrl: String,
        sessionID: String,
        accessToken: String,
        triggerActionToken: String
    ): TSNetworkResponse<TSTriggerActionResponseData>? {
        // Any Throwable, whether from building the service or from running the call, becomes a
        // null result instead of propagating.
        return try {
            // The as? cast gives null if the created object is not this interface. The safe calls
            // below then return null without sending anything.
            val triggerActionService = TSIDVNetworkManager.create(
                context = context,
                moduleInfoCoreImp = TSVerifyIDModuleInfo,
                baseUrl = baseUrl,
                forbiddenUrls = TSVerifyIDModuleInfo.endpointIgnoreList(context),
                service = TSTriggerActionApiService::class.java
            ) as? TSTriggerActionApiService

            TSLog.d(context, TSVerifyIDModuleInfo, "sendTriggerActionToken")
            // For accessToken "abc" and sessionID "s1", this posts to
            // api/v1/verification/s1/action-token under baseUrl with the header "Authorization:
            // Bearer abc".
            triggerActionService?.sendTriggerActionToken(
                authHeader = "Bearer $accessToken",
                sessionID = sessionID,
                triggerActionData = TSTriggerActionRequestData(actionToken = triggerActionToken)
            )?.execute()
        } catch (_: Throwable) {
            null
        }
    }

    interface TSTriggerActionApiService {
        @Headers("Content-Type: application/json")
        @POST("api/v1/verification/{sessionId}/action-token")
        fun sendTriggerActionToken(
            @Header("Authorization") authHeader: String,
            @Path("sessionId") sessionID: String,
            @Body triggerActionData: TSTriggerActionRequestData
        ): TSCall<TSTriggerActionResponseData>?
    }

    /**
     * Gson writes this body as {"action_token": ...}.
     */
    data class TSTriggerActionRequestData(
        @SerializedName("action_token")
        val actionToken: String
    )

    internal data class TSTriggerActionResponseData(
        @SerializedName("session_id")
        val sessionId: String
    )
}
