/*
 * Stands in for a call from a service method whose return type could not be adapted. Nothing is
 * sent, and execute and enqueue both yield one shared "Return type is incorrect" error.
 * Cancellation, status and request() come from the wrapped call.
 */
package com.ts.coresdk.network.remote

import android.content.Context
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSCallback
import com.ts.coresdk.TSNetworkResponse
import okhttp3.Request
import retrofit2.Call

internal class InvalidTypeCall<T>(
    @Suppress("unused")
    private val context: Context,
    private val call: Call<T>
) : TSCall<T> {
    
    companion object {
        private val INVALID_TYPE_ERROR =
            TSNetworkResponse.TSExternalNetworkError("Return type is incorrect")
    }
    
    override fun cancel() {
        call.cancel()
    }
    
    /**
     * The copy wraps the same underlying call rather than a clone of it, so both report the same
     * state.
     */
    override fun clone(): TSCall<T> {
        return InvalidTypeCall(context, call)
    }
    
    override fun enqueue(callback: TSCallback<T>) {
        @Suppress("UNCHECKED_CAST")
        callback.error(INVALID_TYPE_ERROR as TSNetworkResponse<T>)
    }
    
    override fun execute(): TSNetworkResponse<T> {
        @Suppress("UNCHECKED_CAST")
        return INVALID_TYPE_ERROR as TSNetworkResponse<T>
    }
    
    override fun isCanceled(): Boolean {
        return call.isCanceled
    }
    
    override fun isExecuted(): Boolean {
        return call.isExecuted
    }
    
    override fun request(): Request {
        return call.request()
    }
}
