package com.obridex.authentication.gen

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import app.auth.ApiConfig

/**
 * Module info of the authentication SDK, and the application context that TSAuthManager sets
 * when the SDK is initialized.
 */
object AuthSDKModule : ITSModuleInfo {

    /**
     * Reading this before setContext throws UninitializedPropertyAccessException. The JvmName pair
     * keeps its accessors from clashing with getContext and setContext.
     */
    @get:JvmName("moduleContext")
    @set:JvmName("moduleContext")
    lateinit var context: Context

    fun getContext(): Context = context

    fun setContext(context: Context) {
        this.context = context
    }

    override fun subSystemName(): String = "AuthenticationSDK"

    override fun version(): String = "1.0.29"

    /**
     * The client id given at initialization.
     */
    override fun tenantID(): String = ApiConfig.serverUrl

    override fun endpointIgnoreList(context: Context): List<String>? = null

    override fun isLoggerEnabled(context: Context): Boolean = false
}
