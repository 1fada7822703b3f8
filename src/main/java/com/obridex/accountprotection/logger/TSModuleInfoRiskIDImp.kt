/*
 * Supplies the core SDK logger with this module's identity: a fixed subsystem name and version,
 * the tenant taken from the runtime client ID, and an endpoint ignore list and enable flag read
 * from the risk config manager.
 */
package com.obridex.accountprotection.logger

import android.content.Context

import config.RiskIdConfigManager

import com.obridex.accountprotection.userdetails.TSRuntimeParamsManager
import com.ts.coresdk.ITSModuleInfo

object TSModuleInfoRiskIDImp : ITSModuleInfo {

    override fun subSystemName(): String {
        return "riskID"
    }

    override fun tenantID(): String {
        return TSRuntimeParamsManager.clientID
    }

    override fun version(): String {
        return "2.2.3"
    }

    override fun endpointIgnoreList(context: Context): List<String> {
        return RiskIdConfigManager.getInstance(context).getEndpointIgnoreList()
    }

    override fun isLoggerEnabled(context: Context): Boolean {
        // Logging stays off while no configuration has been loaded.
        return RiskIdConfigManager.getInstance(context).configuration?.isLoggerEnabled() ?: false
    }
}
