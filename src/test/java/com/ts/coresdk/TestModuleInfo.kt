/*
 * Gives the SDK tests one shared, fixed ITSModuleInfo, which the controller and crypto session
 * tests use directly so that none of them needs its own.
 */
package com.ts.coresdk

/** The module that the SDK tests hand to controllers and sessions: a tenant with its logger off and nothing ignored. */
internal object TestModuleInfo : ITSModuleInfo {
    override fun subSystemName() = "test"
    override fun version() = "1"
    override fun tenantID() = "tenant"
    override fun endpointIgnoreList(context: android.content.Context): List<String>? = null
    override fun isLoggerEnabled(context: android.content.Context) = false
}
