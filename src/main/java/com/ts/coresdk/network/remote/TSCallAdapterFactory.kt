/*
 * Picks the call adapter for each Retrofit service method from its declared return type. Methods
 * returning TSCall<X> get a FilteringCallAdapter whose response type is X, so the body converter
 * parses into X. Every other return type gets an InvalidTypeCallAdapter typed to String, whose
 * calls fail without sending. Because get never returns null, Retrofit consults no later adapter
 * factory.
 */
package com.ts.coresdk.network.remote

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSCall
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * A custom CallAdapterFactory that provides the application context to our TSCall implementations.
 * This is necessary to access Context-dependent services like TSLog.
 */
internal class TSCallAdapterFactory(
    private val context: Context,
    private val urlPatterns: List<String>?,
    private val moduleInfo: ITSModuleInfo
) : CallAdapter.Factory() {
    override fun get(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (getRawType(type) != TSCall::class.java) {
            return InvalidTypeCallAdapter<String>(
                context,
                String::class.java
            )
        }

        check(type is ParameterizedType)

        val responseType = getParameterUpperBound(0, type) ?: return InvalidTypeCallAdapter<String>(
            context,
            String::class.java
        )

        return FilteringCallAdapter<Any>(context, responseType, urlPatterns, moduleInfo)
    }
}
