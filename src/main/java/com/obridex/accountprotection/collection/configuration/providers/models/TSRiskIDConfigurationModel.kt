package com.obridex.accountprotection.collection.configuration.providers.models

import com.google.gson.annotations.SerializedName
import com.obridex.accountprotection.collection.datamanagement.location.LocationFetchStrategy

/**
 * The remote configuration of the risk SDK, as served by the "conf" endpoint and cached as JSON.
 * Every field is optional: Gson leaves absent fields null.
 */
data class TSRiskIDConfigurationModel(
    val sdkEnabled: Boolean? = null,
    val loggerEnabled: Boolean? = null,
    val publicKeyObj: TSPublicKeyModel? = null,
    val timeStamp: Long? = null,
    val deviceEventDataCollectionIgnoreList: List<String>? = null,
    val sdkDeviceDataCollectionIgnoreList: List<String>? = null,
    val rootDetectionSettings: RootDetectionSettings = RootDetectionSettings(),
    val endpointIgnoreList: List<String>? = null,
    val bufferInterval: Long? = null,
    val bufferSize: Int? = null,
    val actions: List<String>? = null,
    val staticDataInterval: Long? = null,
    val maxParallelRequests: Int? = null,
    val connectionTimeout: Long? = null,
    val requestRetryCount: Int? = null,
    val certificatePins: List<String>? = null,
    val enabledFeatures: List<String>? = null,
    val disabledFeatures: List<String>? = null,
    val viewsIgnoreList: List<String>? = null,
    val mobileScreensConfig: MobileScreensConfig? = null,
    val locationConfig: LocationConfigModel? = null,
) {
    /**
     * A missing loggerEnabled counts as false, the same as an explicit false.
     */
    fun isLoggerEnabled(): Boolean = loggerEnabled == true

    /** The server's public key that event payloads are encrypted for. */
    data class TSPublicKeyModel(val keyId: String? = null, val publicKey: String? = null)

    /**
     * The field defaults to an instance whose lists are all null, so a config without this section
     * still yields one.
     */
    data class RootDetectionSettings(
        val rootAppsList: List<String>? = null,
        val dangerousAppsList: List<String>? = null,
        val rootCloakAppsList: List<String>? = null,
        val suPathsList: List<String>? = null,
        val dangerousPropertiesList: HashMap<String, String>? = null,
        val readOnlyPathsList: List<String>? = null,
    )

    /**
     * Null in either list means none was sent, which is not the same as an empty list.
     */
    data class MobileScreensConfig(val screensIgnoreList: List<String>? = null, val screensAllowList: List<String>? = null)

    /**
     * Fetch strategies travel as the Int value of [LocationFetchStrategy]: 0 current, -1 last known,
     * -2 default, a positive number a last known location at most that many minutes old.
     */
    data class LocationConfigModel(
        @SerializedName("enabled") val isEnabled: Boolean = false,
        val queryTimeout: Long? = null,
        val triggerActionQueryTimeout: Long? = null,
        val defaultFetchStrategy: Int? = null,
        val actionFetchStrategies: Map<String, Int>? = null,
    ) {
        /**
         * Null when the server sent no default strategy; being a getter, it is mapped again on
         * every read.
         */
        val defaultLocationFetchStrategy: LocationFetchStrategy?
            get() = defaultFetchStrategy?.let(::strategyOf)
        /**
         * Keys are action names. The result is null, not empty, when no map was sent.
         */
        val actionLocationFetchStrategyMap: Map<String, LocationFetchStrategy>?
            get() = actionFetchStrategies?.mapValues { strategyOf(it.value) }

        /**
         * The two fixed strategies are matched first. Any other positive value becomes LastKnown
         * with that many minutes, so 15 gives LastKnown(15). Everything else falls to Default,
         * unknown negatives included.
         */
        private fun strategyOf(value: Int): LocationFetchStrategy = when {
            value == LocationFetchStrategy.ForceCurrentLocation.value -> LocationFetchStrategy.ForceCurrentLocation
            value == LocationFetchStrategy.ForceLastKnownLocation.value -> LocationFetchStrategy.ForceLastKnownLocation
            value > 0 -> LocationFetchStrategy.LastKnown(value)
            else -> LocationFetchStrategy.Default
        }
    }
}
