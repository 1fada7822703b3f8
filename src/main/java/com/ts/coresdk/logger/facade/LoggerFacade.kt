/*
 * Sends each log call to two sinks: logcat when the shared enabled flag is set, and the stored
 * sync queue when the module reports its logger enabled. Each public method picks a severity code;
 * logToDatabase then records the caller, truncates the text and hands a TSLogEntity to
 * LogSyncManager. Any exception from either sink is caught and written to logcat under the TSLog
 * tag, so no logging call throws to its caller.
 */
package com.ts.coresdk.logger.facade

import android.content.Context
import android.util.Log
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.logger.db.TSLogEntity
import com.ts.coresdk.logger.sync.LogSyncManager

internal object LoggerFacade {

    private fun logToDatabase (context: Context,severity: Int,moduleInfo: ITSModuleInfo,text:String) {
        // Index 5 depends on the exact call depth from getStackTrace through logToDatabase and the
        // public log method. Calling logToDatabase from another depth records the wrong caller.
        if (moduleInfo.isLoggerEnabled(context)) {
            // frame of the original caller, above the logging wrappers
            val className = Thread.currentThread().stackTrace[5].className
            val methodName = Thread.currentThread().stackTrace[5].methodName
            // Text is cut to 300 before it reaches the data source, where it is encrypted and
            // stored.
            val text_ = LogTextCodec.truncate(text, 300)
            val packageName = context.packageName
            val subSystemName = moduleInfo.subSystemName()
            val timestamp = System.currentTimeMillis()
            val entry_ = TSLogEntity(severity,className,methodName,text_,packageName,subSystemName,timestamp)
            LogSyncManager.obtain(context).addEntry(moduleInfo, entry_)
        }
    }

    /**
     * Shared by all modules and changed only through setEnabled. It gates logcat output only;
     * storage is decided by isLoggerEnabled.
     */
    private var enabled = false
    private val isEnabled: Boolean
        get() = enabled

    fun logError(context: Context,moduleInfo: ITSModuleInfo, text: String, cause: Throwable?) {
        try {
            if (isEnabled)
                // A null cause renders as an empty string, so "Failed" with no cause is stored as
                // "Failed. ".
                Log.e(moduleInfo.subSystemName(), "$text. ${cause?:""}", cause)
            logToDatabase(context, 5, moduleInfo, "$text. ${cause?:""}")
        }
        catch (e: Throwable){
            Log.e("TSLog", e.toString())
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun logDebug(context: Context,moduleInfo: ITSModuleInfo, text: String) {
        try {
            if (isEnabled) {
                Log.d(moduleInfo.subSystemName(), text)
            }
            logToDatabase(context, 1, moduleInfo, text)
        } catch (e: Throwable) {
            Log.e("TSLog", e.toString())
        }
    }

    fun logVerbose(context: Context,moduleInfo: ITSModuleInfo, text: String) {
        try {
            if (isEnabled)
                Log.v(moduleInfo.subSystemName(), text)
            logToDatabase(context, 2, moduleInfo, text)
        }
        catch (e: Throwable) {
            Log.e("TSLog", e.toString())
        }
    }

    fun logWarning(context: Context,moduleInfo: ITSModuleInfo, text: String) {
        try {
            if (isEnabled)
                Log.w(moduleInfo.subSystemName(), text)
            logToDatabase(context, 4, moduleInfo, text)
        }
        catch (e: Throwable) {
            Log.e("TSLog", e.toString())
        }
    }

    fun logInfo(context: Context,moduleInfo: ITSModuleInfo, text: String) {
        try {
            if (isEnabled)
                Log.i(moduleInfo.subSystemName(), text)
            logToDatabase(context, 3, moduleInfo, text)
        }
        catch (e: Throwable) {
            Log.e("TSLog", e.toString())
        }
    }
}
