/*
 * Declares the profile operations for a member account. It reads member, contact and notification
 * data, changes phone numbers, email and addresses, verifies phone changes by one-time code, and
 * checks enhanced-rate status per sub-account. The interface has no Retrofit annotations, so each
 * implementing class decides how a call is made. Every method is a suspend function returning
 * ApiResult, with Unit where only success or failure is reported.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.data.remote.api.dto.profile.MaskedContact
import com.app.data.remote.api.dto.profile.AccountInfo
import com.app.data.remote.api.dto.profile.EmailUpdate
import com.app.data.remote.api.dto.profile.OptionListContainer
import com.app.data.remote.api.dto.profile.NotificationOptions
import com.app.data.remote.api.dto.profile.MemberProfile
import com.app.data.remote.api.dto.profile.EmailContactSettings
import com.app.data.remote.api.dto.profile.PhoneNumbers
import com.app.data.remote.api.dto.profile.Address
import com.app.data.remote.api.dto.profile.OtpDeliveryRequest
import com.app.data.remote.api.dto.profile.PostalAddress
import com.app.data.remote.api.dto.profile.ContactInfo
import com.app.data.remote.api.dto.profile.OtpVerification

interface MemberApiService {
    suspend fun getMemberInfo(): ApiResult<EmailContactSettings>

    suspend fun getNotificationOptions(): ApiResult<List<PostalAddress>>

    suspend fun getEmailPreferencesNotificationOptions(): ApiResult<OptionListContainer>

    suspend fun setEmailPreferencesNotificationOptions(optionListRequest: NotificationOptions): ApiResult<Unit>

    suspend fun getMemberSettings(): ApiResult<PhoneNumbers>

    /**
     * Takes the integers as an ArrayList rather than a read-only List, so callers must supply that
     * concrete type.
     */
    suspend fun clearPhoneNumbers(listOfPhoneNumbers: ArrayList<Int>): ApiResult<Unit>

    suspend fun getMemberContactInfo(): ApiResult<MemberProfile>

    /**
     * This method and the two after it all take the same ContactInfo argument, so choosing the
     * method is what selects the update.
     */
    suspend fun updatePhoneNumbersAndEmail(contactInfo: ContactInfo): ApiResult<Unit>

    suspend fun updatePhoneNumbers(contactInfo: ContactInfo): ApiResult<Unit>

    suspend fun updateEmailAddress(contactInfo: ContactInfo): ApiResult<Unit>

    suspend fun getResendConfirmationEmailInfo(): ApiResult<Unit>

    suspend fun getCancelEmailChangeInfo(): ApiResult<Unit>

    suspend fun updateEmailSettings(updateEmailSettingsRequestDTO: EmailUpdate): ApiResult<Unit>

    suspend fun phoneNumberSendVerification(phoneNumberSendVerificationRequestDTO: OtpDeliveryRequest): ApiResult<Unit>

    /**
     * Wraps a Boolean in ApiResult, so the call's outcome and the verification answer come back as
     * separate values.
     */
    suspend fun phoneNumberVerifyOtpAndUpdatePhoneNumber(phoneNumberVerifyOtpAndUpdatePhoneNumberRequestDTO: OtpVerification): ApiResult<Boolean>

    suspend fun getObfuscatedContactInformation(): ApiResult<MaskedContact>

    suspend fun getCombinedMemberInfo(): ApiResult<AccountInfo>

    /**
     * Both enhanced-rate queries are keyed by the subAccount string and return a Boolean inside
     * ApiResult.
     */
    suspend fun hasEnhancedRates(subAccount: String): ApiResult<Boolean>

    suspend fun hasSelectedEnhancedRates(subAccount: String): ApiResult<Boolean>

    /**
     * The flag is sent with the address list, which is an ArrayList like the argument of
     * clearPhoneNumbers.
     */
    suspend fun updateAddressInfo(
        isPhysicalSameAsMailing: Boolean,
        addressInfo: ArrayList<Address>
    ): ApiResult<Unit>
}
