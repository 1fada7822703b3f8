package com.ts.coresdk

import android.content.Context

/**
 * Implemented by each subsystem; the network layer passes it to logging and service creation so
 * output is tagged with its name, version and tenant.
 */
interface ITSModuleInfo {
    /**
     * Name of the subsystem
     */
    fun subSystemName(): String

    /**
     * Version of the subsystem
     */
    fun version(): String

    /**
     * TenantID
     */
    fun tenantID(): String

    /**
     * Endpoint ignore list for logging
     */
    fun endpointIgnoreList(context: Context): List<String>?

    /**
     * Logger enabled or disabled
     */
    fun isLoggerEnabled(context: Context): Boolean

}
