/*
 * A view model that asks the backend to send a one-time code to a stored phone number and reports
 * the result. At construction it copies any saved verification phone number from the profile
 * repository into state. Incoming events either emit a cancel effect or call sendCode with
 * mechanism 2 or 3. sendCode sets a loading flag and requests delivery. On success it writes the
 * number and the chosen mechanism back to the profile and emits a confirm effect; on error it
 * clears loading and raises the service-error flag.
 */
package app.ui.verification2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.hsa.result.model.OtpRequest
import com.app.data.remote.api.dto.profile.OtpDeliveryRequest
import app.account.repository.MemberProfileRepository
import app.ui.contract.MviViewModel
import app.ui.verification2.PhoneVerificationContract2.VerificationInputEvent
import app.ui.verification2.PhoneVerificationContract2.VerificationInputEvent.ConfirmationInputEvent
import app.ui.verification2.PhoneVerificationContract2.VerificationOutputEffect
import app.ui.verification2.PhoneVerificationContract2.VerificationUiState
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class PhoneVerificationViewModel2(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val profileRepository: MemberProfileRepository
) : MviViewModel<VerificationOutputEffect, VerificationUiState, VerificationInputEvent>(
    analytics, savedStateHandle
) {

    init {
        // Reads the stored profile once; when it holds no verification number, state keeps the
        // placeholder built by setInitialState.
        val verificationPhoneNumber = profileRepository.get().verificationPhoneNumber
        if (verificationPhoneNumber != null) {
            setState {
                copy(
                    verificationPhoneNumber = verificationPhoneNumber
                )
            }
        }
    }

    private fun trackAction(actionName: String) {
        analytics.startCustomAction(actionName, true)
    }

    /**
     * The phone number is read from viewState when the coroutine runs, so the number set in init,
     * if any, is what gets sent.
     */
    private fun sendCode(otpMechanism: Int) {
        // Clears an earlier error flag before the retry, so the error message is not shown while
        // the new request is loading.
        setState { copy(isLoading = true, showServiceErrorMessage = false) }

        viewModelScope.launch {
            val request = OtpDeliveryRequest(
                otpMechanism = otpMechanism,
                phoneNumber = viewState.value.verificationPhoneNumber.phoneNumber
            )
            val response = profileRepository.phoneNumberSendVerification(request)

            if (response is ApiResult.Success) {
                // Mechanism 2 picks one analytics action name and any other value picks the other;
                // the error branch below splits the same way.
                if (otpMechanism == 2) {
                    trackAction(StringDecoder.decode("YNp6P"))
                } else {
                    trackAction(StringDecoder.decode("YNp6y"))
                }
                // Saves the mechanism that succeeded together with the current phone and field
                // numbers into the stored profile.
                profileRepository.save(
                    profileRepository.get().copy(
                        verificationPhoneNumber = OtpRequest(
                            phoneNumber = viewState.value.verificationPhoneNumber.phoneNumber,
                            fieldNumber = viewState.value.verificationPhoneNumber.fieldNumber,
                            otpMechanism = otpMechanism
                        )
                    )
                )
                setState { copy(isLoading = false, showServiceErrorMessage = false) }
                setEffect {
                    ConfirmationInputEvent.ConfirmCode
                }
            }
            if (response is ApiResult.Error) {
                if (otpMechanism == 2) {
                    trackAction(StringDecoder.decode("YNp68"))
                } else {
                    trackAction(StringDecoder.decode("YNp6k"))
                }
                setState { copy(isLoading = false, showServiceErrorMessage = true) }
            }
        }
    }

    private fun cancelConfirmation() {
        setEffect { ConfirmationInputEvent.CancelConfirmation }
    }

    /**
     * Placeholder state with mechanism and field number both 0, used until init replaces
     * verificationPhoneNumber.
     */
    override fun setInitialState(): VerificationUiState = VerificationUiState(
        isLoading = false,
        verificationPhoneNumber = OtpRequest(
            phoneNumber = StringDecoder.decode("YNpop"),
            otpMechanism = 0,
            fieldNumber = 0
        ),
        showServiceErrorMessage = false
    )

    override fun handleEvents(event: VerificationOutputEffect) {
        // 2 and 3 are the OTP delivery mechanism codes sent to the backend
        when (event) {
            VerificationOutputEffect.NavigateBack -> cancelConfirmation()
            // Each of these branches records its own analytics action before starting the request,
            // so the action is logged even if delivery then fails.
            VerificationOutputEffect.ShowKeyboard -> {
                trackAction(StringDecoder.decode("YNpoB"))
                sendCode(2)
            }
            VerificationOutputEffect.ShowError -> {
                trackAction(StringDecoder.decode("YNpon"))
                sendCode(3)
            }
        }
    }
}
