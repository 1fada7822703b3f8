/*
 * Wraps API calls with a connectivity check and shared result handling. When offline,
 * handleRequestWithNoErrorMapping returns a failure with code -2 without running the request.
 * Otherwise it runs the request, resets the background timeout timer on success, and flags server
 * maintenance on 503 or 429 failures. handleRequest adds error translation that passes the error's
 * headers. handleStreamingRequest instead reads a ResponseBody into bytes on the dispatcher, turns
 * any thrown Throwable into a failure, and translates errors without headers.
 */
package app.client.core.network

import android.content.Context

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import ixvora.n739h8.nZDmA2.tifpY4.errors.DefaultErrorTranslator

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

abstract class ApiRequestHandler(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    protected val context: Context,
    private val networkStatusProvider: NetworkStatusProvider,
    private val analytics: AnalyticsTracker,
    private val serverMaintenanceObserver: ServerMaintenanceObserver,
    private val backgroundEventHandler: BackgroundEventHandler
) {

    private fun translateStreamError(error: ApiResult.ApiError): ApiResult.ApiError =
        DefaultErrorTranslator().translate(error, context = context, analytics = analytics)

    private fun translateRequestError(error: ApiResult.ApiError): ApiResult.ApiError =
        DefaultErrorTranslator().translate(
            error = error,
            context = context,
            analytics = analytics,
            headers = error.headers
        )

    suspend fun <T> handleRequest(request: suspend () -> ApiResult<T>): ApiResult<T> =
        handleRequestWithNoErrorMapping(request).mapError { translateRequestError(it) }

    suspend fun <T> handleRequestWithNoErrorMapping(request: suspend () -> ApiResult<T>): ApiResult<T> =
        if (!networkStatusProvider.isConnected()) {
            // The request lambda is never invoked in this branch, so neither side effect below
            // runs.
            ApiResult.ApiFailure(ApiResult.ApiError(code = -2))
        } else request().also {
            if (it is ApiResult.ApiSuccess) {
                backgroundEventHandler.resetTimeoutTimer()
            }
            // Both codes count as maintenance, so a 429 failure also emits true; this path never
            // emits false.
            if (it is ApiResult.ApiFailure && (it.error.code == 503 || it.error.code == 429))
                serverMaintenanceObserver.emitServersAreUnderMaintenance(true)
        }

    suspend fun handleStreamingRequest(request: suspend CoroutineScope.() -> ResponseBody): ApiResult<ByteArray> =
        when {
            // Unlike the plain request path, streaming never resets the timeout timer or reports
            // maintenance.
            !networkStatusProvider.isConnected() -> ApiResult.ApiFailure(
                ApiResult.ApiError(code = -2)
            )

            else -> withContext(dispatcher) {
                try {
                    val response = request()
                    // bytes() reads the whole body into memory inside the try, so a failure while
                    // reading is caught as well.
                    ApiResult.ApiSuccess(response.bytes())
                } catch (e: Throwable) {
                    ApiResult.ApiFailure(ApiResult.ApiError(throwable = e))
                }
            }
        }.mapError { translateStreamError(it) }
}
