/*
 * Registers a push token by building a PushNotificationRegistration from the token, device details
 * and a UUID, then posting it through the Retrofit service. All of this runs inside the
 * handleRequest lambda inherited from ApiRequestHandler. The context, network, analytics,
 * maintenance and background event dependencies are forwarded to that superclass.
 */
package com.store.app.data.pushnotification

import android.content.Context

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.shared.result.providers.DeviceInfoProvider
import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.app.mobile.shared.result.providers.UuidProvider
import com.store.app.core.model.pushnotification.PushNotificationRegistration
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

import runtime.strings.StringDecoder

class PushNotificationRepositoryImpl(
    private val pushNotificationAPIService: PushNotificationApiService,
    private val deviceDataProvider: DeviceInfoProvider,
    private val uuidProvider: UuidProvider,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler
),
    PushNotificationRepository {

    override suspend fun registerPushNotification(
        tokenId: String,
    ): ApiResult<Unit> {
        return handleRequest<Unit> {

            // Device details are read inside the lambda, so they are gathered only if
            // handleRequest runs the block.
            val deviceModel = deviceDataProvider.deviceModel
            val deviceName = deviceDataProvider.deviceName
            // The value named deviceToken comes from uuidProvider.randomUuid, not from tokenId.
            val deviceToken = uuidProvider.randomUuid
            val decodedValue = StringDecoder.decode("YYQV")

            // The arguments are positional, so their order must match the constructor's
            // parameters. Where parameters share a type, a reordering would still compile.
            val registration = PushNotificationRegistration(
                tokenId,
                deviceModel,
                deviceName,
                decodedValue,
                deviceToken
            )

            pushNotificationAPIService.registerPushNotification(registration)
        }
    }
}
