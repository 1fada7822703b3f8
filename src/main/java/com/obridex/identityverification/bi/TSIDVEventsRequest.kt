/*
 * Posts one BI event as JSON to the events endpoint of a verification session. sendBIEvent builds
 * the service through TSIDVNetworkManager with the module info and the endpoint ignore list. It
 * then serializes the event with JsonStringConvertor, wraps the result as a UTF-8 JSON request
 * body and runs the call with execute. Failures at any step are caught and discarded.
 */
package com.obridex.identityverification.bi

import android.content.Context
import com.obridex.identityverification.logic.TSVerifyIDModuleInfo
import com.obridex.identityverification.logic.imagedetction.imp.networking.manager.TSIDVNetworkManager
import com.ts.coresdk.JsonStringConvertor
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

internal object TSIDVEventsRequest {

    /**
     * The {sessionId} path segment is filled from the sessionID argument, and the caller supplies
     * the complete Authorization value, for example "Bearer abc".
     */
    private interface TSBIEventApiService {
        @Headers("Content-Type: application/json")
        @POST("api/v1/verification/{sessionId}/events")
        fun sendBIEvent(
            @Header("Authorization") authHeader: String,
            @Path("sessionId") sessionID: String,
            @Body biEvent: RequestBody
        ): TSCall<Void>
    }

    fun sendBIEvent(
        context: Context,
        baseUrl: String,
        accessToken: String,
        sessionID: String,
        biEvent: TSBIEvent
    ): TSNetworkResponse<Void>? {
        // This catch covers service creation, logging and the request itself, so no Throwable
        // leaves this method.
        try {
            val apiService: TSBIEventApiService? =
                TSIDVNetworkManager.create(
                    context,
                    TSVerifyIDModuleInfo,
                    baseUrl,
                    TSVerifyIDModuleInfo.endpointIgnoreList(context = context),
                    TSBIEventApiService::class.java
                )

            TSLog.d(context, TSVerifyIDModuleInfo, "sendBIEvent")
            var jsonString: String? = null

            // If serialization throws, jsonString stays null and the request is skipped without
            // notice.
            try {
                jsonString = JsonStringConvertor.convertModelToJsonString(biEvent)
            } catch (_: Throwable) {
            }

            jsonString?.let {
                val requestBody: RequestBody =
                    it.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                // A null service from create also means nothing is sent.
                apiService?.let {
                    val response: TSCall<Void> =
                        it.sendBIEvent("Bearer $accessToken", sessionID, requestBody)
                    // The response object is not read; the event is sent once and not retried.
                    response.execute()
                }
            }

            return null
        } catch (_: Throwable) {
            return null
        }
    }
}
