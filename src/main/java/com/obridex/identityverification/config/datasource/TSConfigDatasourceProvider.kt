package com.obridex.identityverification.config.datasource

import android.content.Context

import com.obridex.identityverification.config.TSIDVFetchConfig
import com.ts.coresdk.ITSModuleInfo

/**
 * Singleton class responsible for fetching and saving data from and to SharedPrefences
 */
object TSConfigDatasourceProvider {

    /**
     * Fetches a TSIDVFetchConfig from the data source
     *
     * @param context - The context for interacting with Android systems to fetch necessary information.
     * @param moduleInfo - The ITSModuleInfo instance associated with the module.
     */
    fun fetchConfig(context: Context, moduleInfo: ITSModuleInfo): TSIDVFetchConfig? {
        // Delegates to the SharedPreferences provider, so a missing entry or unparseable stored
        // JSON comes back as null rather than an exception.
        return TSSharedPrefencesDatasourceProvider.fetchConfig(context, moduleInfo)
    }

    /**
     * Persists a given TSIDVFetchConfig to a data source
     *
     * @param context - The context for interacting with Android systems to fetch necessary information.
     * @param moduleInfo - The ITSModuleInfo instance associated with the module.
     * @param fetchConfig - The TSIDVFetchConfig to be saved.
     */
    fun saveConfig(context: Context, moduleInfo: ITSModuleInfo, fetchConfig: TSIDVFetchConfig) {
        // Saving is best effort: if the config cannot be serialized, nothing is written and any
        // previously stored value stays in place.
        TSSharedPrefencesDatasourceProvider.saveConfig(context, moduleInfo, fetchConfig)
    }
}
