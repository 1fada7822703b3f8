/*
 * Implements the misc repository by forwarding each call to the Retrofit service inside
 * handleRequest, inherited from ApiRequestHandler along with the context, network, maintenance and
 * background-event dependencies passed to that base class. The two product-data fetches also
 * report the start and end of an ApiAction to the analytics tracker around the network call, while
 * the push-notification and feedback-flag calls do not.
 */
package com.mobile.app.repository.misc

import android.content.Context

import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ApiAction
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.store.app.core.model.pushnotification.PushNotificationRegistration as DeactivatedDevice
import com.store.app.core.model.pushnotification.PushNotificationRegistration as DeviceRecord
import app.data.remote.api.model.plan.product.ProductDetails
import app.data.remote.api.model.plan.product.ResourceList as AffiliateLinks
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

/**
 * Only the service and the analytics tracker are kept as properties, because the methods call them
 * directly, while the other constructor arguments go straight to the base class.
 */
class MiscRepositoryImpl(
    private val miscAPIService: MiscApiService,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    private val analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(
    // The base class's first parameter keeps its default value
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler
), MiscRepository {
    override suspend fun deleteRegistration(registrationId: String): ApiResult<Unit> {
        return handleRequest {
            miscAPIService.deleteRegistration(registrationId)
        }
    }

    /**
     * Passing deviceId routes to the service overload with the per-device subpath rather than the
     * bare collection delete.
     */
    override suspend fun deleteRegistrations(deviceId: String): ApiResult<Unit> {
        return handleRequest {
            miscAPIService.deleteRegistrations(deviceId)
        }
    }

    override suspend fun deleteRegistrations(): ApiResult<Unit> {
        return handleRequest {
            miscAPIService.deleteRegistrations()
        }
    }

    override suspend fun getAffiliateLinks(): ApiResult<AffiliateLinks> {
        return handleRequest {
            // Start and end bracket only the service call inside the block handed to
            // handleRequest, and the end is recorded only after the call has returned a result.
            analytics.startApiAction(ApiAction.GET_AFFILIATE_LINKS)
            val result = miscAPIService.getAffiliateLinks()
            analytics.endApiAction(ApiAction.GET_AFFILIATE_LINKS)
            // The block's last expression is its value, so the service's ApiResult is what
            // handleRequest receives.
            result
        }
    }

    override suspend fun getCombinedFeatures(): ApiResult<ProductDetails> {
        return handleRequest {
            analytics.startApiAction(ApiAction.GET_COMBINED_FEATURES)
            val result = miscAPIService.getCombinedFeatures()
            analytics.endApiAction(ApiAction.GET_COMBINED_FEATURES)
            result
        }
    }

    /**
     * The repository and service names differ here, and this method is where the two are joined.
     */
    override suspend fun getMobileAppFeedbackPlatformEnabled(): ApiResult<Boolean> {
        return handleRequest {
            miscAPIService.getMobileFeedbackPlatformEnabled()
        }
    }

    override suspend fun getPNRegistration(registrationId: String): ApiResult<DeactivatedDevice> {
        return handleRequest {
            miscAPIService.getPNRegistration(registrationId)
        }
    }

    override suspend fun getPNRegistrations(): ApiResult<List<DeactivatedDevice>> {
        return handleRequest {
            miscAPIService.getPNRegistrations()
        }
    }

    override suspend fun registerDevice(newPNRegistration: DeviceRecord): ApiResult<Unit> {
        return handleRequest {
            miscAPIService.registerDevice(newPNRegistration)
        }
    }
}
