package com.obridex.identityverification.config

import android.content.Context

import com.obridex.identityverification.config.datasource.TSConfigDatasourceProvider
import com.obridex.identityverification.config.networking.TSIDVConfigNetworkProvider
import com.obridex.identityverification.image_processing.downloadImageForCache
import com.obridex.identityverification.logic.TSVerifyIDModuleInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * TSIDVConfigManager is a central service for managing the config for Identity Verification
 */
object TSIDVConfigManager {

    /**
     * Records where the held config came from, so getUpdatedConfig can skip a server fetch only
     * when the held config already came from the server.
     */
    enum class FetchConfigSource { Server, Datasource }

    data class FetchConfigModel(val configModel: TSIDVFetchConfig,
                                val fetchConfigSource: FetchConfigSource)
    // region Properties

    internal val configNetworkProvider = TSIDVConfigNetworkProvider
    internal val configDatasourceProvider = TSConfigDatasourceProvider

    /**
     * Null until a datasource or server fetch succeeds; initialize writes it outside the mutex, so
     * it can change while getUpdatedConfig holds the lock.
     */
    private var fetchConfigModel: FetchConfigModel? = null
    private val mutex = Mutex()

    // end region

    val currentConfig: TSIDVFetchConfig
        get() = fetchConfigModel?.configModel ?: TSIDVFetchConfig()

    fun initialize(context: Context, baseUrl: String, clientId: String) {
        // load the config on a background thread
        GlobalScope.launch(Dispatchers.IO) {
            // try to grab the config from the datasource
            configDatasourceProvider.fetchConfig(context, TSVerifyIDModuleInfo)?.let { datasourceConfig ->
                fetchConfigModel = FetchConfigModel(datasourceConfig, FetchConfigSource.Datasource)
            }

            // Must run before the server fetch below, both here and in getUpdatedConfig, which
            // relies on initialize having been called.
            configNetworkProvider.initialize(baseUrl, clientId)

            // if there is no config from the datasource, fetch from the server
            if (fetchConfigModel == null) {
                // Skipped when the datasource supplied a config, so that config stays marked
                // Datasource and the next getUpdatedConfig call still goes to the server.
                configNetworkProvider.fetchConfig(context)?.let { serverConfig ->
                    fetchConfigModel = FetchConfigModel(serverConfig, FetchConfigSource.Server)
                }
            }

            // Whichever source won, its logo is downloaded into the image cache ahead of use.
            fetchConfigModel?.configModel?.branding?.logoUrl?.let {
                it.downloadImageForCache(context)
            }
        }
    }

    /**
     * On a failed fetch this returns a default config without storing it, so an earlier datasource
     * config is kept.
     */
    suspend fun getUpdatedConfig(context: Context): TSIDVFetchConfig {
        mutex.withLock { // serialise concurrent config fetches
            // already have the config from the server
            if (fetchConfigModel?.fetchConfigSource == FetchConfigSource.Server) fetchConfigModel?.configModel?.let {
                return it
            }

            // fetch from the server
            return configNetworkProvider.fetchConfig(context)?.let { serverConfig ->
                serverConfig.branding?.logoUrl?.let {
                    it.downloadImageForCache(context)
                }

                fetchConfigModel = FetchConfigModel(serverConfig, FetchConfigSource.Server)
                serverConfig
            } ?: TSIDVFetchConfig()
        }
    }

    /**
     * A reason "expired" looks up the key "expired_icon"; returns null when icons is absent or
     * lacks the key.
     */
    fun getIconFromReason(reason: String): String? {
        return currentConfig.icons?.get("${reason}_icon")
    }
}
