/*
 * Loads the risk configuration and publishes it on a shared flow. It publishes any copy cached in
 * shared preferences first, then a fresh copy from the server, which is written back to the cache.
 * A single refresh can emit twice, once, or not at all. That depends on whether the cache is
 * readable and whether the server call returns null.
 */
package app.config.update

import android.content.Context
import com.google.gson.Gson
import com.obridex.accountprotection.collection.configuration.providers.TSRiskIDConfigurationServerProvider
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.obridex.accountprotection.userdetails.TSRuntimeParamsManager
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSSharedPreferencesSDK
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import runtime.strings.StringDecoder

internal class ConfigRepository {
    /**
     * Holds the application context rather than the caller's, so the repository does not keep a
     * short-lived context alive.
     */
    val appContext: Context

    constructor(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * Built with default settings: no replay and no buffer. So emit suspends until every current
     * collector takes the value, and a value emitted while nobody collects is dropped.
     */
    val _configFlow: MutableSharedFlow<TSRiskIDConfigurationModel> = MutableSharedFlow()
    val configFlow: SharedFlow<TSRiskIDConfigurationModel> = _configFlow.asSharedFlow()

    suspend fun refreshConfig() {
        val context = appContext

        // 1. Try loading from cache
        val cachedConfig = try {
            // A failing preferences read and malformed JSON both end as null, so a bad cache never
            // stops the server fetch below. This is the same store and key written at the end.
            TSSharedPreferencesSDK.getString(context, StringDecoder.decode("Y6t5"), StringDecoder.decode("Y6tF"), null)
                    ?.let { json ->
                        try {
                            Gson().fromJson(json, TSRiskIDConfigurationModel::class.java)
                        } catch (_: Throwable) {
                            null
                        }
                    }
        } catch (_: Throwable) {
            null
        }

        // The cached value goes out before the network call, so collectors get a configuration
        // while the fetch is pending.
        cachedConfig?.let {
            _configFlow.emit(it)
        }

        // 2. Fetch from server
        val networkConfig = TSRiskIDConfigurationServerProvider
                .fetchRiskIDConfiguration(context, TSRuntimeParamsManager.clientID) ?: return

        // 3. Emit & cache
        _configFlow.emit(networkConfig)

        // The cache write comes after the emit, and any failure here is only logged, so collectors
        // still receive the server config.
        try {
            val json = try {
                Gson().toJson(networkConfig)
            } catch (_: Throwable) {
                null
            }
            json?.let {
                TSSharedPreferencesSDK.putString(context, StringDecoder.decode("Y6t5"), StringDecoder.decode("Y6tF"), it)
            }
        } catch (t: Throwable) {
            // A throwable with a null message is not logged at all.
            t.message?.let {
                TSLog.e(context, TSModuleInfoRiskIDImp, it, t)
            }
        }

    }
}
