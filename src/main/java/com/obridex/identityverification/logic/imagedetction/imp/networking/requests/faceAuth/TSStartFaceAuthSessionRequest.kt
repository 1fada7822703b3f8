package com.obridex.identityverification.logic.imagedetction.imp.networking.requests.faceAuth

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.obridex.identityverification.logic.TSVerifyIDModuleInfo
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkManager
import com.ts.coresdk.TSNetworkResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Object responsible for initiating a Face Authentication session.
 *
 * This object sends a request to start a new Face Auth session and handles the API call using Retrofit.
 */
object TSStartFaceAuthSessionRequest {

    /**
     * Initiates a Face Authentication session by sending a request to the remote server.
     *
     * @param context The application context.
     * @param baseUrl The base URL for the networking call.
     * @param deviceSessionId The unique device session ID used to start the session.
     * @return A [TSNetworkResponse] containing the response from the server for the session start, or null on failure.
     */
    internal fun startAuthSession(
        context: Context,
        baseUrl: String,
        deviceSessionId: String
    ): TSNetworkResponse<StartFaceAuthSessionResponse>? {
        // Stays null when the service cannot be created, when the call throws, or when execute()
        // yields nothing, so callers must treat null as "no response" rather than as a server
        // reply.
        var apiResponse: TSNetworkResponse<StartFaceAuthSessionResponse>? = null
        // Catching Throwable means network, serialization and creation errors all end here and are
        // only logged; none of them reach the caller.
        try {
            // Initialize the API service for starting the face authentication session
            val apiService = TSNetworkManager.create(
                context,
                TSVerifyIDModuleInfo as ITSModuleInfo,
                baseUrl,
                TSVerifyIDModuleInfo.endpointIgnoreList(context),
                TSStartFaceAuthSessionApiService::class.java,
                false
            ) as TSStartFaceAuthSessionApiService?

            // Log the request for debugging
            TSLog.d(
                context,
                TSVerifyIDModuleInfo as ITSModuleInfo,
                "start face auth session"
            )

            // Make the API call to start the session using the provided device session ID
            apiResponse = apiService?.startAuthSession(deviceSessionId, StartFaceAuthSessionBodyRequest)?.execute()
        } catch (throwable: Throwable) {
            // Log any error that occurs during the session start process
            TSLog.e(
                context,
                TSVerifyIDModuleInfo as ITSModuleInfo,
                throwable.message ?: "",
                throwable
            )
        }
        // A non-null response may still carry an HTTP error, so callers need to check it before
        // reading sessionId or token.
        return apiResponse
    }

    /**
     * Object representing the request body to start a Face Authentication session.
     * It carries no fields.
     */
    object StartFaceAuthSessionBodyRequest

    /**
     * Data class representing the response from the server when a Face Authentication session is initiated.
     *
     * @property sessionId The unique identifier for the started session.
     * @property token The authentication token associated with the session.
     */
    data class StartFaceAuthSessionResponse(
        @SerializedName("session_id") val sessionId: String,
        @SerializedName("token") val token: String,
    )

    /**
     * Interface representing the API service for starting a Face Authentication session.
     */
    interface TSStartFaceAuthSessionApiService {
        /**
         * Sends a request to start a Face Authentication session for a given device session ID.
         *
         * @param deviceSessionId The unique session ID to start the session.
         * @param body The request body, which is empty for this API call.
         * @return A [TSCall] object containing the response from the server.
         */
        @Headers("Content-type: application/json")
        @POST("api/v1/face-auth/{dsid}/start")
        fun startAuthSession(
            @Path("dsid") deviceSessionId: String,
            @Body body: StartFaceAuthSessionBodyRequest,
        ): TSCall<StartFaceAuthSessionResponse>
    }
}
