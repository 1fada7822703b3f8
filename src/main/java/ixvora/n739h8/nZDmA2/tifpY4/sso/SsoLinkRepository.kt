/*
 * Fetches a sign-on link for a destination URL through the API service inside the inherited
 * handleRequest. It rewrites the returned link using the response headers and accepts it only if
 * it parses as a URI. Failures from the call are passed on with their original error.
 */
package ixvora.n739h8.nZDmA2.tifpY4.sso

import android.content.Context
import app.format.SsoUrlHelper
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.example.app.core.result.monitoring.NetworkStatusProvider
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.rpDWj8.LinkDestination
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

import java.net.URI
import java.net.URISyntaxException

class SsoLinkRepository(
    private val singleSignAPIService: SsoApiService,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: Analytics,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler
),
    SsoRepository {

    override suspend fun getSsoLink(destinationUrl: String): ApiResult<String> {
        val result = handleRequest {
            val ssoLinkRequestDTO = LinkDestination(destinationUrl)
            // On success, the body string and the response headers go to
            // SsoUrlHelper.updateSsoResponseUrl, and its result becomes the data.
            singleSignAPIService.getSsoLink(
                ssoLinkRequestDTO
            ).mapSuccessWithHeaders { response, headers -> SsoUrlHelper.updateSsoResponseUrl(response, headers) }
        }

        return if (result.isSuccess) {
            // A link that is not a valid URI is turned into a failure
            try {
                // Parsing only checks syntax; for example, a link containing a space throws
                // URISyntaxException and yields a failure that carries the throwable but no code.
                val url = URI(result.dataOrNull).toString()
                ApiResult.ApiSuccess(url)
            } catch (e: URISyntaxException) {
                ApiResult.ApiFailure(error = ApiResult.ApiError(throwable = e))
            }
        } else {
            // Relies on every non-success result having an error; a null error would throw here.
            ApiResult.ApiFailure(result.errorOrNull!!)
        }
    }
}
