package com.obridex.identityverification.config.networking

import android.content.Context

import com.obridex.identityverification.config.TSIDVFetchConfig
import com.ts.coresdk.TSNetworkResponse

import java.util.Locale

/**
 * A singleton object for fetching SDK configuration from network calls
 * Provides methods for initializing the SDK with base URL and client ID and fetching SDK configuration from network.
 */
object TSIDVConfigNetworkProvider{

    /**
     * Empty until initialize is called; fetchConfig does not check this and will send the request
     * with whatever values are set.
     */
    private var baseUrl: String = ""
    private var clientId: String = ""

    /**
     * Initializes the SDK with base URL and client ID
     *
     * @param baseUrl - The base URL for API requests.
     * @param clientId - The client ID for the current application.
     */
    fun initialize(baseUrl: String, clientId: String) {
        this.baseUrl = baseUrl
        this.clientId = clientId
    }

    /**
     * Fetches the SDK configuration from the network
     *
     * @param context - The context for interacting with Android systems to fetch necessary information.
     */
    fun fetchConfig(context: Context): TSIDVFetchConfig? {
        // Every failure, including a null or non-success response and exceptions from the request,
        // collapses to null, so callers cannot tell a network error from a disabled or empty
        // response.
        return runCatching {
            val result = TSIDVConfigRequest.fetchConfig(
                context = context,
                baseUrl = baseUrl,
                clientId = clientId,
                language = getDeviceLanguage()
            )

            (result as? TSNetworkResponse.Success)?.body?.let {
                // Copies the response field by field into the config type; a field added to
                // TSFetchConfigResponse is dropped unless it is also passed here.
                TSIDVFetchConfig(
                    it.sdkEnabled,
                    it.endpointIgnoreList,
                    it.isLoggerEnabled,
                    it.strings,
                    it.statusRequestCount,
                    it.statusRequestInterval,
                    it.consent,
                    it.branding,
                    it.icons,
                    it.introduction
                )
            }
        }.getOrNull()
    }

    /**
     * Retrieves the raw string representation of the device's language
     */
    private fun getDeviceLanguage() = Locale.getDefault(Locale.Category.DISPLAY).language
}
