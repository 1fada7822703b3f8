package app.client.main.ui.profile.screen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.MemberProfileRepository
import app.ui.contract.BaseViewModel
import app.ui.contract.UiEffect
import com.app.data.remote.api.dto.profile.OtpDeliveryRequest
import com.app.mobile.hsa.result.model.OtpRequest
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.launch

// Written from the profile editor's pieces in ProfileScreenKt.kt, which send their events to
// handleProfileEvents and start the phone's verification with startAuthScreenFlow. The member
// service has calls for the phone's code and the e-mail's confirmation; it has none that changes a
// name, birthday or gender, so a checked save keeps those in the state's details.

/** The editor's event handling through the member's profile. */
open class ProfileUiEventsHandlerImpl(
    protected val profileRepository: MemberProfileRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<ProfileEvent, ProfileUiState, UiEffect>(analytics, savedStateHandle) {

    override fun setInitialState() = ProfileUiState()

    override fun handleEvents(event: ProfileEvent) = when (event) {
        is ProfileUiEvents -> handleProfileEvents(event)
    }

    fun handleProfileEvents(event: ProfileUiEvents) {
        when (event) {
            is ProfileUiEvents.UpdateUserStates -> setState { copy(userProfileDetails = event.details) }
            is ProfileUiEvents.ProfileRequest.UpdateUserProfile -> saveDetails(event)
            is ProfileUiEvents.EmailRequest.sendEmailRequest -> resendConfirmationEmail()
            is ProfileUiEvents.ResumeEvent ->
                profileRepository.get().verificationPhoneNumber?.let { sendCode(it.phoneNumber) }
            is ProfileUiEvents.ProfileDialog -> setState { copy(dialog = event) }
        }
    }

    private fun saveDetails(event: ProfileUiEvents.ProfileRequest.UpdateUserProfile) {
        val checked = viewState.value.copy(userProfileDetails = event.details).setProfileDataError(
            event.resources.getString(R.string.name_fields_cannot_be_empty),
            event.context.getString(R.string.only_letters_are_allowed, "Name"),
            event.context.getString(R.string.only_letters_are_allowed, "Family name"),
        )
        // Details that fail a check stay unsaved; the screen shows the check's text.
        setState {
            if (checked.profileDataError == null) checked else copy(profileDataError = checked.profileDataError)
        }
    }

    private fun resendConfirmationEmail() {
        setState { copy(isLoading = true, isServiceError = false) }
        viewModelScope.launch {
            val sent = profileRepository.getResendConfirmationEmailInfo() is ApiResult.ApiSuccess
            if (sent) profileRepository.setResendEmailVerificationTimestamp(System.currentTimeMillis())
            setState { copy(isLoading = false, isEmailRequestSent = sent, isServiceError = !sent) }
        }
    }

    /** Sends a code by text message to [phoneNumber] and keeps the number for the code step. */
    protected fun sendCode(phoneNumber: String) {
        setState { copy(isLoading = true, isServiceError = false) }
        viewModelScope.launch {
            val sent = profileRepository.phoneNumberSendVerification(
                OtpDeliveryRequest(otpMechanism = TEXT_MESSAGE, phoneNumber = phoneNumber)
            ) is ApiResult.ApiSuccess
            if (sent) {
                val kept = profileRepository.get()
                profileRepository.save(
                    kept.copy(
                        verificationPhoneNumber = OtpRequest(
                            phoneNumber = phoneNumber,
                            fieldNumber = kept.verificationPhoneNumber?.fieldNumber ?: PRIMARY_PHONE_FIELD,
                            otpMechanism = TEXT_MESSAGE
                        )
                    )
                )
            }
            setState { copy(isLoading = false, isVerificationCodeSent = sent, isServiceError = !sent) }
        }
    }

    private companion object {
        /** The member service's delivery of a code by text message, and its first phone field. */
        const val TEXT_MESSAGE = 2
        const val PRIMARY_PHONE_FIELD = 1
    }
}

/** The profile editor's view model: loads the member's details and starts the phone's verification. */
class ProfileViewModel(
    profileRepository: MemberProfileRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : ProfileUiEventsHandlerImpl(profileRepository, analytics, savedStateHandle) {

    init {
        loadDetails()
    }

    private fun loadDetails() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            when (val result = profileRepository.getMemberInfoForProfile()) {
                is ApiResult.ApiSuccess -> setState {
                    copy(
                        isLoading = false,
                        userProfileDetails = userProfileDetails.copy(
                            firstName = result.data.nameFirstName,
                            familyName = result.data.nameLastName,
                            birthDate = result.data.birthDate,
                            email = result.data.contactEmail,
                            phoneNumber = result.data.contactPhoneFormatted,
                        )
                    )
                }
                else -> setState { copy(isLoading = false, isServiceError = true) }
            }
        }
    }

    /** The phone screen's save: a code goes to the new [phoneNumber], which the code step then confirms. */
    fun startAuthScreenFlow(phoneNumber: String) = sendCode(phoneNumber)
}
