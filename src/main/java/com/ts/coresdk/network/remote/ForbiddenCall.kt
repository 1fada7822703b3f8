/*
 * Stands in for a call whose URL is blocked: it never sends the request and answers every execute
 * or enqueue with one shared TSExternalNetworkError. Cancel, state checks and request() defer to
 * the wrapped Retrofit call.
 */
package com.ts.coresdk.network.remote

import android.content.Context
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSCallback
import com.ts.coresdk.TSNetworkResponse
import okhttp3.Request
import retrofit2.Call

internal class ForbiddenCall<T>(
    @Suppress("unused")
    private val context: Context,
    private val call: Call<T>
) : TSCall<T> {

    companion object {
        private val FORBIDDEN_ERROR =
            TSNetworkResponse.TSExternalNetworkError("This url is forbidden by the setting")
    }

    override fun cancel() {
        call.cancel()
    }

    override fun clone(): TSCall<T> {
        return ForbiddenCall(context, call)
    }

    override fun enqueue(callback: TSCallback<T>) {
        // The error is delivered synchronously on the caller's thread; the unchecked cast lets the
        // single shared instance serve every T.
        @Suppress("UNCHECKED_CAST")
        callback.error(FORBIDDEN_ERROR as TSNetworkResponse<T>)
    }

    override fun execute(): TSNetworkResponse<T> {
        @Suppress("UNCHECKED_CAST")
        return FORBIDDEN_ERROR as TSNetworkResponse<T>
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
