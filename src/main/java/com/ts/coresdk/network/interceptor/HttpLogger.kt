/*
 * Forwards OkHttp's HTTP logging output to TSLog at debug level for the module, prefixing each
 * line with "Server ".
 */
package com.ts.coresdk.network.interceptor

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import okhttp3.logging.HttpLoggingInterceptor

internal class HttpLogger(
    private val context: Context,
    private val moduleInfo: ITSModuleInfo
) : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        TSLog.d(context, moduleInfo, "Server $message")
    }
}
