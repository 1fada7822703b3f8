/*
 * Adapts any call into an InvalidTypeCall, reporting the response type it was built with so that
 * Retrofit picks a converter for it.
 */
package com.ts.coresdk.network.remote

import android.content.Context
import com.ts.coresdk.TSCall
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

internal class InvalidTypeCallAdapter<T>(
    private val context: Context,
    private val returnType: Type
) : CallAdapter<T, TSCall<T>> {
    override fun adapt(call: Call<T>): TSCall<T> {
        return createCall(call)
    }

    override fun responseType() = returnType

    fun createCall(call: Call<T>): TSCall<T> {
        return InvalidTypeCall(context, call)
    }
}
