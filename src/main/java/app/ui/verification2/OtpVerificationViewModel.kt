/*
 * Drives a one-time-code phone verification screen. handleEvents takes each user action and
 * updates an immutable UI state through setState copies, or emits one-shot effects (back, home,
 * toast, dialog) through setEffect. The number to verify is read from the profile repository at
 * construction and kept in state, and both the verify and resend requests are built from it. Each
 * network call first clears earlier error flags through showLoading, then runs in viewModelScope
 * and turns the ApiResult into state flags. Failed codes and successful resends are counted in
 * state, and reaching three of either writes a lockout marker to the repository.
 */
package app.ui.verification2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.app.mobile.hsa.result.model.OtpRequest
import com.app.data.remote.api.dto.profile.OtpDeliveryRequest
import com.app.data.remote.api.dto.profile.OtpVerification
import app.account.repository.MemberProfileRepository
import app.ui.contract.MviViewModel
import com.example.app.ui.screens.profile.verification.otp.OtpVerificationContract.OtpEffectBase
import com.example.app.ui.screens.profile.verification.otp.OtpVerificationContract.OtpEffectBase.OtpEffectResult
import com.example.app.ui.screens.profile.verification.otp.OtpVerificationContract.OtpUiState
import com.example.app.ui.screens.profile.verification.otp.OtpVerificationContract.OtpUserAction
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class OtpVerificationViewModel(
    analytics: Analytics,
    savedStateHandle: SavedStateHandle,
    private val profileRepository: MemberProfileRepository
) : MviViewModel<OtpUserAction, OtpUiState, OtpEffectBase>(analytics, savedStateHandle) {



    /**
     * When the repository holds no number, state keeps the placeholder request from
     * setInitialState, whose fieldNumber 0 matches no branch in saveUnverifiedPhoneNumber, so that
     * later call stores nothing.
     */
    init {
        val verificationPhoneNumber = profileRepository.get().verificationPhoneNumber
        if (verificationPhoneNumber != null) {
            setState {
                copy(
                    phoneNumber = verificationPhoneNumber.phoneNumber,
                        verificationPhoneNumber =  verificationPhoneNumber
                )
            }

        }

    }



    /**
     * The request is built inside the coroutine, so it uses whatever code and number are in state
     * when the coroutine runs, not when the action arrived.
     */
    private fun verifyOtp() {
        showLoading()
        viewModelScope.launch {
            val otpVerification = OtpVerification(
                otpCode = viewState.value.otpCode,
                phoneNumber =  viewState.value.verificationPhoneNumber.phoneNumber,
                phoneField = viewState.value.verificationPhoneNumber.fieldNumber,

            )

            val result = profileRepository.phoneNumberVerifyOtpAndUpdatePhoneNumber(otpVerification)

            when (result) {
                is ApiSuccess -> {
                    // ApiSuccess carries a Boolean telling whether the code was accepted; only
                    // ApiFailure counts as a service error.
                    handleVerifyResult(isApiSuccessful = result.data)
                }

                is ApiFailure -> {
                    trackAction(StringDecoder.decode("YNp6J"))

                    setState { copy(isLoading = false, showServiceErrorMessageForVerifyOtpAndUpdatePhoneNumberApi = true) }
                }
            }

        }
    }

    /**
     * Runs only after a successful resend. It writes the state's number, field and mechanism back
     * into the stored profile as a new OtpRequest.
     */
    private fun saveVerifiedPhoneNumber() {
        profileRepository.save(
            profileRepository.get().copy(
                verificationPhoneNumber = OtpRequest(
                    phoneNumber = viewState.value.verificationPhoneNumber.phoneNumber ,
                    fieldNumber = viewState.value.verificationPhoneNumber.fieldNumber,
                    otpMechanism = viewState.value.verificationPhoneNumber.otpMechanism
                )
            )
        )
        setState {
            copy(
                isLoading = false,
                showServiceErrorMessageForResendNewOtpApi = false,
                isPhoneNumberSaved = true,
                resendNewOtpRequestForPhoneNumberVerificationAttempts = viewState.value.resendNewOtpRequestForPhoneNumberVerificationAttempts + 1
            )
        }

        trackAction(StringDecoder.decode("YNp0a"))

        viewModelScope.launch {
            // This reads the count just incremented above, so it relies on setState having applied
            // it. For example, after the third successful resend the value is 3, and the timestamp
            // is recorded.
            if (viewState.value.resendNewOtpRequestForPhoneNumberVerificationAttempts >= 3) {
                trackAction(StringDecoder.decode("YNp67"))
                profileRepository.setSendNewOtpRestestForPhoneNumberVerificationTimestamp(
                    timeStamp = System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * Resets every message flag and isPhoneNumberSaved, so a new request never shows a result left
     * over from the previous one.
     */
    private fun showLoading() {
        setState {
            copy(
                isLoading = true,
                showInvalidCodeMessage = false,
                showServiceErrorMessageForVerifyOtpAndUpdatePhoneNumberApi = false,
                showServiceErrorMessageForResendNewOtpApi = false,
                isPhoneNumberSaved = false
            )
        }
    }

    private fun trackAction(actionName: String) {
        analytics.startCustomAction(
            actionName = actionName,
            immediatelyComplete = true
        )
    }

    /**
     * The extra analytics action fires only when an error or invalid-code message is currently
     * visible; NavigateBack is emitted in every case.
     */
    private fun onBack() {
        if (viewState.value.showServiceErrorMessageForVerifyOtpAndUpdatePhoneNumberApi
            ||viewState.value.showServiceErrorMessageForResendNewOtpApi
            ||viewState.value.showInvalidCodeMessage
            ) {
            trackAction(StringDecoder.decode("YNp0C"))
        }
        setEffect { OtpEffectResult.NavigateBack }

    }

    /**
     * Each branch launches its own coroutine, so this returns before the repository write
     * finishes; any other field number stores nothing.
     */
    private fun saveUnverifiedPhoneNumber()
    {
        val fieldNumber = viewState.value.verificationPhoneNumber.fieldNumber

        // Each field type stores the number under its own device-based key
        when(fieldNumber){
            1->{
                viewModelScope.launch {

                    val deviceId = profileRepository.getDeviceId().plus(StringDecoder.decode("YNpoZ"))
                    profileRepository.setUnverifiedPhoneNumber(deviceId, StringDecoder.decode("YNpo0"))
                }
            }
            2->{
                viewModelScope.launch {

                    val deviceId = profileRepository.getDeviceId().plus(StringDecoder.decode("YNpFN"))
                    profileRepository.setUnverifiedPhoneNumber(deviceId, StringDecoder.decode("YNpFM"))
                }
            }
            3->{
                viewModelScope.launch {

                    val deviceId = profileRepository.getDeviceId().plus(StringDecoder.decode("YNp51"))
                    profileRepository.setUnverifiedPhoneNumber(deviceId, StringDecoder.decode("YNp59"))
                }
            }
            4->{
                viewModelScope.launch {

                    val deviceId = profileRepository.getDeviceId().plus(StringDecoder.decode("YNpoR"))
                    profileRepository.setUnverifiedPhoneNumber(deviceId, StringDecoder.decode("YNpoz"))
                }
            }
        }

    }

    /**
     * The send-start action is tracked before showLoading clears the flags, so it is recorded even
     * if the request later fails.
     */
    private fun resendOtp() {

        trackAction(StringDecoder.decode("YNp0R"))

        showLoading()
        viewModelScope.launch {
            val otpDelivery = OtpDeliveryRequest(
                otpMechanism =viewState.value.verificationPhoneNumber.otpMechanism,
                phoneNumber =  viewState.value.verificationPhoneNumber.phoneNumber
            )

            when (val otpDeliveryResult = profileRepository.phoneNumberSendVerification(otpDelivery)) {
                is ApiSuccess -> saveVerifiedPhoneNumber()
                is ApiFailure -> {
                    trackAction(StringDecoder.decode("YNpol"))
                    setState { copy(isLoading = false, showServiceErrorMessageForResendNewOtpApi = true) }
                }
            }
        }
    }

    /**
     * Loading is cleared first on both paths, so neither the toast nor the invalid-code message
     * appears with a spinner still running.
     */
    private fun handleVerifyResult(isApiSuccessful: Boolean) {
        setState { copy(isLoading = false) }
        if (isApiSuccessful) {
            saveUnverifiedPhoneNumber()
            trackAction(StringDecoder.decode("YNp0J"))
            setEffect { OtpEffectResult.ShowToast }
        } else {
            trackAction(StringDecoder.decode("YNp0K"))
            setState {
                copy(
                    showInvalidCodeMessage = true,
                    showServiceErrorMessageForVerifyOtpAndUpdatePhoneNumberApi = false,
                    otpCode = StringDecoder.decode("YNp0h"),
                    isRetryAllowed = false,
                    otpCodeFailedAttempts = viewState.value.otpCodeFailedAttempts + 1
                )
            }
            // The counter rises 0→1→2→3 over successive rejections, so the third wrong code
            // persists the count of 3, stores the unverified number and shows the dialog. Later
            // rejections repeat these steps.
            if (viewState.value.otpCodeFailedAttempts >= 3) {
                trackAction(StringDecoder.decode("YNp0e"))
                profileRepository.save(profileRepository.get().copy(otpCodeFailedAttempts = 3))
                saveUnverifiedPhoneNumber()
                setEffect { OtpEffectResult.ShowDialog }
            }
        }
    }

    override fun handleEvents(event: OtpUserAction) {
        when (event) {
            is OtpUserAction.BackClicked -> onBack()
            is OtpUserAction.SubmitOtp -> {
                // Input longer than six characters is ignored and leaves state unchanged. "12345"
                // is stored with retry disabled, and "123456" enables it.
                if (event.otp.length <= 6) {
                    setState {
                        copy(otpCode = event.otp, isRetryAllowed = (event.otp.length == 6))
                    }
                }
            }
            is OtpUserAction.RetryClicked -> {

                trackAction(StringDecoder.decode("YNp02"))
                // Same visible-error test as onBack, so a retry after a shown error is tracked
                // separately from a first attempt.
                if (viewState.value.showServiceErrorMessageForVerifyOtpAndUpdatePhoneNumberApi
                    ||viewState.value.showServiceErrorMessageForResendNewOtpApi
                    ||viewState.value.showInvalidCodeMessage
                ) {
                    trackAction(StringDecoder.decode("YNp0d"))
                }
                verifyOtp()
            }

            OtpUserAction.ResendCode -> resendOtp()
            OtpUserAction.GoToProfile ->{

                // Clears the stored profile before navigating home, so a later screen will not
                // reuse this verification number.
                profileRepository.clear()
                setEffect { OtpEffectResult.NavigateHome }
            }
            // Only hides the saved-number state; no request is made here.
            OtpUserAction.RequestCall -> {setState { copy(isPhoneNumberSaved =false ) }  }
        }
    }

    /**
     * Both counters start at zero and the request uses fieldNumber 0 and otpMechanism 0 until init
     * copies in a stored number.
     */
    override fun setInitialState() = OtpUiState(
        isLoading = false,
        showInvalidCodeMessage = false,
        showServiceErrorMessageForVerifyOtpAndUpdatePhoneNumberApi = false,
        showServiceErrorMessageForResendNewOtpApi = false,
        phoneNumber = StringDecoder.decode("YNp0t"),
        otpCode = StringDecoder.decode("YNpYZ"),
        isRetryAllowed = false,
        isPhoneNumberSaved = false,
        verificationPhoneNumber = OtpRequest(
            phoneNumber = StringDecoder.decode("YNp0s"),
            fieldNumber = 0,
            otpMechanism = 0

        ),
        resendNewOtpRequestForPhoneNumberVerificationAttempts = 0,
        otpCodeFailedAttempts = 0
    )
}
