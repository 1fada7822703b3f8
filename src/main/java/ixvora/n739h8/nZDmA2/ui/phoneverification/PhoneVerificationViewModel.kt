package ixvora.n739h8.nZDmA2.ui.phoneverification

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import ixvora.n739h8.nZDmA2.hFsRY6.login.VerificationUseCase
import app.main.AccountTypes.DeliveryMethod
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.ui.phoneverification.PhoneVerificationContract.VerificationState
import ixvora.n739h8.nZDmA2.ui.phoneverification.PhoneVerificationContract.ViewEffect
import ixvora.n739h8.nZDmA2.ui.phoneverification.PhoneVerificationContract.ViewEvent
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * ViewModel for the phone verification flow.
 * Manages the state and logic for verifying a phone number with a code sent by text message or voice call.
 * Interacts with the verification repository to request the code.
 */
class PhoneVerificationViewModel(
    private val verificationRepository: VerificationUseCase,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : MviViewModel<ViewEvent, VerificationState, ViewEffect>(analytics,savedStateHandle) {

    // Set the initial state of the UI
    override fun setInitialState(): VerificationState {
        return VerificationState(
            isLoading = false,
            phoneNumber = StringDecoder.decode("Y5Z9"),
            showCancelDialog = false,
            isPhoneNumberValid = false,
            isVerificationFailed = false,
            showError = false,
            showServiceError = false
        )
    }

    override fun handleEvents(event: ViewEvent) {
        when (event) {
            // Cancelling only opens the dialog; the flow leaves only when OtherOptionClicked
            // follows.
            ViewEvent.CancelVerificationClicked -> setState { copy(showCancelDialog = true) }
            ViewEvent.OtherOptionClicked -> {
                setState { copy(showCancelDialog = false) }
                // The dialog is hidden first so it is not still showing when the Back effect is
                // handled.
                setEffect { ViewEffect.Navigation.Back }
            }
            ViewEvent.ServiceErrorDismissed -> {
                // The dialog flag is reset here along with showServiceError and showError.
                setState { copy(showCancelDialog = false, showServiceError = false, showError = false) }
            }
            is ViewEvent.PhoneNumberChanged -> {
                // Limit the phone number to 10 characters
                if (event.number.length <= 10) {
                    setState {
                        copy(
                            phoneNumber = event.number,
                            isPhoneNumberValid = event.number.length == 10
                        )
                    }
                }
            }
            ViewEvent.DialogDismissed -> {
                // Dismissing the dialog requests the code by text message, while RetryClicked
                // requests it by voice call.
                sendCode(DeliveryMethod.TEXT_MESSAGE)
            }
            // This does not send a code; it only emits the Finish effect.
            ViewEvent.SendCodeClicked -> showVerificationFailed()
            ViewEvent.RetryClicked -> {
                sendCode(DeliveryMethod.VOICE_CALL)
            }
            ViewEvent.ResendClicked -> setEffect {
                ViewEffect.Navigation.Open(StringDecoder.decode("Y5ZL"))
            }

            ViewEvent.VerifyClicked -> setEffect {
                ViewEffect.Navigation.Open(StringDecoder.decode("Y5ZX"))
            }
        }
    }

    /**
     * Initiates the process to send a verification code to the phone number.
     * Handles loading state, success, and failure of the verification request.
     * Navigates to the next screen on success.
     */
    private fun sendCode(deliveryMethod: DeliveryMethod) {
        // The number is read once before launching, so edits made while the request is in flight
        // do not change what is sent.
        val phoneNumber = viewState.value.phoneNumber
        // Loading is raised and earlier failure and service-error flags are cleared before the
        // request, so a retry never shows a stale error while waiting.
        setState { copy(isLoading = true, isVerificationFailed = false, showServiceError = false) }
        viewModelScope.launch {
            when (val result = verificationRepository.sendCode(phoneNumber,deliveryMethod)) {
                is ApiResult.ApiSuccess -> {
                    val onlineIdStatus = result.data
                    setState { copy(isLoading = false) }
                    // A locked challenge or account takes precedence over the success flag
                    if (onlineIdStatus.challengeLocked == true || onlineIdStatus.isLocked == true) {
                        // Show locked/retry error
                        showLockedError()
                    } else if (onlineIdStatus.success == true) {
                        navigateNext()
                    } else {
                        // Reached when success is false or null and neither lock flag is true.
                        setState { copy(isVerificationFailed = true, showError = true ) }
                    }
                }
                is ApiResult.ApiFailure -> {
                    val error = result.error
                    // A transport or service failure sets showServiceError as well as showError,
                    // unlike a rejected request, which sets only showError and
                    // isVerificationFailed.
                    setState { copy(isLoading = false, showError = true, showServiceError = true) }
                }
            }
        }
    }

    /**
     * Shows an error indicating that the verification process is locked.
     */
    private fun showLockedError() {
        // A locked result is surfaced as the Retry navigation effect rather than as a state flag.
        setEffect { ViewEffect.Navigation.Retry }
    }

    /**
     * Sends an effect to navigate to the next screen in the flow.
     */
    private fun navigateNext() {
        // Success in sendCode ends this screen with the Close effect.
        setEffect {ViewEffect.Navigation.Close }
    }

    private fun showVerificationFailed() {
        setEffect {ViewEffect.Navigation.Finish }
    }
}
