/*
 * Uploads one face image, given as format and content strings, to a device session's face-auth
 * endpoint. addImageToAuthSession builds the service through TSIDVNetworkManager on every call,
 * then sends the POST with a bearer token and hands back the raw network response. Any thrown
 * error is logged and becomes null, and a service that could not be built also yields null, so
 * callers cannot tell these apart from the return value alone.
 */
package com.obridex.identityverification.logic.imagedetction.imp.networking.requests.faceAuth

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

object TSAddFaceAuthImageSessionRequest {

    internal fun addImageToAuthSession(
        context: Context,
        baseUrl: String,
        accessToken: String,
        deviceSessionID: String,
        format: String,
        content: String,
    ): TSNetworkResponse<TSAddFaceAuthImageResponse>? {

        return try {
            // No retryable argument is passed, so create's default of false applies to this
            // upload.
            val transmitApiService = TSIDVNetworkManager.create(
                context = context,
                moduleInfoCoreImp = TSVerifyIDModuleInfo,
                baseUrl = baseUrl,
                forbiddenUrls = TSVerifyIDModuleInfo.endpointIgnoreList(context = context),
                service = TSAddFaceAuthImageApiService::class.java
            )

            TSLog.d(context, TSVerifyIDModuleInfo, "Add Image to face auth session")

            // The dsid path segment comes from deviceSessionID, so "abc" targets
            // api/v1/face-auth/abc/image.
            transmitApiService?.addImageToAuthSession(
                authHeader = "Bearer $accessToken",
                deviceSessionId = deviceSessionID,
                addImage = TSAddFaceAuthImageRequest(format = format, content = content)
            )?.execute()
        } catch (error: Throwable) {
            // A throwable without a message is logged with an empty string.
            TSLog.e(context, TSVerifyIDModuleInfo, error.message ?: "", error)
            null
        }
    }

    interface TSAddFaceAuthImageApiService {
        @Headers("Content-Type: application/json")
        @POST("api/v1/face-auth/{dsid}/image")
        fun addImageToAuthSession(
            @Header("Authorization") authHeader: String,
            @Path("dsid") deviceSessionId: String,
            @Body addImage: TSAddFaceAuthImageRequest
        ): TSCall<TSAddFaceAuthImageResponse>
    }

    /**
     * Gson sends this as the JSON object with format and content keys.
     */
    data class TSAddFaceAuthImageRequest(
        @SerializedName("format")
        val format: String,
        @SerializedName("content")
        val content: String)

    data class TSAddFaceAuthImageResponse(
        @SerializedName("feedback")
        val feedback: String?)
}
