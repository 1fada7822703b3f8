/*
 * Sends the request that opens a verification session and returns the server's reply, or null on
 * failure. startSession builds an API service through TSIDVNetworkManager, wraps the start token
 * and desktop flag in a request body with a default consent object, and executes the POST. The
 * nested data classes use Gson key names for the outgoing body and for the returned session id,
 * settings and required image types.
 */
package com.obridex.identityverification.logic.imagedetction.imp.networking.requests.verification

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.obridex.identityverification.logic.TSVerifyIDModuleInfo
import com.obridex.identityverification.logic.imagedetction.imp.networking.manager.TSIDVNetworkManager
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkResponse

import retrofit2.http.Body
import retrofit2.http.POST

// Functions and data classes for making /start verification endpoint requests
internal object TSStartSessionRequest {
    /**
     * Returns null when no service is created or when anything thrown during creation or execution
     * is caught; otherwise it returns whatever execute yields.
     */
    internal fun startSession(
        context: Context,
        baseUrl: String,
        startToken: String,
        accessedFromDesktop: Boolean
    ): TSNetworkResponse<TSStartSessionResponse>? {
        return try {

            // Stays null if create returns no service, so the later safe call yields null without
            // sending anything.
            var response: TSCall<TSStartSessionResponse>? = null
            val service = TSIDVNetworkManager.create(
                context,
                TSVerifyIDModuleInfo,
                baseUrl,
                TSVerifyIDModuleInfo.endpointIgnoreList(context),
                TSStartSessionApiService::class.java
            )
            TSLog.d(context, TSVerifyIDModuleInfo, "start session")
            // Inside apply, startSession resolves to the service's interface method rather than
            // this outer function, because the receiver's member is chosen first.
            service?.apply {
                response = startSession(
                    TSStartSessionRequest(
                        accessedFromDesktop = accessedFromDesktop,
                        startToken = startToken,
                        consent = TSConsentRequest()
                    )
                )
            }

            response?.execute()

        } catch (e: Throwable) {
            // Catching Throwable covers errors as well as exceptions; the failure is logged with
            // an empty message when none exists.
            TSLog.e(
                context,
                TSVerifyIDModuleInfo,
                e.message ?: "",
                e
            )
            null
        }

    }

    //messages
    data class TSStartSessionRequest(
        @SerializedName("accessed_from_desktop")
        val accessedFromDesktop: Boolean,
        @SerializedName("start_token")
        val startToken: String,
        @SerializedName("client_type")
        val clientType: String = "mobile_sdk",
        @SerializedName("consent")
        val consent: TSConsentRequest
    )

    /**
     * startSession passes no arguments here, so every request carries granted true and this fixed
     * document id.
     */
    data class TSConsentRequest(
        @SerializedName("granted")
        val granted: Boolean = true,
        @SerializedName("document_id")
        val documentId: String = "sdf"
    )

    /**
     * sessionID and settings are declared non-null, but userToken may be absent.
     */
    data class TSStartSessionResponse(
        @SerializedName("user_token")
        val userToken: String?,
        @SerializedName("session_id")
        val sessionID: String,
        @SerializedName("settings")
        val settings: TSStartSessionSettingsResponse,
        @SerializedName("required_images")
        val requiredImages: List<CameraImageTypes>
    )

    /**
     * Key names mix camelCase and snake_case, so each annotation must match the server's key
     * exactly.
     */
    data class TSStartSessionSettingsResponse(
        @SerializedName("logoUrl")
        val logoUrl: String?,
        @SerializedName("theme")
        val theme: String?,
        @SerializedName("introType")
        val introType: String?,
        @SerializedName("lng")
        val lng: String?,
        @SerializedName("showProgressBarDuringProcessing")
        val showProgressBarDuringProcessing: String?,
        @SerializedName("refineImages")
        val refineImages: Boolean,
        @SerializedName("showAnalyzingText")
        val showAnalyzingText: String?,
        @SerializedName("show_consent_message")
        val showConsentMessage: Boolean,
        @SerializedName("loaderType")
        val loaderType: String?
    )

    //routes
    interface TSStartSessionApiService {

        // Relative route; the @Body parameter becomes the request body.
        @POST("api/v1/verification/start")
        fun startSession(@Body startSessionModel: TSStartSessionRequest): TSCall<TSStartSessionResponse>
    }
}
