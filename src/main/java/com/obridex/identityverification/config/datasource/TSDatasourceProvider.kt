package com.obridex.identityverification.config.datasource

import android.content.Context

import com.obridex.identityverification.config.TSIDVFetchConfig
import com.ts.coresdk.ITSModuleInfo

/**
 * Interface defining the methods for fetching and saving data from and to a data source
 */
interface TSDatasourceProvider {

    /**
     * Fetches a TSIDVFetchConfig from the data source
     *
     * @param context - The context for interacting with Android systems to fetch necessary information.
     * @param moduleInfo - The ITSModuleInfo instance associated with the module.
     */
    fun fetchConfig(context: Context, moduleInfo: ITSModuleInfo): TSIDVFetchConfig?

    /**
     * Persists a given TSIDVFetchConfig to a data source
     *
     * @param context - The context for interacting with Android systems to fetch necessary information.
     * @param moduleInfo - The ITSModuleInfo instance associated with the module.
     * @param fetchConfig - The TSIDVFetchConfig to be saved.
     */
    fun saveConfig(context: Context, moduleInfo: ITSModuleInfo, fetchConfig: TSIDVFetchConfig)
}
