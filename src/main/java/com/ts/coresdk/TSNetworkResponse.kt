/*
 * Sealed result of a network call: a typed success with optional headers and total call time, an
 * error body with its status code, an IOException, an external error message, or an unknown
 * failure.
 */
package com.ts.coresdk

import java.io.IOException
import okhttp3.ResponseBody

sealed interface TSNetworkResponse<out T> {
    data class Success<T>(val body: T,
                          val responseHeaders: Map<String,List<String>>? = null,
                          val callTotalTime:Long): TSNetworkResponse<T>
    data class ApiError(val body: ResponseBody, val code: Int): TSNetworkResponse<Nothing>
    data class TSNetworkError(val error: IOException): TSNetworkResponse<Nothing>
    data class TSExternalNetworkError(val error: String): TSNetworkResponse<Nothing>
    data class UnknownError(val code: Int? = null, val error: Throwable?): TSNetworkResponse<Nothing>
}
