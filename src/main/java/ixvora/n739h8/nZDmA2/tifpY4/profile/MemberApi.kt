/*
 * Declares the Retrofit endpoints for a member's profile: contact information, email settings,
 * phone numbers with one-time-code verification, postal addresses, notification options and
 * enhanced-rate flags. Every call is a suspend function returning ApiResult. Every path starts
 * with a slash, which Retrofit resolves from the host root of the base URL rather than appending
 * it to the base URL's path. Phone changes are split between a send-verification call and a
 * verify-and-update call that takes an OtpVerification body.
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

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MemberApi {
    @GET("/api/member/emailSettings/getEmailSettingsData")
    suspend fun getEmailSettings(): ApiResult<EmailContactSettings>

    /**
     * The list itself is sent as the request body, so an empty list still produces a request.
     */
    @POST("/api/member/phonesettings/clearphonenumbers")
    suspend fun clearPhoneNumbers(
        @Body listOfNumber: ArrayList<Int>
    ): ApiResult<Unit>

    /**
     * Despite the get prefix, this is a POST with no body, and success carries no payload; the
     * resend call below follows the same pattern.
     */
    @POST("/api/member/emailSettings/cancelEmailChange")
    suspend fun getCancelEmailChangeInformation(): ApiResult<Unit>

    @GET("/api/member/getcombinedmemberinfo")
    suspend fun getCombinedMemberInfo(): ApiResult<AccountInfo>

    @GET("/api/member/contactinformation")
    suspend fun getMemberContactInformation(): ApiResult<MemberProfile>

    @GET("/api/member/notificationoptions")
    suspend fun getNotificationOptions(): ApiResult<OptionListContainer>

    @GET("/api/mfa/obfuscatedcontactinformation")
    suspend fun getObfuscatedContactInformation(): ApiResult<MaskedContact>

    @POST("/api/member/emailSettings/resendConfirmationEmail")
    suspend fun getResendConfirmationEmailInformation(): ApiResult<Unit>

    /**
     * Retrofit URL-encodes the path value by default, so a value containing a slash does not add
     * extra path segments.
     */
    @GET("/api/member/hasEnhancedRates/{subAccountId}/")
    suspend fun hasEnhancedRates(
        @Path("subAccountId") subAccountId: String
    ): ApiResult<Boolean>

    @GET("/api/member/selectedEnhancedRates/{subAccountId}/")
    suspend fun hasSelectedEnhancedRates(
        @Path("subAccountId") subaccountId: String
    ): ApiResult<Boolean>

    @POST("/api/member/phonesettings/sendverification")
    suspend fun phoneNumberSendVerification(
        @Body phoneNumberSendVerificationRequestDTO: OtpDeliveryRequest
    ): ApiResult<Unit>

    /**
     * Returns a Boolean result, unlike the send-verification call, which returns Unit.
     */
    @POST("/api/member/phonesettings/verifyotp-updatephone")
    suspend fun phoneNumberVerifyOtpAndUpdatePhoneNumber(
        @Body phoneNumberVerifyOtpAndUpdatePhoneNumberRequestDTO: OtpVerification
    ): ApiResult<Boolean>

    @GET("/api/member/address")
    suspend fun getAddresses():ApiResult<List<PostalAddress>>

    @GET("/api/member/phonesettings")
    suspend fun getPhoneSettings():ApiResult<PhoneNumbers>

    @POST("/api/member/notificationoptions")
    suspend fun setNotificationOptions(
        @Body optionListRequest: NotificationOptions
    ):ApiResult<Unit>

    /**
     * The flag is appended as a query parameter rendered as true or false, for example
     * ?isPhysicalSameAsMailing=true, while the address list travels in the body.
     */
    @POST("/api/member/address")
    suspend fun updateAddressInfo(
        @Query("isPhysicalSameAsMailing")
        isPhysicalSameAsMailing:Boolean,
        @Body
        addressInfo:ArrayList<Address>
    ):ApiResult<Unit>

    /**
     * Posts a ContactInfo body to a different path from updateEmailSettings, which posts an
     * EmailUpdate body, so the two calls are not interchangeable.
     */
    @POST("/api/member/updateEmailAddress")
    suspend fun updateEmailAddress(
        @Body
        contactInfo:ContactInfo
    ):ApiResult<Unit>

    @POST ("/api/member/emailSettings/updateEmailAddress")
    suspend fun updateEmailSettings(
        @Body
        updateEmailSettingsRequestDTO: EmailUpdate
    ):ApiResult<Unit>

    @POST("/api/member/updatePhoneNumbers")
    suspend fun updatePhoneNumbers(
        @Body
        contactInfo:ContactInfo
    ):ApiResult<Unit>

    /**
     * Uses the same ContactInfo body type as updateEmailAddress and updatePhoneNumbers but targets
     * a combined endpoint.
     */
    @POST("/api/member/updatePhoneNumbersAndEmail")
    suspend fun updatePhoneNumbersAndEmail(
        @Body
        contactInfo:ContactInfo
    ):ApiResult<Unit>
}
