/*
 * Wraps each Retrofit call for a TSCall-returning method, substituting a ForbiddenCall when its
 * URL contains any configured pattern and a TimedCall otherwise.
 */
package com.ts.coresdk.network.remote

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSCall
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

internal class FilteringCallAdapter<T>(
    private val context: Context,
    private val returnType: Type,
    private val urlPatterns: List<String>?,
    private val moduleInfo: ITSModuleInfo
) : CallAdapter<T, TSCall<T>> {
    override fun adapt(call: Call<T>): TSCall<T> {
        return createCall(call)
    }

    override fun responseType() = returnType

    fun createCall(call: Call<T>): TSCall<T> {
        val url = call.request().url.toString()

        // Check if URL contains any of the blocked patterns
        urlPatterns?.let { patterns ->
            for (pattern in patterns) {
                if (pattern.isNotEmpty() && url.contains(pattern)) {
                    return ForbiddenCall(context, call)
                }
            }
        }

        return TimedCall(context, call, System.currentTimeMillis(), moduleInfo)
    }
}
