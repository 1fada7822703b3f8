/*
 * Implements the misc repository mostly by forwarding each call to MiscService, except that the
 * anti-forgery token comes from MemberDefinedIndividualApi and SSO links come from SsoRepository.
 * Combined features and affiliate links are cached in MiscMemoryStorage: a successful fetch is
 * stored, and later calls return it without asking the service again. Failed results are not
 * stored, so the next call retries. clear delegates to MiscMemoryStorage.clear.
 */
package app.misc.repository

import com.store.app.core.model.pushnotification.PushNotificationRegistration as DeactivatedDevice
import com.store.app.core.model.pushnotification.PushNotificationRegistration as DeviceRecord
import app.data.remote.api.model.plan.product.ResourceList as AffiliateLinks
import app.data.remote.api.model.plan.product.ProductDetails
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.mobile.app.repository.misc.MiscRepository as MiscService
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberDefinedIndividualApi
import ixvora.n739h8.nZDmA2.tifpY4.sso.SsoRepository
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session.MiscMemoryStorage

class MiscRepositoryImpl(
    private val miscService: MiscService,
    private val accountIndividualsService: MemberDefinedIndividualApi,
    private val singleSignOnService: SsoRepository,
    private val miscMemoryStorage: MiscMemoryStorage
) : MiscRepository {

    override suspend fun registerDevice(pushNotificationRegistration: DeviceRecord): ApiResult<Unit> {
        return miscService.registerDevice(pushNotificationRegistration)
    }

    override suspend fun getPNRegistrations(): ApiResult<List<DeactivatedDevice>> {
        return miscService.getPNRegistrations()
    }

    override suspend fun getPNRegistration(registrationId: String): ApiResult<DeactivatedDevice> {
        return miscService.getPNRegistration(registrationId)
    }

    override suspend fun getAntiForgeryToken(): ApiResult<String> {
        return accountIndividualsService.getAntiForgeryToken()
    }

    override suspend fun deleteRegistrations(): ApiResult<Unit> {
        return miscService.deleteRegistrations()
    }

    override suspend fun deleteRegistration(registrationId: String): ApiResult<Unit> {
        return miscService.deleteRegistration(registrationId)
    }

    override suspend fun deleteRegistrations(deviceId: String): ApiResult<Unit> {
        return miscService.deleteRegistrations(deviceId)
    }

    override suspend fun getCombinedFeatures(): ApiResult<ProductDetails> {
        return if (miscMemoryStorage.get().combinedFeatures != null)
            ApiResult.ApiSuccess(
                miscMemoryStorage.get().combinedFeatures!!
            )
        else
            miscService.getCombinedFeatures()
                .also {
                    // Only ApiSuccess is cached; any other result is returned unchanged and leaves
                    // combinedFeatures null, so the next call fetches again.
                    if (it is ApiResult.ApiSuccess)
                        // The value is set in place on the object that get() returns, whereas
                        // affiliate links are stored by saving a modified copy.
                        miscMemoryStorage.get().combinedFeatures = it.data
                }
    }

    override suspend fun getAffiliateLinks(): ApiResult<AffiliateLinks> {
        // The stored object is read once, so the null check and the cached value both come from
        // the same snapshot.
        return miscMemoryStorage.get().let {
            val affiliateLinks = it.affiliateLinks
            if (affiliateLinks != null)
                ApiResult.ApiSuccess(affiliateLinks)
            else
                miscService.getAffiliateLinks()
                    .also { result ->
                        if (result is ApiResult.ApiSuccess)
                            // The copy keeps every other field of the snapshot read before the
                            // service call and replaces only affiliateLinks.
                            miscMemoryStorage.save(
                                it.copy(affiliateLinks = result.data)
                            )
                    }
        }
    }

    override suspend fun getMobileAppFeedbackPlatformEnabled(): ApiResult<Boolean> {
        return miscService.getMobileAppFeedbackPlatformEnabled()
    }

    override suspend fun getSsoLink(destinationUrl: String): ApiResult<String> {
        return singleSignOnService.getSsoLink(destinationUrl)
    }

    override fun clear() {
        miscMemoryStorage.clear()
    }

}
