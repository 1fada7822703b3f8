/*
 * Declares the member profile contract. Suspend calls read or change contact details, addresses,
 * email settings, notification options and phone verification, each wrapped in an ApiResult. Other
 * calls read and write bare values: timestamps, a remembered username, a remember-device flag,
 * keyed String caches and account identifiers. Every method suspends except save, get, clear and
 * clearCombinedMemberInfo, which callers can use outside a coroutine.
 */
package app.account.repository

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
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.hsa.result.model.BeneficiaryFlowState

interface MemberProfileRepository {

    suspend fun getMemberInfoForProfile(): ApiResult<MemberDetails>

    /**
     * This returns a bare Long with no ApiResult, so callers get no error case. The setter below
     * is its pair.
     */
    suspend fun getResendEmailVerificationTimestamp(): Long

    suspend fun setResendEmailVerificationTimestamp(timeStamp: Long)

    suspend fun getRememberedUsername(): String

    suspend fun setRememberedUsername(username: String)

    suspend fun getRememberDeviceForMfa(): Boolean

    suspend fun setRememberDeviceForMfa(isRemembered: Boolean)

    /**
     * This is the same getter and setter pattern as the email timestamp, here for the phone OTP
     * request timestamp.
     */
    suspend fun getSendNewOtpRequestForPhoneNumberVerificationTimestamp(): Long

    suspend fun setSendNewOtpRestestForPhoneNumberVerificationTimestamp(timeStamp: Long)

    suspend fun getLinkedAccounts(): ApiResult<List<PostalAddress>>
    suspend fun getCancelEmailChangeInfo(): ApiResult<Unit>
    suspend fun getResendConfirmationEmailInfo(): ApiResult<Unit>
    suspend fun getMemberInfoSummary(): ApiResult<MemberDetails>
    suspend fun getMemberContactInfo(): ApiResult<MemberProfile>
    suspend fun updatePhoneNumbers(contactInfo: ContactInfo): ApiResult<Unit>
    /**
     * Takes a flag and a list of Address values rather than one address.
     */
    suspend fun updateAddress(
        isPhysicalSameAsMailing: Boolean,
        addressInfo: ArrayList<Address>
    ): ApiResult<Unit>

    suspend fun updateEmailAddress(contactInfo: ContactInfo): ApiResult<Unit>

    suspend fun getAddressInfo(): ApiResult<EmailContactSettings>

    suspend fun getExtendedMemberInfo(): ApiResult<MemberAccountSummary>

    suspend fun getEmailUpdatePreferences(): ApiResult<PhoneNumbers>

    suspend fun updateEmailSettings(updateEmailSettingsRequestDTO: EmailUpdate): ApiResult<Unit>

    suspend fun updatePhoneNumbersAndEmail(contactInfo: ContactInfo): ApiResult<Unit>

    suspend fun getEmailNotificationOptions(): ApiResult<OptionListContainer>

    suspend fun phoneNumberSendVerification(
        phoneNumberSendVerificationRequestDTO: OtpDeliveryRequest
    ): ApiResult<Unit>

    /**
     * Unlike the other updates, this one returns ApiResult<Boolean>, so a success carries a
     * Boolean value.
     */
    suspend fun phoneNumberVerifyOtpAndUpdatePhoneNumber(
        phoneNumberVerifyOtpAndUpdatePhoneNumberRequestDTO: OtpVerification
    ): ApiResult<Boolean>

    suspend fun submitOptionList(optionListRequest: NotificationOptions): ApiResult<Unit>

    /**
     * The numbers to clear arrive as a list of Int values, not phone number strings.
     */
    suspend fun clearSecondaryPhoneNumbers(listOfPhoneNumbers: ArrayList<Int>): ApiResult<Unit>

    /**
     * These are keyed String caches. Their getters return a nullable String, so callers must
     * handle a key with nothing stored.
     */
    suspend fun setMemberIdForPhoneNumberCache(key: String, value: String)

    suspend fun getMemberIdForPhoneNumberCache(key: String): String?

    suspend fun setUnverifiedPhoneNumber(key: String, value: String)

    suspend fun getUnverifiedPhoneNumber(key: String): String?

    suspend fun getMemberMiscInfo(): ApiResult<ClaimFormData>

    /**
     * These three identifier getters return a plain String with no ApiResult wrapper.
     */
    suspend fun getEmployerId(): String

    suspend fun getProductId(): String

    suspend fun getPartnerId(): String

    suspend fun getObfuscatedContactInformation(): ApiResult<MaskedContact>

    /**
     * This holds a BeneficiaryFlowState synchronously. The getter's return type is non-null, so
     * callers always receive a state object.
     */
    fun save(profileDataWrapper: BeneficiaryFlowState)

    fun get(): BeneficiaryFlowState

    fun clear()

    fun clearCombinedMemberInfo()

    /**
     * This suspends like the remote calls but returns a bare String.
     */
    suspend fun getDeviceId(): String
}
