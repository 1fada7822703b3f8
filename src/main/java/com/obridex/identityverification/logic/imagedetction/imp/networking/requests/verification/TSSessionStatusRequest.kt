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
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * Object that handles the status retrieval for a given session.
 * This object sends a GET request to retrieve the session status using Retrofit and handles the response.
 */
object TSSessionStatusRequest {

    /**
     * Retrieves the status of a session by making a GET request to the server.
     *
     * @param context The application context.
     * @param baseUrl The base URL for the networking call.
     * @param accessToken The access token used for authentication.
     * @param sessionID The session ID to retrieve the status for.
     * @return A [TSNetworkResponse] containing the response from the server for the session status, or null on failure.
     */
    internal fun getSessionStatus(
        context: Context,
        baseUrl: String,
        accessToken: String,
        sessionID: String
    ): TSNetworkResponse<TSSessionStatusResponse>? {
        // Null here is the only failure signal, because every exception below is logged and
        // swallowed.
        var apiResponse: TSNetworkResponse<TSSessionStatusResponse>? = null
        // Unlike the face auth request, this builds the service through TSIDVNetworkManager with
        // no trailing flag, so the two requests may be set up differently.
        try {
            // Initialize the API service to perform the session status request
            val apiService = TSIDVNetworkManager.create(
                context,
                TSVerifyIDModuleInfo as ITSModuleInfo,
                baseUrl,
                TSVerifyIDModuleInfo.endpointIgnoreList(context),
                TSSessionStatusApiService::class.java
            ) as TSSessionStatusApiService?

            // Log the session status request
            TSLog.d(
                context,
                TSVerifyIDModuleInfo as ITSModuleInfo,
                "getSessionStatus"
            )

            // Make the API call to get the session status
            val apiCall = apiService?.getStatus("Bearer $accessToken", sessionID)
            // execute() runs the call synchronously and blocks the calling thread, so this must
            // not run on the main thread.
            apiResponse = apiCall?.execute()
        }  catch (throwable: Throwable) {
            // Log any error that occurs during the session status request
            TSLog.e(
                context,
                TSVerifyIDModuleInfo as ITSModuleInfo,
                throwable.message ?: "",
                throwable
            )
        }
        // A returned response still needs its status checked; status is declared non-null, but
        // Gson can leave it null when the field is missing or holds an unlisted value.
        return apiResponse
    }

    /**
     * Interface representing the API service for retrieving session status.
     */
    interface TSSessionStatusApiService {
        /**
         * Retrieves the status of a session using the provided session ID and authorization header.
         *
         * @param authHeader The Authorization header value in the format "Bearer <token>".
         * @param sessionID The session ID used to fetch the status.
         * @return A [TSCall] object containing the response from the server.
         */
        @GET("api/v1/verification/{sessionId}/status")
        fun getStatus(@Header("Authorization") authHeader: String,
                      @Path("sessionId") sessionID: String,
        ) : TSCall<TSSessionStatusResponse>
    }

    /**
     * Data class representing the response received from the session status API.
     *
     * @property recaptureReason The reason for recapturing data, if applicable.
     * @property status The current status of the session, using the [SessionStatus] enum.
     * @property callbackUrl The callback URL, if any.
     * @property state The current state of the session
     * @property missingImages The list of missing images, if any.
     */
    data class TSSessionStatusResponse(
        @SerializedName("recapture_reason") val recaptureReason: String?,
        @SerializedName("status") val status: SessionStatus,
        @SerializedName("callbackUrl") val callbackUrl: String?,
        @SerializedName("state") val state: String?,
        @SerializedName("missing_images") val missingImages: List<CameraImageTypes>?
    )

    /**
     * Enum representing possible reasons for the document recapture.
     */
    enum class RecaptureReason {
        /**
         * The response keeps recaptureReason as a raw String, so this enum is not applied to it
         * automatically; comparisons must use these serialized names, such as "image_missing",
         * rather than the constant names.
         */
        @SerializedName("image_missing") ImageMissing,                // The image is missing
        @SerializedName("document_expired") DocExpired,               // The document has expired
        @SerializedName("document_not_supported") DocNotSupported,    // The document type is not supported
        @SerializedName("document_damaged") DocDamaged,                 // The document is damaged
        @SerializedName("poor_image_quality") PoorImageQuality       // The image quality is poor
    }
}
