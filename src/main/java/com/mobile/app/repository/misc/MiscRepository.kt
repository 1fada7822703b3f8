/*
 * Defines the repository contract callers use for push-notification registrations and product
 * data, matching the misc API service method for method except that the feedback flag is exposed
 * as getMobileAppFeedbackPlatformEnabled.
 */
package com.mobile.app.repository.misc

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.store.app.core.model.pushnotification.PushNotificationRegistration as DeactivatedDevice
import com.store.app.core.model.pushnotification.PushNotificationRegistration as DeviceRecord
import app.data.remote.api.model.plan.product.ProductDetails
import app.data.remote.api.model.plan.product.ResourceList as AffiliateLinks

interface MiscRepository {
    suspend fun deleteRegistrations(): ApiResult<Unit>

    /**
     * Shares its name with the parameterless delete, and passing a deviceId selects this
     * per-device overload.
     */
    suspend fun deleteRegistrations(deviceId: String): ApiResult<Unit>

    suspend fun deleteRegistration(registrationId: String): ApiResult<Unit>

    suspend fun getPNRegistration(registrationId: String): ApiResult<DeactivatedDevice>

    suspend fun getPNRegistrations(): ApiResult<List<DeactivatedDevice>>

    /**
     * Takes a PushNotificationRegistration, aliased DeviceRecord here, and yields only success or
     * failure with no body.
     */
    suspend fun registerDevice(newPNRegistration: DeviceRecord): ApiResult<Unit>

    /**
     * Fetch affiliate links.
     */
    suspend fun getAffiliateLinks(): ApiResult<AffiliateLinks>

    /**
     * Fetch combined product features.
     */
    suspend fun getCombinedFeatures(): ApiResult<ProductDetails>

    /**
     * Check whether the mobile feedback platform is enabled.
     */
    suspend fun getMobileAppFeedbackPlatformEnabled(): ApiResult<Boolean>
}
