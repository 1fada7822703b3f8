/*
 * Fetches the current state of a device session's face-auth flow with a GET to its status
 * endpoint. getAuthSessionStatus builds the service through TSIDVNetworkManager with positional
 * arguments, sends the bearer token and session id, and returns the raw network response. Any
 * thrown error is logged and becomes null, as does a service that could not be built.
 */
package com.obridex.identityverification.logic.imagedetction.imp.networking.requests.faceAuth

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.obridex.identityverification.logic.TSVerifyIDModuleInfo
import com.obridex.identityverification.logic.imagedetction.imp.networking.manager.TSIDVNetworkManager
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

object TSSessionFaceAuthStatusRequest {

    internal fun getAuthSessionStatus(
        context: Context,
        baseUrl: String,
        accessToken: String,
        deviceSessionId: String,
    ): TSNetworkResponse<TSSessionFaceAuthStatusResponse>? {

        return try {
            // Arguments here are positional and retryable is omitted, so a failed status request
            // uses create's default of false.
            val transmitApiService = TSIDVNetworkManager.create(
                context,
                TSVerifyIDModuleInfo,
                baseUrl,
                TSVerifyIDModuleInfo.endpointIgnoreList(context),
                TSSSessionFaceAuthStatusApiService::class.java
            )

            TSLog.d(context, TSVerifyIDModuleInfo, "getFaceAuthSessionStatus")

            transmitApiService?.getAuthSessionStatus("Bearer $accessToken",
                deviceSessionId)?.execute()
        } catch (error: Throwable) {
            TSLog.e(context, TSVerifyIDModuleInfo, error.message ?: "", error)
            null
        }
    }

    interface TSSSessionFaceAuthStatusApiService {
        /**
         * The request has no body, so unlike the image upload it declares no Content-Type header.
         */
        @GET("api/v1/face-auth/{dsid}/status")
        fun getAuthSessionStatus(@Header("Authorization") authHeader: String,
                                 @Path("dsid") deviceSessionId: String
        ): TSCall<TSSessionFaceAuthStatusResponse>
    }

    data class TSSessionFaceAuthStatusResponse(
        @SerializedName("status")
        val status: Status)

    /**
     * Includes the recapture and error values, like SessionFaceAuthStatus.
     */
    enum class Status {
        /**
         * Gson matches constants by these lowercase names, so a status of "processing" reads as
         * Processing.
         */
        @SerializedName("pending")
        Pending,

        @SerializedName("capturing")
        Capturing,

        @SerializedName("processing")
        Processing,

        @SerializedName("complete")
        Complete,

        @SerializedName("recapture")
        Recapture,

        @SerializedName("error")
        Error
    }
}
