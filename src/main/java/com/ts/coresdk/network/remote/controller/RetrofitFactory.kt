/*
 * Builds Retrofit service proxies and caches the Retrofit instances behind them per configuration
 * key. Both public entry points turn their arguments into a RetroFitDispatcherKey and pass it to
 * getOrCreateRetrofit. That method returns a cached instance or builds a new OkHttp client with
 * logging, header, retry and encryption interceptors, then stores it. The singleton shares this
 * cache and the session-hash map across all callers.
 */
package com.ts.coresdk.network.remote.controller

import android.content.Context
import android.util.Log
import com.google.gson.GsonBuilder
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.RetrofitDispatcherConfig
import com.ts.coresdk.RetrofitDispatcherFullConfig
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.session.CryptoSession
import com.ts.coresdk.network.interceptor.EncryptionInterceptor
import com.ts.coresdk.network.interceptor.HeadersInterceptor
import com.ts.coresdk.network.interceptor.HttpLogger
import com.ts.coresdk.network.interceptor.RetryInterceptor
import com.ts.coresdk.network.remote.TSCallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {
    /**
     * Keyed by the data class's value equality, so calls with equal URL and settings share one
     * entry.
     */
    private val retrofitCache = mutableMapOf<RetroFitDispatcherKey, Retrofit>()
    private var lastCryptoSessionHash: Int? = null
    /**
     * Identity hash of the crypto session each cached instance was built with, or null if it was
     * built without one.
     */
    private val cryptoSessionHashes = mutableMapOf<RetroFitDispatcherKey, Int?>()

    private fun getOrCreateRetrofit(
        context: Context,
        moduleInfo: ITSModuleInfo,
        baseUrl: String,
        key: RetroFitDispatcherKey,
        cryptoSession: CryptoSession?,
    ): Retrofit {
        Log.d(
            "TSNetworkController",
            "CreateOrGetRetrofit cryptoSession is ${if (cryptoSession == null) "null" else "not null"}"
        )
        // Identity hash, not equals, so only the very same session object matches.
        val currentHash = cryptoSession?.let { System.identityHashCode(it) }

        // A cached instance is reused only when it was built with the same non-null crypto session
        retrofitCache[key]?.let { retrofit ->
            if (cryptoSessionHashes[key] == currentHash && cryptoSession != null)     {
                TSLog.d(context, moduleInfo, "Reusing Retrofit with same cryptoSession.")
                return retrofit
            }
        }

        // BODY level logs headers and full bodies through HttpLogger.
        val logger = HttpLoggingInterceptor(HttpLogger(context, moduleInfo)).apply {
            level = HttpLoggingInterceptor.Level.BODY
        }

        // Used for the read and write timeouts only; a null key value gives 35 seconds for each.
        val connectionTimeout = key.connectionTimeoutInSeconds ?: 35L

        // Interceptors run in the order added, so the logger sees the request before headers,
        // retry and encryption act on it.
        val clientBuilder = OkHttpClient.Builder()
            .readTimeout(connectionTimeout, TimeUnit.SECONDS)
            .writeTimeout(connectionTimeout, TimeUnit.SECONDS)
            .addInterceptor(logger)
            .addInterceptor(HeadersInterceptor(key.gzipEnabled, key.additionalHeaders))
            .addInterceptor(RetryInterceptor(context, moduleInfo, key.retryCount))
            .addInterceptor(EncryptionInterceptor(context, moduleInfo, cryptoSession))

        // Only the per-host limit is set; when it is null, the client keeps OkHttp's default
        // dispatcher.
        key.maxParallelRequest?.let {
            clientBuilder.dispatcher(Dispatcher().apply {
                maxRequestsPerHost = it
            }
            )
        }

        val client = clientBuilder.build()

        // Lenient parsing accepts slightly malformed JSON, and disabled HTML escaping keeps
        // characters such as < literal.
        val gson = GsonBuilder().disableHtmlEscaping().setLenient().create()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(TSCallAdapterFactory(context, key.forbiddenUrls, moduleInfo))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()

        // Overwrites any earlier instance for this key; the hash below is stored with it so both
        // maps stay in step.
        retrofitCache[key] = retrofit
        lastCryptoSessionHash = cryptoSession?.let { System.identityHashCode(it) }
        cryptoSessionHashes[key] = lastCryptoSessionHash

        return retrofit
    }

    /**
     * Falls back to a default RetrofitDispatcherFullConfig when config is null; any failure is
     * logged and null is returned.
     */
    fun <T> createService(
        context: Context,
        moduleInfo: ITSModuleInfo,
        config: RetrofitDispatcherFullConfig?,
        baseUrl: String,
        clazz: java.lang.Class<T>
    ): T? {
        var result: T? = null
        try {
            val finalConfig = config ?: RetrofitDispatcherFullConfig()
            val key = RetroFitDispatcherKey(
                baseUrl,
                finalConfig.forbiddenUrls,
                finalConfig.gzipEnabled,
                finalConfig.additionalHeaders,
                finalConfig.maxParallelRequest,
                finalConfig.retryCount,
                finalConfig.connectionTimeoutInSeconds,
                finalConfig.name
            )

            // With no session passed, the reuse check never matches, so each call builds and
            // caches a new instance.
            val retrofit = getOrCreateRetrofit(context, moduleInfo, baseUrl, key, null)
            result = retrofit.create(clazz)
        } catch (t: Throwable) {
            TSLog.e(context, moduleInfo, "caught an error in TSNetworkController.createII ", t)
        }

        return result
    }

    /**
     * A true retryEnabled becomes a retry count of 2 and false becomes null; the timeout stays
     * null, so 35 seconds applies.
     */
    fun <T> createServiceWithConfig(
        context: Context,
        moduleInfo: ITSModuleInfo,
        baseUrl: String,
        forbiddenUrls: List<String>?,
        clazz: java.lang.Class<T>,
        gzipEnabled: Boolean?,
        additionalHeaders: Map<String, String>?,
        retryEnabled: Boolean,
        config: RetrofitDispatcherConfig?,
        cryptoSession: CryptoSession?,
    ): T? {
        var these:T? = null
        try {
            val key = RetroFitDispatcherKey(
                baseUrl,
                forbiddenUrls,
                gzipEnabled,
                additionalHeaders,
                config?.maxParallelRequest,
                if (retryEnabled) 2 else null,
                null,
                config?.name
            )

            // The cached entry is reused only for the same non-null session object; otherwise the
            // client is rebuilt.
            val retrofit = getOrCreateRetrofit(context, moduleInfo, baseUrl, key, cryptoSession)

            these = retrofit.create(clazz)
        } catch (t: Throwable) {
            TSLog.e(context, moduleInfo, "caught an error in TSNetworkController.create ", t)
        }
        return these
    }

}
