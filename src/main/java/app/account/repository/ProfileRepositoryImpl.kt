/*
 * Implements the member profile repository. Remote reads and updates go straight to
 * MemberApiService, and device and login values go to VerificationStore. Flow state sits in
 * ProfileStore. The combined member info response is cached in CombinedMemberInfoStore:
 * getMemberInfoSummary, getExtendedMemberInfo and getMemberMiscInfo serve their part from that
 * cache and call getCombinedMemberInfo only on a miss. The ID getters build on those cached reads,
 * so they can trigger a network call. clearCombinedMemberInfo empties that cache, so the next
 * cached read fetches again.
 */
package app.account.repository

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiError
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.app.mobile.hsa.result.model.BeneficiaryFlowState
import com.app.data.remote.api.dto.profile.Address
import com.app.data.remote.api.dto.profile.ClaimFormData
import com.app.data.remote.api.dto.profile.ContactInfo
import com.app.data.remote.api.dto.profile.EmailContactSettings
import com.app.data.remote.api.dto.profile.EmailUpdate
import com.app.data.remote.api.dto.profile.MaskedContact
import com.app.data.remote.api.dto.profile.MemberAccountSummary
import com.app.data.remote.api.dto.profile.MemberDetails
import com.app.data.remote.api.dto.profile.MemberProfile
import com.app.data.remote.api.dto.profile.NotificationOptions
import com.app.data.remote.api.dto.profile.OptionListContainer
import com.app.data.remote.api.dto.profile.OtpDeliveryRequest
import com.app.data.remote.api.dto.profile.OtpVerification
import com.app.data.remote.api.dto.profile.PhoneNumbers
import com.app.data.remote.api.dto.profile.PostalAddress
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberApiService
import app.login.migration.VerificationStore
import app.state.profile2.ProfileStore
import app.state.profile2.CombinedMemberInfoStore
import runtime.strings.StringDecoder

/**
 * The two memory stores are independent: ProfileStore holds a single BeneficiaryFlowState, while
 * CombinedMemberInfoStore holds the last saved combined response. VerificationStore is used for
 * keyed values, timestamps and the remembered username.
 */
