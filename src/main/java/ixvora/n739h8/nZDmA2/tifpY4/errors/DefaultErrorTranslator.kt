/*
 * Maps API errors to localized title and message strings, then reports each result to analytics
 * and logs it with Timber before returning it. Status codes go through translateFromErrorCode,
 * which keeps the code and, for 429, 503 and unexpected codes, the response headers. Throwables go
 * through translateFromThrowable, which keeps the throwable but sets no code. Each path has its
 * own analytics helper that sends the title and message, adding extra detail only for cases
 * outside the known groups.
 */
package ixvora.n739h8.nZDmA2.tifpY4.errors

import android.content.Context

import com.google.gson.stream.MalformedJsonException

import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics

import java.io.IOException
import java.security.GeneralSecurityException

import javax.net.ssl.SSLPeerUnverifiedException

import runtime.strings.StringDecoder

import timber.log.Timber

class DefaultErrorTranslator : BaseErrorTranslator() {


    companion object {
        private val ANALYTICS_API_ERROR = StringDecoder.decode("YYx0")
    }

    /**
     * Reports a translated error code to analytics. Codes other than the connectivity, expectation and maintenance
     * ones also get the message and code attached.
     */
    private fun sendErrorAnalytics(
        errorMessage: ApiResult.ApiError,
        analytics: Analytics
    ) {
        // The list matches the specific cases of translateFromErrorCode; for example, 503 sends
        // just the title and message, while 500 falls to the else branch.
        if (listOf(
                -2,
                417,
                429,
                503
            ).contains(errorMessage.code)
        ) {
            analytics.sendError(
                errorMessage.title,
                errorMessage.message
            )
        } else {
            // The message is wrapped with decoded fixed strings and the numeric code is appended,
            // so reports for unexpected codes can be told apart by code.
            analytics.sendError(
                errorMessage.title,
                "${StringDecoder.decode("YYx6")}${errorMessage.message}${StringDecoder.decode("YYxF")}${errorMessage.code}"
            )
        }
    }

    /**
     * Reports a translated throwable to analytics. Throwables that are not connection or security errors also get
     * their own message attached.
     */
    private fun sendThrowableAnalytics(analytics: Analytics, errorMessage: ApiResult.ApiError) {
        // MalformedJsonException and SSLPeerUnverifiedException are both IOException subclasses,
        // so they also take this plain branch. Only throwables outside IOException and
        // GeneralSecurityException get their own message appended.
        if (errorMessage.throwable is SSLPeerUnverifiedException || errorMessage.throwable is GeneralSecurityException || errorMessage.throwable is IOException) {
            analytics.sendError(
                errorMessage.title,
                errorMessage.message
            )
        } else {
            analytics.sendError(
                errorMessage.title,
                "${StringDecoder.decode("YYxY")}${errorMessage.message}${StringDecoder.decode("YYxo")}${errorMessage.throwable?.message}"
            )
        }
    }

    override fun translateFromErrorCode(
        code: Int,
        context: Context,
        analytics: Analytics,
        headers: Map<String, String>?
    ): ApiResult.ApiError {
        // Only -2 and 417 drop the headers; 429, 503 and every other code keep them on the
        // returned error.
        val errorMessage = when (code) {
            -2 -> ApiResult.ApiError(
                code = code,
                title = context.getString(R.string.internet_connection_required_title),
                message = context.getString(R.string.internet_connection_required_message)
            )
            417 -> ApiResult.ApiError(
                code = code,
                title = context.getString(R.string.expectation_failed_title),
                message = context.getString(R.string.expectation_failed_info)
            )
            // 429 and 503 share the maintenance texts; the message joins its two resource parts
            // with a decoded separator.
            429, 503 -> ApiResult.ApiError(
                code = code,
                title = context.getString(R.string.server_maintenance_title),
                message = (context.getString(R.string.server_maintenance_info_1)
                        + StringDecoder.decode("YYxm") + context.getString(R.string.server_maintenance_info_2)),
                headers = headers
            )
            else ->
                ApiResult.ApiError(
                    code = code,
                    title = context.getString(R.string.unexpected_error_title),
                    message = context.getString(R.string.unexpected_error_message),
                    headers = headers
                )
        }

        // Analytics receives the already translated error, so it sees the localized title and
        // message rather than raw server text.
        sendErrorAnalytics(errorMessage, analytics)
        Timber.w(errorMessage.message)

        return errorMessage
    }

    override fun translateFromThrowable(
        throwable: Throwable,
        context: Context,
        analytics: Analytics
    ): ApiResult.ApiError {
        // Order matters: SSLPeerUnverifiedException and MalformedJsonException extend IOException,
        // so they must be tested before the IOException branch or they would get the generic
        // connection texts.
        val errorMessage = when (throwable) {
            is SSLPeerUnverifiedException -> ApiResult.ApiError(
                title = context.getString(R.string.connection_error_title),
                message = context.getString(R.string.no_secure_ssl_connection_body),
                throwable = throwable
            )
            is GeneralSecurityException -> ApiResult.ApiError(
                title = context.getString(R.string.connection_error_title),
                message = context.getString(R.string.no_secure_connection_body),
                throwable = throwable
            )
            is MalformedJsonException -> ApiResult.ApiError(
                title = context.getString(R.string.unexpected_error_title),
                message = context.getString(R.string.unexpected_error_message),
                throwable = throwable
            )
            is IOException -> ApiResult.ApiError(
                title = context.getString(R.string.connection_error_title),
                message = context.getString(R.string.connection_error_body),
                throwable = throwable
            )
            else ->
                ApiResult.ApiError(
                    title = context.getString(R.string.unexpected_error_title),
                    message = context.getString(R.string.unexpected_error_message),
                    throwable = throwable
                )
        }

        sendThrowableAnalytics(analytics, errorMessage)
        // Unlike the code path, this logs the throwable itself, which keeps its stack trace.
        Timber.w(throwable)

        return errorMessage
    }

}
