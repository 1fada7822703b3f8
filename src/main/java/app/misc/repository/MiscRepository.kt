/*
 * Declares the operations for push notification registrations, an anti-forgery token, combined
 * product details, affiliate links, a feedback-platform flag and single sign-on links; every
 * suspend member returns an ApiResult that callers branch on for success or error, and clear is
 * the only member that does not suspend.
 */
package app.misc.repository

import com.store.app.core.model.pushnotification.PushNotificationRegistration as DeactivatedDevice
import com.store.app.core.model.pushnotification.PushNotificationRegistration as DeviceRecord
import app.data.remote.api.model.plan.product.ResourceList as AffiliateLinks
import app.data.remote.api.model.plan.product.ProductDetails
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult

interface MiscRepository {

    suspend fun registerDevice(pushNotificationRegistration: DeviceRecord): ApiResult<Unit>

    /**
     * DeactivatedDevice and DeviceRecord are both aliases of PushNotificationRegistration, so
     * registering a device and reading registrations use one type.
     */
    suspend fun getPNRegistrations(): ApiResult<List<DeactivatedDevice>>

    suspend fun getPNRegistration(registrationId: String): ApiResult<DeactivatedDevice>

    suspend fun getAntiForgeryToken(): ApiResult<String>

    suspend fun deleteRegistrations(): ApiResult<Unit>

    suspend fun deleteRegistration(registrationId: String): ApiResult<Unit>

    suspend fun deleteRegistrations(deviceId: String): ApiResult<Unit>

    suspend fun getCombinedFeatures(): ApiResult<ProductDetails>

    suspend fun getAffiliateLinks(): ApiResult<AffiliateLinks>

    suspend fun getMobileAppFeedbackPlatformEnabled(): ApiResult<Boolean>

    suspend fun getSsoLink(destinationUrl: String): ApiResult<String>

    fun clear()
}
