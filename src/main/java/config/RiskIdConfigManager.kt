package config

import android.content.Context
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel
import com.ts.coresdk.crypto.logic.TSRegularKeyPair

/**
 * Process-wide state of the risk SDK: the remote configuration in force, the device key pair and
 * whether the host app stopped collection.
 */
class RiskIdConfigManager private constructor(context: Context) {

    /**
     * Keeps the application context rather than the one passed in, since this singleton outlives
     * any activity.
     */
    val applicationContext: Context = context.applicationContext

    @JvmField
    @Volatile
    var configuration: TSRiskIDConfigurationModel? = null

    @JvmField
    @Volatile
    var keyPair: TSRegularKeyPair? = null

    @Volatile
    var isStopped: Boolean = false

    /** Collection runs unless the app stopped it or the configuration turned the SDK off. */
    val isRunning: Boolean
        get() = !isStopped && configuration?.sdkEnabled != false

    /**
     * Same value as isRunning: with no configuration loaded the SDK counts as enabled.
     */
    fun isSdkEnabled(): Boolean = isRunning

    /** Null until a configuration is loaded. */
    fun supportedActions(): List<String>? = configuration?.actions

    fun maxParallelRequests(): Int? = configuration?.maxParallelRequests

    fun certificatePins(): List<String>? = configuration?.certificatePins

    /**
     * Unlike the other getters, never null; no configuration gives an empty list.
     */
    fun getEndpointIgnoreList(): List<String> = configuration?.endpointIgnoreList ?: emptyList()

    fun getDisabledFeatures(): List<String>? = configuration?.disabledFeatures

    val enabledFeatures: List<String>?
        get() = configuration?.enabledFeatures

    fun getLocationConfiguration(): TSRiskIDConfigurationModel.LocationConfigModel? = configuration?.locationConfig

    val model: TSRiskIDConfigurationModel.LocationConfigModel?
        get() = getLocationConfiguration()

    companion object {
        @Volatile
        private var instance: RiskIdConfigManager? = null

        @JvmStatic
        fun getInstance(context: Context): RiskIdConfigManager =
            instance ?: synchronized(this) {
                // Checked again under the lock so racing callers build one instance; later calls
                // ignore their context.
                instance ?: RiskIdConfigManager(context).also { instance = it }
            }
    }
}
