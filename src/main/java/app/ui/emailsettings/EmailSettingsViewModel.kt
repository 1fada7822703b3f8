/*
 * Backs an email-change screen: it fetches the member's confirmed and pending addresses from
 * MemberProfileRepository into an immutable EmailEditState, copies typed text into that state and
 * derives error flags and submit enablement from it. Intents arrive through handleEvents.
 * Repository calls run in viewModelScope coroutines that raise showLoading, then lower it and
 * either set an error flag or emit a Navigation effect. The hasUnconfirmedEmail flag decides
 * whether the editable address lives in unconfirmedEmail or in email. Many steps also report a
 * named analytics action through trackAction.
 */
package app.ui.emailsettings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.MemberProfileRepository
import app.ui.common.ProfileValidator.isValidEmailAddress
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.hsa.result.model.BeneficiaryFlowState
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.data.remote.api.dto.profile.EmailContactSettings
import com.app.data.remote.api.dto.profile.EmailUpdate
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class EmailSettingsViewModel constructor(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val profileRepository: MemberProfileRepository,
) : MviViewModel<EmailEditContract.Intent, EmailEditContract.EmailEditState, EmailEditContract.Effect>(
    analytics,
    savedStateHandle
) {

    init {
        // loadEmailSettings starts its fetch in a separate coroutine that this one does not wait
        // on, so the branch below reads whatever hasUnconfirmedEmail holds when that call returns.
        viewModelScope.launch {
            loadEmailSettings()
            if (viewState.value.hasUnconfirmedEmail) {
                trackAction(StringDecoder.decode("YNnoV"))
            } else {
                trackAction(StringDecoder.decode("YNnoi"))
            }
        }
    }

    /**
     * The address fields start from decoded constants. The flags all start false, so submit stays
     * off until updateSubmitEnabled runs after an edit.
     */
    override fun setInitialState(): EmailEditContract.EmailEditState = EmailEditContract.EmailEditState(
        email = StringDecoder.decode("YNn0c"),
        confirmEmail = StringDecoder.decode("YNn0T"),
        showEmailError = false,
        showConfirmEmailError = false,
        showErrorMessage = false,
        showSubmitEnabled = false,
        showServiceErrorMessage = false,
        showLoading = false,
        unconfirmedEmail = StringDecoder.decode("YNn0G"),
        hasUnconfirmedEmail = false,
        showNetworkErrorMessage = false,
        emailChanged = false,
        unconfirmedEmailForLabelChange = StringDecoder.decode("YNn0I"),
        confirmEmailValidated = false,
    )

    override fun handleEvents(event: EmailEditContract.Intent) {
        when (event) {
            // Intents are routed by the code, not by their names: SaveClicked only emits Close,
            // DismissError starts the save request, and ConfirmEmailFocusLost emits Back.
            EmailEditContract.Intent.SaveClicked -> navigateBack()
            EmailEditContract.Intent.DismissError -> saveEmailSettings()
            EmailEditContract.Intent.ConfirmEmailFocusLost,
            -> {
                onCloseClicked()
            }

            is EmailEditContract.Intent.EmailChanged -> {
                // Passing true writes the text into confirmEmail. Passing false, as the next
                // branch does, writes it into email or unconfirmedEmail.
                onEmailChanged(event.email, true)
            }

            is EmailEditContract.Intent.ConfirmEmailChanged -> {
                onEmailChanged(event.email, false)
            }

            is EmailEditContract.Intent.UnconfirmedEmailChanged -> {
                validateEmails(event.isFirstEmail)
            }

            EmailEditContract.Intent.CancelClicked -> {
                trackAction(StringDecoder.decode("YNn0D"))
                cancelEmailChange()
            }
        }
    }

    private fun loadEmailSettings() {
        setState { copy(showLoading = true) }
        viewModelScope.launch {
            // Success lowers showLoading inside applyEmailSettings. Failure lowers it here and
            // shows the network error instead of the service error.
            when (val result = profileRepository.getAddressInfo()) {
                is ApiResult.ApiSuccess -> {
                    applyEmailSettings(result.data)
                }

                is ApiResult.ApiFailure -> {
                    setState { copy(showLoading = false, showNetworkErrorMessage = true) }
                }
            }
        }
    }

    private fun applyEmailSettings(emailSettingsInfo: EmailContactSettings) {
        setState {
            // The fallback covers null fields in the response. unconfirmedEmail and
            // unconfirmedEmailForLabelChange receive the same value, which gives
            // checkUnconfirmedEmail its baseline.
            val fallback = StringDecoder.decode("YNn0w")
            copy(
                email = emailSettingsInfo.confirmedEmail ?: fallback,
                showLoading = false,
                unconfirmedEmail = emailSettingsInfo.unconfirmedEmail ?: fallback,
                hasUnconfirmedEmail = emailSettingsInfo.hasUnconfirmedEmail ?: false,
                unconfirmedEmailForLabelChange = emailSettingsInfo.unconfirmedEmail ?: fallback,
            )
        }
        if (viewState.value.hasUnconfirmedEmail) {
            trackAction(StringDecoder.decode("YNn09"))
        } else {
            trackAction(StringDecoder.decode("YNn0f"))
        }
    }

    private fun navigateBack() {
        if (viewState.value.showServiceErrorMessage) {
            trackAction(StringDecoder.decode("YNn0u"))
        }
        setEffect { EmailEditContract.Effect.Navigation.Close }
    }

    private fun saveEmailSettings() {
        if (viewState.value.showServiceErrorMessage) {
            trackAction(StringDecoder.decode("YNn0b"))
        } else {
            if (viewState.value.hasUnconfirmedEmail) {
                trackAction(StringDecoder.decode("YNn0U"))
            } else {
                trackAction(StringDecoder.decode("YNn0A"))
            }
        }
        // The service error is cleared before the request, so a failure below raises it again and
        // a success leaves it hidden.
        setState { copy(showServiceErrorMessage = false, showLoading = true) }
        viewModelScope.launch {
            val state = viewState.value
            // The snapshot is taken after the setState above. The address sent follows the same
            // hasUnconfirmedEmail choice as the editing code, so a pending address is resubmitted
            // rather than the confirmed one.
            val email = if (state.hasUnconfirmedEmail) state.unconfirmedEmail else state.email
            val request = EmailUpdate(updatedEmail = email)

            when (val result = profileRepository.updateEmailSettings(request)) {
                is ApiResult.ApiSuccess -> {
                    trackAction(StringDecoder.decode("YNnF"))
                    // The stored value comes from confirmEmail in the snapshot, not from the
                    // address that was sent.
                    profileRepository.save(BeneficiaryFlowState(verificationLinkSentNewEmail = state.confirmEmail))
                    setState { copy(showLoading = false) }
                    setEffect { EmailEditContract.Effect.Navigation.Dismiss }
                }

                is ApiResult.ApiFailure -> {
                    trackAction(StringDecoder.decode("YNn5"))
                    setState { copy(showServiceErrorMessage = true, showLoading = false) }
                }
            }
        }
    }

    private fun onCloseClicked() {
        trackAction(StringDecoder.decode("YNn0y"))
        setEffect { EmailEditContract.Effect.Navigation.Back }
    }

    private fun cancelEmailChange() {
        setState { copy(showLoading = true) }

        viewModelScope.launch {
            // A success emits Close and a failure reuses the service error flag, the same flag
            // saveEmailSettings clears.
            when (val result = profileRepository.getCancelEmailChangeInfo()) {
                is ApiResult.ApiSuccess -> {
                    trackAction(StringDecoder.decode("YNnYs"))
                    setState { copy(showLoading = false) }
                    setEffect { EmailEditContract.Effect.Navigation.Close }
                }

                is ApiResult.ApiFailure -> {
                    trackAction(StringDecoder.decode("YNnYt"))
                    setState { copy(showServiceErrorMessage = true, showLoading = false) }
                }
            }
        }
    }

    private fun onEmailChanged(email: String, isRetypedEmail: Boolean) {
        // In the true branch, typing into this field hides the mismatch and confirm errors
        // straight away. revalidateErrors can then bring back only the format error.
        if (isRetypedEmail) {
            setState { copy(confirmEmail = email, showConfirmEmailError = false, showErrorMessage = false) }
        } else {
            checkUnconfirmedEmail(email)
            if (viewState.value.hasUnconfirmedEmail) {
                setState { copy(unconfirmedEmail = email) }
            } else {
                setState { copy(email = email) }
            }
        }
        revalidateErrors()
        updateSubmitEnabled()
    }

    private fun checkUnconfirmedEmail(email: String) {
        // The comparison is against the address loaded at start, never against later edits. Typing
        // a different address and then the original back sets emailChanged to true and then false.
        if (viewState.value.unconfirmedEmailForLabelChange != email) {
            setState { copy(emailChanged = true) }
        } else {
            setState { copy(emailChanged = false) }
        }
    }

    private fun validateEmails(isFirstEmail: Boolean) {
        // Every setState below builds from this one snapshot, not from the result of the previous
        // setState.
        val state = viewState.value
        if (isFirstEmail) {
            if (state.hasUnconfirmedEmail) {
                setState {
                    copy(
                        showEmailError = !isValidEmailAddress(state.unconfirmedEmail),
                    )
                }
            } else {
                setState {
                    copy(
                        showEmailError = !isValidEmailAddress(state.email),
                    )
                }
            }
            if (state.email.isNotEmpty()) {
                setState {
                    copy(showErrorMessage = state.email != state.confirmEmail)
                }
            }
            // When both addresses are non-empty, this check overrides the one above. With email
            // "a@x", unconfirmedEmail "b@x" and confirmEmail "b@x", the flag is set true and then
            // false, so it ends false.
            if (state.unconfirmedEmail.isNotEmpty()) {
                setState {
                    copy(showErrorMessage = state.unconfirmedEmail != state.confirmEmail)
                }
            }
        } else {
            // Besides the format and mismatch errors, this branch marks the confirm field as
            // validated.
            setState {
                copy(
                    showConfirmEmailError = !isValidEmailAddress(state.confirmEmail),
                    showErrorMessage = if (state.hasUnconfirmedEmail) {
                        state.unconfirmedEmail != state.confirmEmail
                    } else {
                        state.email != state.confirmEmail
                    },
                    confirmEmailValidated = true,
                )
            }
        }
    }

    /**
     * Errors are only refreshed here, never raised, so typing can hide or keep an error but only
     * validateEmails shows a new one.
     */
    private fun revalidateErrors() {
        val state = viewState.value

        if (state.showEmailError) {
            setState {
                copy(
                    showEmailError = !isValidEmailAddress(if (state.hasUnconfirmedEmail) state.unconfirmedEmail else state.email),
                )
            }
        }

        if (state.showConfirmEmailError) {
            setState {
                copy(
                    showConfirmEmailError = !isValidEmailAddress(state.confirmEmail),
                )
            }
        }
    }

    private fun updateSubmitEnabled() {
        val state = viewState.value

        // The branch depends on whether unconfirmedEmail is non-empty, not on hasUnconfirmedEmail.
        // With unconfirmedEmail "b@x", confirmEmail "b@x" and email "a@x", submit is enabled
        // because both pending addresses are valid and equal.
        val submitEnabled = if (state.unconfirmedEmail.isNotEmpty()) {
            isValidEmailAddress(state.unconfirmedEmail) &&
                isValidEmailAddress(state.confirmEmail) &&
                state.unconfirmedEmail == state.confirmEmail
        } else {
            isValidEmailAddress(state.email) &&
                isValidEmailAddress(state.confirmEmail) &&
                state.email == state.confirmEmail
        }

        setState {
            copy(
                showSubmitEnabled = submitEnabled,
            )
        }
    }

    private fun trackAction(actionName: String,) {
        // Every action is reported as immediately complete.
        analytics.startCustomAction(actionName, immediatelyComplete = true)
    }
}
