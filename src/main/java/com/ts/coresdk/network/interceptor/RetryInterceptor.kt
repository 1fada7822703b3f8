/*
 * Retries a request when it throws an IOException or gets status 503, 429 or 504, waiting three
 * seconds between attempts. maxRetries is the total number of attempts. Only before the last
 * attempt is the active network checked for validated internet access, and the call fails with
 * TSNoConnectivityException if that access is absent. Any other status, including other errors, is
 * returned at once. After the last attempt, the latest IOException is rethrown, or a generic
 * IOException if every failure was a retryable status.
 */
package com.ts.coresdk.network.interceptor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import com.ts.coresdk.network.exceptions.TSNoConnectivityException
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Response

internal class RetryInterceptor(
    private val context: Context,
    private val moduleInfo: ITSModuleInfo,
    maxRetriesArg: Int?
) : Interceptor {
    /**
     * Null, zero and negative values all give one attempt; 3 gives up to three attempts with two
     * 3-second waits.
     */
    private val maxRetries: Int =  maxOf(1, maxRetriesArg?:1)

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        return hasValidatedInternet(capabilities)
    }

    private fun isRetryableStatus(code: Int): Boolean =
        code == HttpURLConnection.HTTP_UNAVAILABLE ||
                code == 429 || // rate limit
                code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT

    private fun hasValidatedInternet(capabilities: NetworkCapabilities?): Boolean =
        capabilities?.run {
            hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } ?: false

    override fun intercept(chain: Interceptor.Chain): Response {
        var lastException: IOException? = null
        try {
            TSLog.d(context, moduleInfo, "retry interception")
            val request = chain.request()
            // Counted per request so a shared interceptor gives every call all its attempts
            var attempt = 1
            while (attempt <= maxRetries) {
                TSLog.d(context, moduleInfo, "try to connect  $attempt")
                // With maxRetries 1, this check runs before the only request. The outer catch
                // wraps the thrown exception in an IOException.
                if (attempt == maxRetries && !isNetworkAvailable()) {
                    throw TSNoConnectivityException()
                }
                try {
                    TSLog.d(context, moduleInfo, "retry request")
                    val response = chain.proceed(request)
                    // A retryable response that is not returned is closed
                    // before the next attempt.
                    if (!isRetryableStatus(response.code) || response.isSuccessful) {
                        return response
                    }
                    response.close()
                } catch (e: IOException) {
                    // The value survives later attempts, so an IOException on attempt 1 followed
                    // by a 503 on the final attempt rethrows attempt 1's exception.
                    lastException = e
                    TSLog.d(context, moduleInfo, "retry IOException $lastException")
                }

                if (attempt == maxRetries) break // don't wait after last try

                try {
                    Thread.sleep(3000L)
                } catch (e: InterruptedException) {
                    try {
                        // Restoring the flag ends this wait early, and later sleeps then throw at
                        // once, so the remaining attempts run without pause.
                        Thread.currentThread().interrupt()
                    } catch (t: Throwable) {
                        TSLog.e(context, moduleInfo, "retry InterruptedException $e")
                    }
                }

                attempt++
            }
        } catch (e: Throwable) {
            TSLog.e(context, moduleInfo,"retry Throwable $e")
            throw IOException(e)
        }
        if (lastException != null) {
            // This is thrown outside the outer try, so it reaches the caller unwrapped.
            throw lastException
        }

        TSLog.e(
            context,
            moduleInfo,
            "Request failed after exhausting all retries"
        )
        throw IOException("Request failed after exhausting all retries")
    }

}
