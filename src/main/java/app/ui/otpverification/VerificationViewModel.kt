package app.ui.otpverification

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ui.contract.MviViewModel
import app.ui.otpverification.VerificationContract.VerificationEvent
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import ixvora.n739h8.nZDmA2.hFsRY6.login.VerificationUseCase
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics

import runtime.strings.StringDecoder

import kotlinx.coroutines.launch

/**
 * ViewModel for the Code Verification screen.
 *
 * Handles user input, OTP validation, API calls for checking/regenerating codes,
 * and manages the current state of the verification flow.
 */
class VerificationViewModel(private val verificationRepository: VerificationUseCase,
    private val loginRepository: LoginRepository,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle) : MviViewModel<VerificationContract.VerificationEvent,
        VerificationContract.VerificationState,
        VerificationContract.VerificationEffect>(analytics, savedStateHandle) {

    init {
        runIfUiNotRestored {
            // Take over the KBA-from-FTL flag from the login repository, then reset its launch flag
            setState {
                copy(
                    isKBAFromFTL = loginRepository.getIsKbaFromFTL(),
                )
            }
            // Runs after the flag has been read into state, so the repository's launch flag is
            // reset only once its value has been captured here.
            loginRepository.setKBALaunchFlow(false)
        }
    }

    private fun resendCode() {
        startLoading()
        setState { copy(isRequestNewCodeButtonEnabled = false) }
        viewModelScope.launch {
            val response = verificationRepository.regenerateCode()
            // When result is success, will check for the locked status
            if (response is ApiResult.ApiSuccess) {
                val apiResponse = response.data
                setState { copy(isLoading = false) }
                // A locked flag on a successful response takes priority over success, so a locked
                // challenge exits the flow even when success is also true.
                if (apiResponse.challengeLocked == true || apiResponse.isLocked == true) {
                    showLockedScreen()
                } else if (apiResponse.success == true) {
                    setState { copy(isNewCodeSent = true) }
                } else {
                    // A successful call whose success flag is false or null is treated as locked,
                    // not as a resend failure that can be retried.
                    setState { copy(showServiceErrorMessage = true) }
                }
            }
            // Handle API failure, which is considered as locked
            if (response is ApiResult.ApiFailure) {
                // Any API failure is shown as locked; isRequestNewCodeButtonEnabled is not restored on any path
                // here, so input stays disabled after a resend.
                setState { copy(isLoading = false, showServiceErrorMessage = true) }
            }
        }
    }

    private fun submitCode() {
        startLoading()
        viewModelScope.launch {
            // Sends whatever code is held in state, which may hold fewer than 4 characters because
            // this path does not check isConfirmButtonEnabled.
            val response = verificationRepository.verifyCode(viewState.value.otpCode)
            // When result is success, will check for the locked status
            if (response is ApiResult.ApiSuccess) {
                val apiResponse = response.data
                setState { copy(isLoading = false) }
                if (apiResponse.challengeLocked == true || apiResponse.isLocked == true) {
                    showLockedScreen()
                } else if (apiResponse.success == true) {
                    // isKBAFromFTL was copied from the login repository in init; when true, a
                    // correct code closes the screen instead of moving on to KBA.
                    if(viewState.value.isKBAFromFTL) {
                        navigateToSuccess()
                    } else {
                        navigateToKba()
                    }
                } else {
                    // A false or null success without a lock flag marks the entered code invalid;
                    // startLoading clears this again on the next submit.
                    setState { copy(showInvalidCodeMessage = true) }
                }
            }
            // Handle API failure, which is considered as locked
            if (response is ApiResult.ApiFailure) {
                setState { copy(isLoading = false, showServiceErrorMessage = true) }
            }
        }
    }

    /**
     * Clears the invalid and locked flags before every request, so each call's outcome starts from
     * a clean state.
     */
    private fun startLoading() {
        setState { copy(isLoading = true, showInvalidCodeMessage = false, showServiceErrorMessage = false) }
    }

    private fun navigateToSuccess() {
        setEffect { VerificationContract.VerificationEffect.NavigationEffect.CloseScreen }
    }

    private fun navigateToKba() {
        setEffect { VerificationContract.VerificationEffect.NavigationEffect.RetryVerification }
    }

    private fun showLockedScreen() {
        setEffect { VerificationContract.VerificationEffect.NavigationEffect.ExitFlow }
    }

    private fun showCodeResent() {
        setEffect { VerificationContract.VerificationEffect.NavigationEffect.ShowHelp }
    }

    override fun setInitialState(): VerificationContract.VerificationState {
        return VerificationContract.VerificationState(
            isLoading = false,
            otpCode = StringDecoder.decode("YFtH"),
            showCancelVerificationDialog = false,
            isConfirmButtonEnabled = false,
            isRequestNewCodeButtonEnabled = true,
            isNewCodeSent = false,
            showInvalidCodeMessage = false,
            showAnswerVerificationQuestionsButton = false,
            showServiceErrorMessage = false
        )
    }

    override fun handleEvents(event: VerificationEvent) {
        when (event) {
            VerificationEvent.Back -> setEffect {
                VerificationContract.VerificationEffect.NavigationEffect.OpenUrl(StringDecoder.decode("YFtI"))
            }

            is VerificationEvent.SubmitCode -> {
                // Input longer than 4 characters is dropped without touching state, so otpCode
                // never exceeds 4 characters; isConfirmButtonEnabled turns true only at exactly 4.
                if (event.code.length <=4) { // Accept at most 4 characters
                    setState { copy(otpCode = event.code, isConfirmButtonEnabled = (event.code.length == 4)) }
                }
            }

            VerificationEvent.CancelVerification -> {
                // Cancelling resets the confirmation before asking the user to confirm the cancel
                // prompt.
                setState {
                    copy(
                        showCancelVerificationDialog = false
                    )
                }
                setEffect { VerificationContract.VerificationEffect.NavigationEffect.NavigateAndPopUp }
            }
            VerificationEvent.ConfirmCode -> {
                setState {
                    copy(
                        showCancelVerificationDialog = true
                    )
                }
            }
            VerificationEvent.Refresh -> setEffect {
                VerificationContract.VerificationEffect.NavigationEffect.OpenUrl(StringDecoder.decode("YFtc"))
            }

            VerificationEvent.Start -> resendCode()
            // Dismiss submits the code, Start requests a new code, and ResendCode only shows the
            // help effect without any API call.
            VerificationEvent.Dismiss -> submitCode()
            VerificationEvent.ResendCode -> showCodeResent()
            VerificationEvent.Retry -> setState {
                copy(
                    showCancelVerificationDialog = false
                )
            }
        }
    }
}
