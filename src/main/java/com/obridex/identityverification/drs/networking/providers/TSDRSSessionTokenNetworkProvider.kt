/*
 * Sends a risk session token to the verification backend and reduces the reply to a session ID or
 * an error text. The public saveSessionToken delegates to the private request object. That object
 * builds a Retrofit service through TSIDVNetworkManager and executes a POST carrying a bearer
 * token, and any exception there becomes a null response. The public method then maps each
 * TSNetworkResponse variant, including null, to a DRSResponse.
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

internal object TSDRSSessionTokenNetworkProvider {

    /**
     * Both fields can be null. This happens when no response was obtained, or when a successful
     * reply had no body.
     */
    internal data class DRSResponse(val sessionID: String?, val error: String?)

    fun saveSessionToken(context: Context, baseUrl: String, sessionID: String, accessToken: String, sessionToken: String): DRSResponse {
        val result = TSDRSSessionTokenRequest.saveSessionToken(context, baseUrl, sessionID, accessToken, sessionToken)

        return when(result) {
            is TSNetworkResponse.Success -> {
                val data = result.body
                TSLog.d(context, TSVerifyIDModuleInfo, "Session Token successfully sent")
                DRSResponse(data?.sessionId, null)
            }
            is TSNetworkResponse.ApiError -> DRSResponse(null, result.body.toString())
            is TSNetworkResponse.TSExternalNetworkError -> DRSResponse(null, result.error)
            is TSNetworkResponse.TSNetworkError -> DRSResponse(null, result.error.message)
            is TSNetworkResponse.UnknownError -> DRSResponse(null, result.error?.message)
            // A null result means the service was not created or the call threw, so the caller
            // gets neither an ID nor an error text.
            null -> DRSResponse(null, null)
        }
    }

    private object TSDRSSessionTokenRequest {
        fun saveSessionToken(context: Context, baseUrl: String, sessionID: String, accessToken: String, sessionToken: String): TSNetworkResponse<TSSaveSessionTokenResponseData>? {

            // runCatching turns any exception from service creation or execution into null. A null
            // service also yields null through the safe calls.
            return runCatching {
                val service = TSIDVNetworkManager.create<TSSaveSessionTokenApiService>(
                    context = context,
                    moduleInfoCoreImp = TSVerifyIDModuleInfo,
                    baseUrl = baseUrl,
                    forbiddenUrls = TSVerifyIDModuleInfo.endpointIgnoreList(context),
                    service = TSSaveSessionTokenApiService::class.java
                )
                TSLog.d(context, TSVerifyIDModuleInfo, "saveRiskSessionToken")
                // The access token goes in the Authorization header as "Bearer <token>", and the
                // session ID fills the path. For example, session ID abc gives
                // api/v1/verification/abc/risk-session-token relative to baseUrl. The risk token
                // is sent in the body under session_token.
                service?.saveSessionToken("Bearer $accessToken", sessionID, TSSaveSessionTokenRequestData(riskSessionToken = sessionToken))?.execute()
            }.getOrNull()
        }

        interface TSSaveSessionTokenApiService {
            @Headers("Content-Type: application/json")
            @POST("api/v1/verification/{sessionId}/risk-session-token")
            fun saveSessionToken(
                @Header("Authorization") authHeader: String,
                @Path("sessionId") sessionID: String,
                @Body tsSaveSessionTokenRequestData: TSSaveSessionTokenRequestData
            ): TSCall<TSSaveSessionTokenResponseData>
        }

        data class TSSaveSessionTokenRequestData(@SerializedName("session_token") val riskSessionToken: String)

        /**
         * Gson fills this by field name without Kotlin null checks, so a reply lacking session_id
         * can still produce a null sessionId here.
         */
        data class TSSaveSessionTokenResponseData(@SerializedName("session_id") val sessionId: String)
    }



}
