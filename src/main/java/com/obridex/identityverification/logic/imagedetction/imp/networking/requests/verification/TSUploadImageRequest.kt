/*
 * Uploads one image to a verification session and returns the server's verdict. uploadImage builds
 * a TSSUploadImageApiService through TSIDVNetworkManager, nests its arguments in a
 * TSImageModelRequest inside a TSUploadImageRequest, and runs the call with execute. The
 * TSUploadImageResponse says whether the set is complete, carries feedback text and lists the
 * CameraImageTypes still missing.
 */
package com.obridex.identityverification.logic.imagedetction.imp.networking.requests.verification

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.obridex.identityverification.logic.TSVerifyIDModuleInfo
import com.obridex.identityverification.logic.imagedetction.imp.networking.manager.TSIDVNetworkManager
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

object TSUploadImageRequest {

    const val OK = "ok"

    /**
     * Gson writes this as one "image" object, so the JSON body is {"image": {"image_id", "format",
     * "image_type", "content"}}.
     */
    data class TSUploadImageRequest(
        @SerializedName(value = "image")
        val image: TSImageModelRequest
    )

    data class TSImageModelRequest(
        @SerializedName(value = "image_id")
        val imageID: String,
        @SerializedName(value = "format")
        val format: String,
        @SerializedName(value = "image_type")
        val imageType: String,
        @SerializedName(value = "content")
        val content: String,
    )

    /**
     * Parsed reply. missingImages holds the CameraImageTypes the server still expects, and
     * customFeedback may be null.
     */
    data class TSUploadImageResponse(
        @SerializedName(value = "complete")
        val complete: Boolean,
        @SerializedName(value = "feedback")
        var feedback: String,
        @SerializedName(value = "missing_images")
        val missingImages: List<CameraImageTypes>,
        @SerializedName(value = "custom_feedback")
        val customFeedback: String?
    )

    interface TSSUploadImageApiService {
        /**
         * Content-Type is always JSON, and the {sessionId} path segment is filled from the
         * sessionID argument.
         */
        @Headers("Content-Type: application/json")
        @POST("api/v1/verification/{sessionId}/images")
        fun uploadImage(
            @Header("Authorization") authHeader: String,
            @Header("ts-extended-errors") extendedErrors: Boolean,
            @Path("sessionId") sessionID: String,
            @Body uploadImage: TSUploadImageRequest
        ): TSCall<TSUploadImageResponse>
    }

    /**
     * Returns null when the service cannot be created or any step throws; in the throwing case the
     * Throwable is also logged.
     */
    internal fun uploadImage(
        context: Context,
        baseUrl: String,
        accessToken: String,
        sessionID: String,
        format: String,
        imageType: String,
        content: String,
        image_id : String
    ): TSNetworkResponse<TSUploadImageResponse>? {
        try {
            val apiService =
                TSIDVNetworkManager.create(
                    context,
                    TSVerifyIDModuleInfo,
                    baseUrl,
                    TSVerifyIDModuleInfo.endpointIgnoreList(context),
                    TSSUploadImageApiService::class.java, true
                )
            TSLog.d(context, TSVerifyIDModuleInfo, "uploadImage")
            // The token gets a "Bearer " prefix and extended errors are always requested. Line
            // breaks are stripped from content, so "ab\ncd" is sent as "abcd".
            return apiService?.uploadImage(
                "Bearer $accessToken",
                true,
                sessionID,
                TSUploadImageRequest(
                    TSImageModelRequest(
                        image_id,
                        format,
                        imageType,
                        content.replace("\n", "")
                    )
                )
            )?.execute()
        } catch (t: Throwable) {
            TSLog.e(context, TSVerifyIDModuleInfo, t.message ?: "", t)
            return null
        }
    }

}
