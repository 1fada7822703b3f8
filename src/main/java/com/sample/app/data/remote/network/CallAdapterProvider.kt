package com.sample.app.data.remote.network

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets API methods return [ApiResult]: a call never fails with an exception. A 2xx response becomes
 * an [ApiResult.ApiSuccess] with its body, status code and headers; any other status becomes an
 * [ApiResult.ApiFailure] carrying the code and headers; a failure to reach the server or to read
 * the response becomes an [ApiResult.ApiFailure] carrying the throwable.
 */
class CallAdapterProvider private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Only Call<ApiResult<X>> is taken. Returning null lets Retrofit ask the next adapter
        // factory for any other return type.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != ApiResult::class.java || resultType !is ParameterizedType) return null
        // X is the type the converter reads the body as: for example, User for
        // Call<ApiResult<User>>.
        return ApiResultCallAdapter<Any>(getParameterUpperBound(0, resultType))
    }

    private class ApiResultCallAdapter<T>(private val bodyType: Type) : CallAdapter<T, Call<ApiResult<T>>> {
        override fun responseType(): Type = bodyType
        override fun adapt(call: Call<T>): Call<ApiResult<T>> = ApiResultCall(call, bodyType)
    }

    private class ApiResultCall<T>(private val delegate: Call<T>, private val bodyType: Type) : Call<ApiResult<T>> {

        override fun enqueue(callback: Callback<ApiResult<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Both outcomes arrive through onResponse as a success, so callers meet
                    // failures only inside the ApiResult.
                    callback.onResponse(this@ApiResultCall, Response.success(toResult(response)))
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    callback.onResponse(this@ApiResultCall, Response.success(ApiResult.ApiFailure(ApiResult.ApiError(throwable = t))))
                }
            })
        }

        override fun execute(): Response<ApiResult<T>> = try {
            Response.success(toResult(delegate.execute()))
        } catch (t: Throwable) {
            Response.success(ApiResult.ApiFailure(ApiResult.ApiError(throwable = t)))
        }

        @Suppress("UNCHECKED_CAST")
        private fun toResult(response: Response<T>): ApiResult<T> {
            // OkHttp returns a header's last value, so a name sent twice keeps only its last
            // value.
            val headers = response.headers().let { h -> h.names().associateWith { h[it].orEmpty() } }
            if (!response.isSuccessful) {
                // The error body is read whole here and is consumed by that read.
                return ApiResult.ApiFailure(ApiResult.ApiError(code = response.code(), message = errorText(response.errorBody()), headers = headers))
            }
            // An empty body to a Unit method still counts as success. For any other type a null
            // body is a failure carrying the status code.
            val body = response.body() ?: if (bodyType == Unit::class.java) Unit as T else null
            return if (body != null) {
                ApiResult.ApiSuccess(body, response.code(), headers)
            } else {
                ApiResult.ApiFailure(ApiResult.ApiError(code = response.code(), headers = headers))
            }
        }

        /**
         * A body that can't be read gives an empty message instead of an exception.
         */
        private fun errorText(errorBody: ResponseBody?): String =
            runCatching { errorBody?.string() }.getOrNull().orEmpty()

        /**
         * Wraps a clone of the delegate, so the copy can be executed again.
         */
        override fun clone(): Call<ApiResult<T>> = ApiResultCall(delegate.clone(), bodyType)
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }

    companion object {
        fun create(): CallAdapter.Factory = CallAdapterProvider()
    }
}
