/*
 * Drives the email verification screen. On creation it shows the pending address from the stored
 * member profile, then turns user events into state changes, analytics actions and a finishing
 * navigation effect. Resending calls the repository inside viewModelScope and sets the loading,
 * success or error flags. Once three resends have succeeded, it saves a timestamp through the
 * repository.
 */
package app.ui.emailsettings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.MemberProfileRepository
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class EmailVerificationViewModel(
    analytics: Analytics,
    savedStateHandle: SavedStateHandle,
    private val profileRepository: MemberProfileRepository
) : MviViewModel<EmailVerificationContract.Event, EmailVerificationContract.State2, EmailVerificationContract.Effect>(analytics, savedStateHandle) {

    /**
     * A null or empty stored address keeps the address from setInitialState.
     */
    init {
        val memberProfile = profileRepository.get()
        memberProfile.verificationLinkSentNewEmail?.let { email ->
            if (email.isNotEmpty()) {
                setState { copy(verificationLinkSentEmail = email) }
            }
        }
    }

    private fun trackAction(actionName: String) {
        analytics.startCustomAction(actionName, true)
    }

    override fun handleEvents(event: EmailVerificationContract.Event) {
        when (event) {
            // Back and Close are handled the same way: the repository is cleared before Done is
            // emitted.
            EmailVerificationContract.Event.Back, EmailVerificationContract.Event.Close -> {
                profileRepository.clear()
                setEffect { EmailVerificationContract.Effect.Navigation.Done }
            }
            EmailVerificationContract.Event.DismissError -> setState { copy(showApiSuccess = false) }
            EmailVerificationContract.Event.Resend -> {
                trackAction(StringDecoder.decode("YNnYc"))
                resendEmail()
            }
            EmailVerificationContract.Event.Support -> {
                trackAction(StringDecoder.decode("YNnYT"))
            }
        }
    }

    private fun resendEmail() {
        // Both result flags are reset before the call, so only this attempt's outcome is shown;
        // isLoading is set back to false only in the Success and ErrorResult branches.
        setState { copy(isLoading = true, showServiceErrorMessage = false, showApiSuccess = false) }
        viewModelScope.launch {
            when (val mr = profileRepository.getResendConfirmationEmailInfo()) {
                is ConfirmResult.Success -> {
                    // api does not send payload
                    mr.data
                    trackAction(StringDecoder.decode("YNno0"))
                    // The count is built from viewState.value; with two earlier successes, it
                    // becomes 3.
                    setState { copy(isLoading = false, showApiSuccess = true, resendEmailVerificationLinkAttempts = viewState.value.resendEmailVerificationLinkAttempts +1) }
                    // The count read back from viewState is checked against 3, so each success
                    // from the third on saves the current time in milliseconds.
                    if (viewState.value.resendEmailVerificationLinkAttempts >= 3) {
                        profileRepository.setResendEmailVerificationTimestamp(System.currentTimeMillis())
                    }
                }
                is ConfirmResult.ErrorResult -> {
                    mr.error
                    trackAction(StringDecoder.decode("YNnoY"))
                    setState { copy(isLoading = false, showServiceErrorMessage = true) }
                }
                else -> {}
            }
        }
    }

    override fun setInitialState(): EmailVerificationContract.State2 {
        // Starts with loading off, no result flags and zero attempts; the address is a decoded
        // constant until init replaces it.
        return EmailVerificationContract.State2(false, StringDecoder.decode("YNnYG"), false, false, 0)
    }
}
