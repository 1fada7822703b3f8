package com.ts.coresdk

import android.content.Context
import com.ts.coresdk.logger.facade.LoggerFacade

/**
 * The SDKs' logger: each call is tagged with the module's subsystem name and goes through
 * LoggerFacade, which writes to logcat while logging is enabled and keeps entries for modules
 * whose logger is enabled. Static for Java callers.
 */
object TSLog {

    /**
     * This is the facade's single switch, so it applies to every module at once.
     */
    @JvmStatic
    fun setLoggingEnabled(enabled: Boolean) {
        LoggerFacade.setEnabled(enabled)
    }

    @JvmStatic
    fun d(context: Context?, module: ITSModuleInfo, message: String) {
        // A null context drops the message. The same holds for every level.
        context?.let { LoggerFacade.logDebug(it, module, message) }
    }

    @JvmStatic
    fun i(context: Context?, module: ITSModuleInfo, message: String) {
        context?.let { LoggerFacade.logInfo(it, module, message) }
    }

    @JvmStatic
    fun w(context: Context?, module: ITSModuleInfo, message: String) {
        context?.let { LoggerFacade.logWarning(it, module, message) }
    }

    /**
     * JvmOverloads gives Java callers an overload without the throwable.
     */
    @JvmStatic
    @JvmOverloads
    fun e(context: Context?, module: ITSModuleInfo, message: String, throwable: Throwable? = null) {
        context?.let { LoggerFacade.logError(it, module, message, throwable) }
    }
}
