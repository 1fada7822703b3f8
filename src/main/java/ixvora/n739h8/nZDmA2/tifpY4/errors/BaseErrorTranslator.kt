/*
 * Turns an API error into a user-facing error by checking whether it carries a throwable: errors
 * with a throwable go to translateFromThrowable, and the others go to translateFromErrorCode with
 * their code and any headers. Subclasses supply both translations.
 */
package ixvora.n739h8.nZDmA2.tifpY4.errors

import android.content.Context
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics

abstract class BaseErrorTranslator {

    fun translate(
        error: ApiResult.ApiError,
        context: Context,
        analytics: Analytics,
        headers: Map<String, String>? = null
    ) = if (error.throwable != null)
        translateFromThrowable(error.throwable, context, analytics)
    else
        translateFromErrorCode(error.code, context, analytics, headers)

    protected abstract fun translateFromErrorCode(
        code: Int,
        context: Context,
        analytics: Analytics,
        headers: Map<String, String>? = null
    ): ApiResult.ApiError

    protected abstract fun translateFromThrowable(
        throwable: Throwable,
        context: Context,
        analytics: Analytics
    ): ApiResult.ApiError
}
