/*
 * Turns a Retrofit call into a TSCall whose results are TSNetworkResponse values tagged with
 * elapsed time. execute and the enqueue callback both run responses through toNetworkResponse.
 * Thrown errors become TSNetworkError for IOExceptions and UnknownError otherwise. Elapsed time
 * counts from startTime, which is set when the adapter built the call or on clone, up to when the
 * response is mapped.
 */
package com.ts.coresdk.network.remote

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSCallback
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkResponse
import java.io.IOException
import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class TimedCall<T>(
    private val context: Context,
    private val call: Call<T>,
    private val startTime: Long,
    private val moduleInfo: ITSModuleInfo
) :
    TSCall<T> {
    override fun enqueue(callback: TSCallback<T>) {
        try {
            call.enqueue(CallbackWrapper(callback))
        } catch (t: Throwable) {
            // Log the error appropriately
            TSLog.e(context, moduleInfo,"Caught an error in enqueue", t)
            // Errors thrown by enqueue itself, such as enqueuing a call that has already been
            // executed, reach the callback through error instead of propagating.
            callback.error(toErrorResponse(t))
        }
    }

    override fun isExecuted(): Boolean {
        return call.isExecuted
    }

    override fun cancel() {
        call.cancel()
    }

    override fun isCanceled(): Boolean {
        return call.isCanceled
    }

    override fun clone(): TSCall<T> {
        // Clones the underlying call with a fresh start time, so it is an independent copy.
        return TimedCall(context, call.clone(), System.currentTimeMillis(), moduleInfo)
    }

    override fun request(): Request {
        return call.request()
    }


    override fun execute(): TSNetworkResponse<T> {
        return try {
            // execute blocks the calling thread, and no exception leaves it: each one is logged
            // and turned into an error response.
            toNetworkResponse(call.execute())
        } catch (t: Throwable) {
            // Log the error appropriately
            TSLog.e(context, moduleInfo,"Caught an error in execute", t)
            toErrorResponse(t)
        }
    }

    private fun toNetworkResponse(response: Response<T>): TSNetworkResponse<T> {
        // For example, a call created at 1000 ms whose response is mapped at 1450 ms reports 450
        // ms.
        val elapsed = System.currentTimeMillis() - startTime

        val body = response.body()
        val code = response.code()
        val error = response.errorBody()

        return try {
            when {
                // A successful call without a body (such as Void) carries null.
                @Suppress("UNCHECKED_CAST")
                response.isSuccessful -> TSNetworkResponse.Success(
                    body as T,
                    response.headers().toMultimap(),
                    elapsed
                )

                // Non-2xx responses with an error body become ApiError with the status code; if
                // mapping throws, the result is UnknownError holding the code and the throwable.
                error != null -> TSNetworkResponse.ApiError(error, code)
                else -> TSNetworkResponse.UnknownError(code, null)
            }
        } catch (throwable: Throwable) {
            TSNetworkResponse.UnknownError(code, throwable)
        }
    }

    private fun toErrorResponse(throwable: Throwable): TSNetworkResponse<T> {
        TSLog.d(context,moduleInfo,"${throwable.message}")
        return if (throwable is IOException) {
            TSNetworkResponse.TSNetworkError(throwable)
        } else {
            TSNetworkResponse.UnknownError(null, throwable)
        }
    }

    private inner class CallbackWrapper(private val callback: TSCallback<T>) :
        Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            // This is the same mapping as toErrorResponse, but without the debug log.
            val networkResponse: TSNetworkResponse<T> = if (t is IOException) {
                TSNetworkResponse.TSNetworkError(t)
            } else {
                TSNetworkResponse.UnknownError(null, t)
            }
            callback.error(networkResponse)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            try {
                // Every HTTP response, including ApiError and UnknownError results, goes to
                // success; error is used only for transport failures or exceptions thrown while
                // mapping.
                callback.success(toNetworkResponse(response))
            } catch (t: Throwable) {
                // Log the error appropriately
                TSLog.e(context, moduleInfo,"Failed to process response", t)
                callback.error(TSNetworkResponse.UnknownError(null, t))
            }
        }
    }
}
