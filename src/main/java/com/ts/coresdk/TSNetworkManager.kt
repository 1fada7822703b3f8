/*
 * Builds Retrofit service instances through RetrofitFactory behind three create overloads. Each
 * catches any Throwable, reports it through TSLog with the caller's module info and returns null,
 * so callers must null-check the service. The first forwards a RetrofitDispatcherFullConfig to
 * createService. The other two take loose arguments for createServiceWithConfig: the second always
 * passes a null crypto session, and the third passes the caller's session.
 */
package com.ts.coresdk

import android.content.Context
import android.util.Log
import com.ts.coresdk.crypto.session.CryptoSession
import com.ts.coresdk.network.remote.controller.RetrofitFactory

object TSNetworkManager {
    /**
     * Creates an instance of the given Retrofit service; returns null if creation fails.
     */
    fun <Service> create(
        context: Context,
        tsModuleInfo: ITSModuleInfo,
        retrofitDispatcherConfig: RetrofitDispatcherFullConfig? = null,
        baseUrl: String,
        serviceClass: Class<Service>
    ): Service? = try {
        // Unlike the other two overloads, this debug line sits inside the try, so its tag shows
        // which overload ran.
        Log.d("TSNetworkManager", "Creating network manager 1")
        RetrofitFactory.createService(
            context = context,
            moduleInfo = tsModuleInfo,
            config = retrofitDispatcherConfig,
            baseUrl = baseUrl,
            clazz = serviceClass
        )
    } catch (t: Throwable) {
        // Catching Throwable, not just Exception, turns even Errors raised while building the
        // service into a logged null return.
        TSLog.e(context, tsModuleInfo, "error in TSNetworkManager.create", t)
        null
    }

    /**
     * Creates an instance of the given Retrofit service; returns null if creation fails.
     */
    fun <Service> create(
        context: Context,
        tsModuleInfo: ITSModuleInfo,
        baseUrl: String,
        endPointToLog: List<String>?,
        serviceClass: Class<Service>,
        isGzipEnabled: Boolean = true,
        addHeaders: Map<String, String>? = null,
        isRetryEnabled: Boolean = false,
        retrofitDispatcherConfig: RetrofitDispatcherConfig? = null
    ): Service? {
        Log.d("TSNetworkManager", "Creating network manager 2")
        return try {
            // The caller's endPointToLog list is passed on as forbiddenUrls, and cryptoSession is
            // fixed to null, so this overload never attaches a session.
            RetrofitFactory.createServiceWithConfig(
                context = context,
                moduleInfo = tsModuleInfo,
                baseUrl = baseUrl,
                forbiddenUrls = endPointToLog,
                clazz = serviceClass,
                gzipEnabled = isGzipEnabled,
                additionalHeaders = addHeaders,
                config = retrofitDispatcherConfig,
                retryEnabled = isRetryEnabled,
                cryptoSession = null
            )}
        catch (t: Throwable) {
                TSLog.e(context, tsModuleInfo, "error in TSNetworkManager.create", t)
                null
        }
    }
    /**
     * Creates an instance of the given Retrofit service using the given crypto session;
     * returns null if creation fails.
     */
    fun <Service> create(
        context: Context,
        tsModuleInfo: ITSModuleInfo,
        baseUrl: String,
        endPointToLog: List<String>?,
        serviceClass: Class<Service>,
        isGzipEnabled: Boolean = true,
        addHeaders: Map<String, String>? = null,
        isRetryEnabled: Boolean = false,
        retrofitDispatcherConfig: RetrofitDispatcherConfig? = null,
        session: CryptoSession? = null
    ): Service? {
        // A call that leaves out session resolves to the second overload, because Kotlin prefers
        // the candidate with fewer unspecified default arguments. This body runs only when session
        // is supplied.
        Log.d("TSNetworkManager", "Creating network manager 3")
        return try {
            RetrofitFactory.createServiceWithConfig(
                context = context,
                moduleInfo = tsModuleInfo,
                baseUrl = baseUrl,
                forbiddenUrls = endPointToLog,
                clazz = serviceClass,
                gzipEnabled = isGzipEnabled,
                additionalHeaders = addHeaders,
                config = retrofitDispatcherConfig,
                retryEnabled = isRetryEnabled,
                cryptoSession = session
            )}
            catch (t: Throwable) {
                // The create3 text sets this overload's failures apart in the log; the other two
                // share one message.
                TSLog.e(context, tsModuleInfo, "error in TSNetworkManager.create3", t)
                null
        }
    }

}
