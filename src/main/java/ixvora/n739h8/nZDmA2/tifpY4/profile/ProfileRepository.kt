/*
 * Forwards each profile operation to the injected MemberApi service inside handleRequest,
 * inherited from ApiRequestHandler, so every service result comes back as an ApiResult. The
 * context, network status provider, maintenance observer and background event handler go only to
 * the base class. The analytics tracker goes there too and is also kept for timing one call. Each
 * method takes its arguments, makes a single service call and returns its result. The methods
 * share no mutable state, so they may be called in any order.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import android.content.Context

import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ApiAction
import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.app.mobile.shared.result.providers.AnalyticsTracker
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
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

import java.util.ArrayList

/**
 * Profile repository that runs every profile call through [ApiRequestHandler.handleRequest].
 * @param profileAPIService service that performs the profile calls
 */
class ProfileRepository constructor(
    private val profileAPIService: MemberApi,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    private val analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(context = context, networkStatusProvider = networkStatusProvider, analytics = analytics, serverMaintenanceObserver = serverMaintenanceObserver, backgroundEventHandler = backgroundEventHandler), MemberApiService {

    /**
     * Returns the email settings from the service's getEmailSettings call.
     */
    override suspend fun getMemberInfo(): ApiResult<EmailContactSettings> {
        return handleRequest {
            profileAPIService.getEmailSettings()
        }
    }

    /**
     * The list is forwarded as given; this method does not check it for emptiness or duplicates.
     */
    override suspend fun clearPhoneNumbers(listOfPhoneNumbers: java.util.ArrayList<Int>): ApiResult<Unit> {
        return handleRequest {
            profileAPIService.clearPhoneNumbers(listOfPhoneNumbers)
        }
    }

    override suspend fun getCancelEmailChangeInfo(): ApiResult<Unit> {
        return handleRequest {
            profileAPIService.getCancelEmailChangeInformation()
        }
    }

    /**
     * Only this method times its service call with the analytics tracker.
     */
    override suspend fun getCombinedMemberInfo(): ApiResult<AccountInfo> {
        return handleRequest {
            // Start and end use the same ApiAction value so the tracker can pair them.
            analytics.startApiAction(ApiAction.GET_MEMBER_CONTACT_INFO)
            val memberEmailPhoneAddressesInformation = profileAPIService.getCombinedMemberInfo()
            // Runs only when the service call returns normally; if that call throws, the exception
            // leaves the block before this line.
            analytics.endApiAction(ApiAction.GET_MEMBER_CONTACT_INFO)
            // The block's last expression is its value, so the fetched AccountInfo is what
            // handleRequest wraps.
            memberEmailPhoneAddressesInformation
        }
    }

    override suspend fun getEmailPreferencesNotificationOptions(): ApiResult<OptionListContainer> {
        return handleRequest {
            profileAPIService.getNotificationOptions()
        }
    }

    override suspend fun getMemberContactInfo(): ApiResult<MemberProfile> {
        return handleRequest {
            profileAPIService.getMemberContactInformation()
        }
    }

    override suspend fun getObfuscatedContactInformation(): ApiResult<MaskedContact> {
        return handleRequest {
            profileAPIService.getObfuscatedContactInformation()
        }
    }

    /**
     * Unit result: the caller learns only whether the request succeeded, through the ApiResult.
     */
    override suspend fun getResendConfirmationEmailInfo(): ApiResult<Unit> {
        return handleRequest {
            profileAPIService.getResendConfirmationEmailInformation()
        }
    }

    /**
     * subAccount is passed through unchecked, so an empty string reaches the service as is.
     */
    override suspend fun hasEnhancedRates(subAccount: String): ApiResult<Boolean> {
        return handleRequest {
            profileAPIService.hasEnhancedRates(subAccount)
        }
    }

    override suspend fun hasSelectedEnhancedRates(subAccount: String): ApiResult<Boolean> {
        return handleRequest {
            profileAPIService.hasSelectedEnhancedRates(subAccount)
        }
    }

    /**
     * Sends an OtpDeliveryRequest; the repository keeps no state linking this call to the later
     * verification call.
     */
    override suspend fun phoneNumberSendVerification(phoneNumberSendVerificationRequestDTO: OtpDeliveryRequest): ApiResult<Unit> {
        return handleRequest {
            profileAPIService.phoneNumberSendVerification(phoneNumberSendVerificationRequestDTO)
        }
    }

    /**
     * Verification and the phone number update happen in one service call, and the Boolean it
     * returns is wrapped unchanged.
     */
    override suspend fun phoneNumberVerifyOtpAndUpdatePhoneNumber(phoneNumberVerifyOtpAndUpdatePhoneNumberRequestDTO: OtpVerification): ApiResult<Boolean> {
        return handleRequest {
            profileAPIService.phoneNumberVerifyOtpAndUpdatePhoneNumber(phoneNumberVerifyOtpAndUpdatePhoneNumberRequestDTO)
        }
    }

    /**
     * Returns the postal address list from the service's getAddresses call.
     */
    override suspend fun getNotificationOptions(): ApiResult<List<PostalAddress>> {
        return handleRequest {
            profileAPIService.getAddresses()
        }
    }

    /**
     * Returns the PhoneNumbers settings from the service's getPhoneSettings call.
     */
    override suspend fun getMemberSettings(): ApiResult<PhoneNumbers> {
        return handleRequest {
            profileAPIService.getPhoneSettings()
        }
    }

    override suspend fun setEmailPreferencesNotificationOptions(optionListRequest: NotificationOptions): ApiResult<Unit> {
        return handleRequest {
            profileAPIService.setNotificationOptions(optionListRequest)
        }
    }

    /**
     * The flag and the address list go to the service together; nothing here checks that the list
     * agrees with the flag.
     */
    override suspend fun updateAddressInfo(isPhysicalSameAsMailing: Boolean, addressInfo: ArrayList<Address>): ApiResult<Unit> {
        return handleRequest {
            profileAPIService.updateAddressInfo(isPhysicalSameAsMailing, addressInfo)
        }
    }

    /**
     * The same ContactInfo type feeds three update methods; which fields are applied depends on
     * the service endpoint that is chosen.
     */
    override suspend fun updateEmailAddress(contactInfo: ContactInfo): ApiResult<Unit> {
        return handleRequest {
            profileAPIService.updateEmailAddress(contactInfo)
        }
    }

    override suspend fun updateEmailSettings(updateEmailSettingsRequestDTO: EmailUpdate): ApiResult<Unit> {
        return handleRequest {
            profileAPIService.updateEmailSettings(updateEmailSettingsRequestDTO)
        }
    }

    /**
     * Calls the phone-only endpoint; use updatePhoneNumbersAndEmail when both parts must change in
     * a single request.
     */
    override suspend fun updatePhoneNumbers(contactInfo: ContactInfo): ApiResult<Unit> {
        return handleRequest {
            profileAPIService.updatePhoneNumbers(contactInfo)
        }
    }

    /**
     * Updates phone numbers and email in one service call rather than two separate requests.
     */
    override suspend fun updatePhoneNumbersAndEmail(contactInfo: ContactInfo): ApiResult<Unit> {
        return handleRequest {
            profileAPIService.updatePhoneNumbersAndEmail(contactInfo)
        }
    }
}
