/*
 * Reports module info to the core SDK: a fixed name and version, logger off, tenant from
 * SdkConfiguration.clientId and a null ignore list. context must be set before it is read.
 */
package com.obridex.idosdk

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import journey.SdkConfiguration

object IdoSDKModule : ITSModuleInfo {
    override fun subSystemName(): String = "IdoSDK"

    override fun version(): String = "1.0.28.1"

    override fun isLoggerEnabled(context: Context): Boolean = false

    override fun tenantID(): String = SdkConfiguration.clientId

    override fun endpointIgnoreList(context: Context): List<String>? {
        return null
    }

    lateinit var context: Context

}
