/*
 * Holds the state of a contact-details form (e-mail, confirmation e-mail, phone) and submits it
 * through the enrollment repository. Each event reaching handleEvents produces a new immutable
 * view state through setState copies: "Changed" events store the typed text and flag only
 * emptiness, while "Input" events run ProfileValidator format checks. After every stored field
 * change, updateSubmitEnabled recomputes from the stored fields whether submitting is allowed.
 * Submission runs in viewModelScope and raises isLoading around the repository call. It then
 * either emits a dialog effect and saves the e-mail, or marks the service as unavailable.
 */
package app.ui.contactinfo3

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.main.AccountTypes as BillingModels
import app.ui.common.ProfileValidator
import app.ui.contract.MviViewModel
import app.ui.contactinfo3.ContactInfoContract.ContactInformation
import app.ui.contactinfo3.ContactInfoContract.Event as ContactSetupAction
import app.ui.contactinfo3.ContactInfoContract.ViewState as ContactSetupState
import app.ui.contactinfo3.ContactInfoContract.SetupDialogEvent
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.client.data.network.model.account.ContactInfoDetails
import ixvora.n739h8.nZDmA2.hFsRY6.enrollment.EnrollmentRepository
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * ViewModel for the contact information screen, following the MVI pattern
 */
class ContactInfoViewModel(
    private val enrollmentUseCase: EnrollmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<ContactSetupAction, ContactSetupState, SetupDialogEvent>(
    analytics = analytics,
    savedStateHandle = savedStateHandle
) {

    override fun setInitialState(): ContactSetupState {
        // All three contact fields start from the same value, decoded from a fixed string.
        val initialValue = StringDecoder.decode("YNqj")
        // Every flag starts false, so submit stays disabled until updateSubmitEnabled finds
        // matching e-mails and a valid phone.
        return ContactSetupState(
            isLoading = false,
            isFinished = false,
            contactInformation = ContactInformation(initialValue,initialValue,initialValue),
            hasEmailError = false,
            hasConfirmEmailError = false,
            hasPhoneError = false,
            isSubmitEnabled = false,
            isConfirmEmailDirty = false,
            isServiceUnavailable = false
        )
    }

    override fun handleEvents(action: ContactSetupAction) {
        when (action) {
            ContactSetupAction.FinishSetup -> {
                setState {
                    copy(
                        isFinished = true,
                        )
                }
            }
            ContactSetupAction.BackPressed -> {
                setState {
                    copy(
                        isServiceUnavailable = false
                        )
                }
            }
            is ContactSetupAction.EmailChanged -> {
                // Only emptiness marks an e-mail error here; the format check happens on
                // EmailInput.
                setState {
                    copy(
                        contactInformation = contactInformation.copy(
                            emailAddress = action.emailAddress
                            ),
                        hasEmailError = action.emailAddress.isEmpty()
                    )
                }
                // The stored text feeds the submit flag, so this recompute must follow the field
                // update.
                updateSubmitEnabled()
            }
            is ContactSetupAction.EmailInput -> {
                // The error flag is replaced with the validator's result, so a later valid input
                // clears an earlier error.
                setState {
                    copy(
                        hasEmailError = !ProfileValidator.isValidEmail(action.emailAddress)
                    )
                }
                // A mismatch is judged only when both values are non-empty, comparing the event's
                // e-mail with the stored confirmation.
                if (action.emailAddress.isNotEmpty() && viewState.value.contactInformation.confirmEmailAddress.isNotEmpty()) {
                        setState {
                            copy(
                                isConfirmEmailDirty = (action.emailAddress != viewState.value.contactInformation.confirmEmailAddress))

                        }

                }

            }
            is ContactSetupAction.ConfirmEmailChanged -> {
                // A blank confirmation counts as dirty and in error only when an e-mail is already
                // stored; with an empty e-mail, both flags become false.
                setState {
                    copy(contactInformation = contactInformation.copy(
                        confirmEmailAddress = action.confirmEmailAddress),
                        isConfirmEmailDirty = (action.confirmEmailAddress.isEmpty() && viewState.value.contactInformation.emailAddress.isNotEmpty()),
                        hasConfirmEmailError = (action.confirmEmailAddress.isEmpty() && viewState.value.contactInformation.emailAddress.isNotEmpty())
                    )
                }
                // The confirmation takes part in the e-mail match, so the submit flag is refreshed
                // here too.
                updateSubmitEnabled()
            }
            is ContactSetupAction.ConfirmEmailInput -> {
                setState { copy(
                    hasConfirmEmailError = (!ProfileValidator.isValidEmail(action.confirmEmailAddress) && viewState.value.contactInformation.emailAddress.isNotEmpty()),
                    isConfirmEmailDirty = (viewState.value.contactInformation.emailAddress != action.confirmEmailAddress))

                }
            }
            is ContactSetupAction.PhoneChanged -> {
                // An empty phone flags an error; the format is checked on PhoneInput with the same
                // false argument that updateSubmitEnabled passes.
                setState {
                    copy(contactInformation = contactInformation.copy(phoneNumber = action.phoneNumber),
                        hasPhoneError = action.phoneNumber.isEmpty()
                    )
                }
                updateSubmitEnabled()
            }
            is ContactSetupAction.PhoneInput -> {
                setState {
                    copy(
                        hasPhoneError = !ProfileValidator.isValidPhone(action.phoneNumber, false)
                        )

                }
            }
            is ContactSetupAction.ContactInformationSubmitted -> {

                // Runs in the ViewModel's scope, so the request is cancelled if the ViewModel is
                // cleared.
                viewModelScope.launch {

                    setState {
                        copy(isLoading = true)
                    }

                    // Both values are read from the state at submission time, not from the event.
                    val contactDetails = ContactInfoDetails(
                        emailAddress = viewState.value.contactInformation.emailAddress,
                        phoneNumber = viewState.value.contactInformation.phoneNumber
                    )
                    val result = enrollmentUseCase.sendContactInformation(contactDetails)

                    when (result) {
                        is ConfirmResult.Success -> {
                            // Success
                            val nextStatusCode = result.data.statusCode
                            // A success result still counts as a failure unless its status code is
                            // present and equals GENERAL_SUCCESS's status; a null code and any
                            // other code take the same path.
                            if (nextStatusCode == null || nextStatusCode != BillingModels.ConfirmStatusCode.GENERAL_SUCCESS.status) {
                                // Unexpected status: flag the service as unavailable
                                setState {
                                    copy(isServiceUnavailable = true)
                                }
                            } else {
                                // Saved: emit the effect and store the e-mail address
                                setEffect { SetupDialogEvent.ConfirmationEvent.DismissConfirmation }
                                // The saved address is the one held in state, the same value that
                                // was sent.
                                enrollmentUseCase.saveEmailAddress(viewState.value.contactInformation.emailAddress)
                            }
                        }
                        is ConfirmResult.ErrorResult -> {
                            // Error
                            val error = result.error
                            // Every error result is shown the same way, through the unavailable
                            // flag.
                            setState {
                                copy(isServiceUnavailable = true)
                            }
                        }

                    }
                    // Reached after either branch, so loading clears for success and error results
                    // alike.
                    setState {
                        copy(isLoading = false)
                    }

                }
            }
            // Resets isFinished and emits ContinueSetup, so the screen keeps going instead of
            // closing.
            ContactSetupAction.CancelSetup -> {
                setState { copy(isFinished = false)
                }
                setEffect { SetupDialogEvent.ConfirmationEvent.ContinueSetup }
            }
            ContactSetupAction.ServiceUnavailableDismissed -> {
                setState {
                    copy(isFinished = false
                        )
                }
            }
        }
    }

    private fun updateSubmitEnabled() {

        val currentState = viewState.value
        val isEmailValid = currentState.contactInformation.emailAddress.isNotEmpty() &&
                currentState.contactInformation.emailAddress == currentState.contactInformation.confirmEmailAddress &&
                currentState.contactInformation.confirmEmailAddress.isNotEmpty()

        // The phone goes through the full validator, not just an emptiness check, using the same
        // arguments as PhoneInput.
        val isPhoneValid = ProfileValidator.isValidPhone(currentState.contactInformation.phoneNumber, false)

        // Both checks must hold; a valid phone with mismatched e-mails leaves submit disabled.
        setState { copy(isSubmitEnabled = isEmailValid && isPhoneValid) }
    }
}
