/*
 * Saves and loads a TSIDVFetchConfig as JSON in shared preferences, under one fixed key within the
 * module's subsystem name.
 */
package com.obridex.identityverification.config.datasource

import android.content.Context

import com.google.gson.Gson
import com.obridex.identityverification.config.TSIDVFetchConfig
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.JsonStringConvertor
import com.ts.coresdk.TSSharedPreferencesSDK

/**
 * Singleton class responsible for fetching and saving data from and to SharedPrefences
 */
internal object TSSharedPrefencesDatasourceProvider : TSDatasourceProvider {

    private const val CONFIG_KEY = "idv_config"

    override fun fetchConfig(context: Context, moduleInfo: ITSModuleInfo): TSIDVFetchConfig? {
        val configStr = TSSharedPreferencesSDK.getString(context, moduleInfo.subSystemName(), CONFIG_KEY, null)
        // A missing entry and JSON that fails to parse both give null, so callers cannot tell them
        // apart.
        return configStr?.runCatching { JsonStringConvertor.convertJsonStringToModel<TSIDVFetchConfig>(this) }?.getOrNull()
    }

    override fun saveConfig(context: Context, moduleInfo: ITSModuleInfo, fetchConfig: TSIDVFetchConfig) {
        // If serialization throws, nothing is written and any config stored earlier stays in
        // place.
        JsonStringConvertor.runCatching { convertModelToJsonString(fetchConfig) }.getOrNull()?.let {
            TSSharedPreferencesSDK.putString(context, moduleInfo.subSystemName(), CONFIG_KEY, it)
        }
    }
}
