/*
 * Reports this module's identity and settings to the core SDK through ITSModuleInfo: a fixed
 * subsystem name and version, the client ID from TSIDVInitializerManager, and logger and
 * ignore-list values read from the current TSIDVConfigManager config on each call.
 */
package com.obridex.identityverification.logic

import android.content.Context
import com.obridex.identityverification.api.TSIDVInitializerManager
import com.obridex.identityverification.config.TSIDVConfigManager
import com.ts.coresdk.ITSModuleInfo

object TSVerifyIDModuleInfo: ITSModuleInfo {
    private const val SUB_SYSTEM_NANE = "idv"
    override fun subSystemName(): String = SUB_SYSTEM_NANE

    override fun version(): String = "1.3.0"

    override fun tenantID(): String = TSIDVInitializerManager.clientID

    override fun isLoggerEnabled(context: Context): Boolean = TSIDVConfigManager.currentConfig.isLoggerEnabled

    override fun endpointIgnoreList(context: Context): List<String> = TSIDVConfigManager.currentConfig.endpointIgnoreList
}