class ProfileRepositoryImpl(
    private val profileService: MemberApiService,
    private val combinedMemberInfoMemoryStorage: CombinedMemberInfoStore,
    private val profileDataMemoryStorage: ProfileStore,
    private val profilePersistentStorage: VerificationStore,
) :
    MemberProfileRepository {
    override suspend fun getAddressInfo(): ApiResult<EmailContactSettings> = profileService.getMemberInfo()

    /**
     * Uses memberId from the cached or freshly fetched contact info. A failed fetch or a null
     * memberId returns a fixed decoded fallback instead of throwing.
     */
    override suspend fun getDeviceId(): String =
        getMemberInfoSummary().dataOrNull?.memberId ?: StringDecoder.decode("YYtm")

    /**
     * Empties only the ProfileStore flow state. Cached combined member info survives, so
     * clearCombinedMemberInfo must also be called to force a refetch.
     */
    override fun clear() = profileDataMemoryStorage.clear()

    override fun clearCombinedMemberInfo() = combinedMemberInfoMemoryStorage.clear()

    override suspend fun clearSecondaryPhoneNumbers(listOfPhoneNumbers: ArrayList<Int>): ApiResult<Unit> =
        profileService.clearPhoneNumbers(listOfPhoneNumbers)

    override suspend fun submitOptionList(optionListRequest: NotificationOptions): ApiResult<Unit> =
        profileService.setEmailPreferencesNotificationOptions(optionListRequest)

    override fun get(): BeneficiaryFlowState = profileDataMemoryStorage.get()

    override suspend fun getCancelEmailChangeInfo(): ApiResult<Unit> = profileService.getCancelEmailChangeInfo()

    override suspend fun getEmailNotificationOptions(): ApiResult<OptionListContainer> = profileService.getEmailPreferencesNotificationOptions()

    /**
     * Goes through getExtendedMemberInfo, so a cold cache costs one combined request. Any failure
     * or a null employer falls back to a decoded constant.
     */
    override suspend fun getEmployerId(): String =
        getExtendedMemberInfo().dataOrNull?.employer ?: StringDecoder.decode("YYt5")

    /**
     * Serves the cached extended info when present; otherwise fetches the combined member info and
     * caches the whole response only if it carries both extended and contact info, so a later
     * getMemberInfoSummary hit from that cache is never missing contact data.
     */
    override suspend fun getExtendedMemberInfo(): ApiResult<MemberAccountSummary> {
        // The cache can hold a response saved by getMemberInfoSummary with extendedInfo null. In
        // that case this check misses, and a fresh fetch replaces the cached response.
        val extendedMemberInfo = combinedMemberInfoMemoryStorage.get().extendedInfo

        if (extendedMemberInfo != null) {
            return ApiSuccess(extendedMemberInfo)
        }

        val response = profileService.getCombinedMemberInfo()
        val extendedInfo = response.dataOrNull?.extendedInfo
        val contactInfo = response.dataOrNull?.contactInfo

        // The response is saved whole, which also refreshes contactInfo and miscInfo for the other
        // cached getters.
        if (response.isSuccess && response.dataOrNull != null && extendedInfo != null && contactInfo != null) {
            combinedMemberInfoMemoryStorage.save(response.dataOrNull!!)
            return ApiSuccess(extendedInfo)
        }

        // A successful response without the needed parts yields a generic error
        return ApiFailure(if (response.isSuccess) ApiError() else response.errorOrNull ?: ApiError())
    }

    override suspend fun getMemberContactInfo(): ApiResult<MemberProfile> = profileService.getMemberContactInfo()

    override suspend fun getMemberIdForPhoneNumberCache(key: String): String? = profilePersistentStorage.getMemberIdForPhoneNumberCache(key)

    /**
     * Always calls the service and never reads or writes the combined cache, so each call costs a
     * request; use getMemberInfoSummary when a cached result is acceptable.
     */
    override suspend fun getMemberInfoForProfile(): ApiResult<MemberDetails> {
        val response = profileService.getCombinedMemberInfo()

        // Only contactInfo is checked here; extendedInfo and miscInfo may be null without failing.
        if (response.isSuccess && response.dataOrNull?.contactInfo != null) {
            return ApiSuccess(response.dataOrNull!!.contactInfo!!)
        }

        // A successful response without contact info carries no error, so a decoded message is
        // supplied.
        return ApiFailure(response.errorOrNull ?: ApiError(message = StringDecoder.decode("YYtB")))
    }

    override suspend fun getMemberMiscInfo(): ApiResult<ClaimFormData> {
        // Follows the same cache-then-fetch pattern as getExtendedMemberInfo, but requires
        // miscInfo instead of extendedInfo before saving.
        val memberMiscInfo = combinedMemberInfoMemoryStorage.get().miscInfo

        if (memberMiscInfo != null) {
            return ApiSuccess(memberMiscInfo)
        }

        val response = profileService.getCombinedMemberInfo()
        val miscInfo = response.dataOrNull?.miscInfo
        val contactInfo = response.dataOrNull?.contactInfo

        // If contactInfo is missing, nothing is cached even when miscInfo is present. The result
        // is then a generic error rather than the misc data.
        if (response.isSuccess && response.dataOrNull != null && miscInfo != null && contactInfo != null) {
            combinedMemberInfoMemoryStorage.save(response.dataOrNull!!)
            return ApiSuccess(miscInfo)
        }

        // A successful response without the needed parts yields a generic error
        return ApiFailure(if (response.isSuccess) ApiError() else response.errorOrNull ?: ApiError())
    }

    override suspend fun getObfuscatedContactInformation(): ApiResult<MaskedContact> = profileService.getObfuscatedContactInformation()

    /**
     * Only the first partner is used. A null or empty partners list gives the decoded fallback,
     * e.g. an empty list makes firstOrNull return null.
     */
    override suspend fun getPartnerId(): String =
        getExtendedMemberInfo().dataOrNull?.partners?.firstOrNull() ?: StringDecoder.decode("YYtP")

    override suspend fun getProductId(): String =
        getExtendedMemberInfo().dataOrNull?.product ?: StringDecoder.decode("YYt8")

    /**
     * The flag is read under the value from getDeviceId. When the summary fetch fails, the lookup
     * uses the fallback key, not a real member ID.
     */
    override suspend fun getRememberDeviceForMfa(): Boolean {
        val memberId = getDeviceId()
        return profilePersistentStorage.getRememberDeviceForMfa(memberId)
    }

    override suspend fun getRememberedUsername(): String = profilePersistentStorage.getRememberedUsername()

    override suspend fun getResendConfirmationEmailInfo(): ApiResult<Unit> = profileService.getResendConfirmationEmailInfo()

    override suspend fun getResendEmailVerificationTimestamp(): Long = profilePersistentStorage.getResendEmailVerificationTimestamp()

    override suspend fun getSendNewOtpRequestForPhoneNumberVerificationTimestamp(): Long =
        profilePersistentStorage.getSendNewOtpRequestForPhoneNumberVerificationTimestamp()

    override suspend fun getUnverifiedPhoneNumber(key: String): String? = profilePersistentStorage.getUnverifiedPhoneNumber(key)

    /**
     * This is the loosest of the cached reads: a response is saved as soon as contactInfo is
     * present, whatever the other sections hold. Example: a response with contactInfo set and
     * extendedInfo null is cached here, and a later getExtendedMemberInfo still refetches.
     */
    override suspend fun getMemberInfoSummary(): ApiResult<MemberDetails> {
        val combinedContactInfo = combinedMemberInfoMemoryStorage.get().contactInfo

        if (combinedContactInfo != null) {
            return ApiSuccess(combinedContactInfo)
        }

        val response = profileService.getCombinedMemberInfo()
        val contactInfo = response.dataOrNull?.contactInfo

        if (response.isSuccess && response.dataOrNull != null && contactInfo != null) {
            combinedMemberInfoMemoryStorage.save(response.dataOrNull!!)
            return ApiSuccess(contactInfo)
        }

        // A real service error is passed through. Only a success without contact info gets the
        // decoded message.
        return ApiFailure(response.errorOrNull ?: ApiError(message = StringDecoder.decode("YYti")))
    }

    override suspend fun phoneNumberSendVerification(phoneNumberSendVerificationRequestDTO: OtpDeliveryRequest): ApiResult<Unit> =
        profileService.phoneNumberSendVerification(phoneNumberSendVerificationRequestDTO)

    override suspend fun phoneNumberVerifyOtpAndUpdatePhoneNumber(
        phoneNumberVerifyOtpAndUpdatePhoneNumberRequestDTO: OtpVerification,
    ): ApiResult<Boolean> =

        profileService.phoneNumberVerifyOtpAndUpdatePhoneNumber(phoneNumberVerifyOtpAndUpdatePhoneNumberRequestDTO)

    override suspend fun getLinkedAccounts(): ApiResult<List<PostalAddress>> = profileService.getNotificationOptions()

    override suspend fun getEmailUpdatePreferences(): ApiResult<PhoneNumbers> = profileService.getMemberSettings()

    /**
     * Replaces the whole flow state in memory; nothing is written to persistent storage.
     */
    override fun save(profileDataWrapper: BeneficiaryFlowState) = profileDataMemoryStorage.save(profileDataWrapper)

    override suspend fun setMemberIdForPhoneNumberCache(key: String, value: String) =
        profilePersistentStorage.setMemberIdForPhoneNumberCache(key, value)

    /**
     * Writes under the same key getRememberDeviceForMfa reads. Both resolve it through
     * getDeviceId, so both may fetch member info first.
     */
    override suspend fun setRememberDeviceForMfa(isRemembered: Boolean) {
        val memberId = getDeviceId()
        return profilePersistentStorage.setRememberDeviceForMfa(memberId, isRemembered)
    }

    override suspend fun setRememberedUsername(username: String) = profilePersistentStorage.setRememberedUsername(username)

    override suspend fun setResendEmailVerificationTimestamp(timeStamp: Long) =
        profilePersistentStorage.setResendEmailVerificationTimestamp(timeStamp)

    override suspend fun setSendNewOtpRestestForPhoneNumberVerificationTimestamp(timeStamp: Long) =
        profilePersistentStorage.setSendNewOtpRestestForPhoneNumberVerificationTimestamp(timeStamp)

    override suspend fun setUnverifiedPhoneNumber(key: String, value: String) = profilePersistentStorage.setUnverifiedPhoneNumber(key, value)

    /**
     * The physical-same-as-mailing flag and the address list are forwarded unchanged; the service
     * alone decides how the flag affects the list.
     */
    override suspend fun updateAddress(isPhysicalSameAsMailing: Boolean, addressInfo: ArrayList<Address>): ApiResult<Unit> =
        profileService.updateAddressInfo(isPhysicalSameAsMailing, addressInfo)

    override suspend fun updateEmailAddress(contactInfo: ContactInfo): ApiResult<Unit> = profileService.updateEmailAddress(contactInfo)

    override suspend fun updateEmailSettings(updateEmailSettingsRequestDTO: EmailUpdate): ApiResult<Unit> =
        profileService.updateEmailSettings(updateEmailSettingsRequestDTO)

    override suspend fun updatePhoneNumbers(contactInfo: ContactInfo): ApiResult<Unit> = profileService.updatePhoneNumbers(contactInfo)

    /**
     * Sends one ContactInfo for phones and email together, while updatePhoneNumbers and
     * updateEmailAddress call separate service methods.
     */
    override suspend fun updatePhoneNumbersAndEmail(contactInfo: ContactInfo): ApiResult<Unit> =
        profileService.updatePhoneNumbersAndEmail(contactInfo)
}
