package com.obridex.identityverification.config.networking

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.obridex.identityverification.config.TSBrandingFetchConfig
import com.obridex.identityverification.config.TSConsentFetchConfig
import com.obridex.identityverification.config.TSIDVTextIcon
import com.obridex.identityverification.logic.TSVerifyIDModuleInfo
import com.obridex.identityverification.logic.imagedetction.imp.networking.manager.TSIDVNetworkManager
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkResponse

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Internal object dedicated to managing the SDK configuration setup network requests.
 * Contains the necessary data entities for handling configuration responses.
 */
internal object TSIDVConfigRequest {

    /**
     * Performs the actual fetch request to obtain the SDK configuration.
     *
     * @param context - The context for interacting with Android systems to fetch necessary information.
     * @return The response from the fetch request
     */
    fun fetchConfig(
        context: Context,
        baseUrl: String,
        clientId: String,
        language: String
    ): TSNetworkResponse<TSFetchConfigResponse>? = runCatching {
        // The whole request runs inside runCatching, so an exception while building the service or
        // executing the call returns null instead of propagating.
        TSIDVNetworkManager
            .create(
                context = context,
                moduleInfoCoreImp = TSVerifyIDModuleInfo,
                baseUrl = baseUrl,
                forbiddenUrls = TSVerifyIDModuleInfo.endpointIgnoreList(context),
                service = TSFetchConfigApiService::class.java
            )
            .also { TSLog.d(context, TSVerifyIDModuleInfo, "fetchConfig") }
            ?.fetchConfig(clientId, language, context.packageName, logoFormat = "png")
            ?.execute()
    }.getOrNull()

    /**
     * The API service for the fetch configuration request.
     * Defines the endpoint and headers required for the configuration retrieval.
     */
    interface TSFetchConfigApiService {

        // A GET with no body still declares a JSON content type; the parameters travel only as
        // query values, for example ?clientId=...&lang=en&appBundle=<package>&logoFormat=png.
        @Headers("Content-Type: application/json")
        @GET(value = "api/v1/sdk-settings")
        fun fetchConfig(
            @Query("clientId") clientId: String,
            @Query("lang") language: String,
            @Query("appBundle") packageName: String,
            @Query("logoFormat") logoFormat: String
        ): TSCall<TSFetchConfigResponse>
    }

    /**
     * Represents the structure of the response received from the fetch configuration request.
     * Encapsulates various SDK settings and configurations.
     */
    data class TSFetchConfigResponse(
        @SerializedName("sdk_enabled") val sdkEnabled: Boolean,
        @SerializedName("endpoint_ignore_list") val endpointIgnoreList: List<String>,
        @SerializedName("is_logger_enabled") val isLoggerEnabled: Boolean,
        @SerializedName("strings") val strings: Map<String, String>,
        @SerializedName("status_request_count") val statusRequestCount: Int,
        @SerializedName("status_request_interval") val statusRequestInterval: Int,
        @SerializedName("consent") val consent: TSConsentFetchConfig? = null,
        @SerializedName("branding") val branding: TSBrandingFetchConfig? = null,
        @SerializedName("icons") val icons: Map<String, String>? = null,
        @SerializedName("introduction") val introduction: List<TSIDVTextIcon>? = null
    )
}
