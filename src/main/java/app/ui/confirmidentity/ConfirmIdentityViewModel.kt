/*
 * Drives an identity-confirmation form in which each user action updates one immutable state, and
 * a derived flag decides whether the confirm button is enabled. On construction it loads member
 * details from the enrollment use case into state, and those details later fill the confirmation
 * request. A retry action submits the form. With no card, submission goes straight to the KBA
 * flow. Otherwise it calls the enrollment use case and maps the returned status code to a one-off
 * effect, a stored alert type or a state change, all through the base class's setState and
 * setEffect.
 */
package app.ui.confirmidentity

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.main.AccountTypes.AlertType
import app.main.AccountTypes.General
import app.ui.confirmidentity.ConfirmIdentityContract.ConfirmAction
import app.ui.confirmidentity.ConfirmIdentityContract.ConfirmIdentityForm
import app.ui.confirmidentity.ConfirmIdentityContract.ConfirmIdentityState
import app.ui.confirmidentity.ConfirmIdentityContract.VerifyResult
import app.ui.confirmidentity.ConfirmIdentityContract.VerifyResult.VerifyFailure
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.mobile.client.feature.result.model.MemberDetails
import app.client.data.network.model.account.CardholderIdentity
import com.example.app.domain.enrollment.EnrollmentUseCase as EnrollmentRepository
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class ConfirmIdentityViewModel(
    private val enrollmentUseCase: EnrollmentRepository,
    private val loginUseCase: LoginUseCase,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<ConfirmAction, ConfirmIdentityState, VerifyResult>(analytics, savedStateHandle) {

    /**
     * The fetch runs in viewModelScope after the initial state exists. Until it completes,
     * telraLio holds the empty MemberDetails from setInitialState, so a submit made earlier would
     * build its request from those defaults.
     */
    init {
        viewModelScope.launch {
            setState {
                copy(telraLio = enrollmentUseCase.getTelraLio())
            }
        }
    }

    /**
     * Both form fields start from the same decoded value, doNotHaveCard is false and every flag is
     * off, so the confirm button starts disabled.
     */
    override fun setInitialState() = ConfirmIdentityState(
        isLoading = false,
        telraLio = MemberDetails(),
        confirmIdentity = StringDecoder.decode("YNw7").let { ConfirmIdentityForm(it, it, false) },
        showSsnError = false,
        showHealthEquityCardError = false,
        enableConfirmButton = false,
        showUserAlreadyExistError = false,
        showServiceUnavailableScreen = false
    )

    override fun handleEvents(event: ConfirmAction) {
        when (event) {
            // The enrollment banner status is cleared before the LockedOut effect is emitted.
            ConfirmAction.BackAction -> {
                enrollmentUseCase.clearEnrollmentBannerStatus()
                setEffect { VerifyFailure.LockedOut }
            }

            is ConfirmAction.SubmitSsnAction -> {
                // The typed SSN is stored, and its error is raised only when the SSN is empty.
                // validateForm then recomputes the button from the new value.
                setState {
                    copy(
                        confirmIdentity = confirmIdentity.copy(ssn = event.ssn),
                        showSsnError = event.ssn.isEmpty()
                    )
                }
                validateForm()
            }

            is ConfirmAction.ValidateSsnAction -> {
                // When the SSN is too short, its error is shown and the card error is cleared,
                // because both flags are written together.
                updateFieldErrors(event.ssn, showSsnError = true, showCardError = false)
            }

            is ConfirmAction.SubmitCardAction -> {
                // This mirrors the SSN branch for the card field and its own error flag.
                setState {
                    copy(
                        confirmIdentity = confirmIdentity.copy(card = event.card),
                        showHealthEquityCardError = event.card.isEmpty()
                    )
                }
                validateForm()
            }

            is ConfirmAction.ValidateCardAction -> {
                updateFieldErrors(event.card, showSsnError = false, showCardError = true)
            }

            ConfirmAction.RetryAction -> {
                submitIdentity()
            }

            is ConfirmAction.SetNoCardAction -> {
                // Setting the no-card option clears all three error flags, because the digit
                // checks stop gating submission while it is true.
                setState {
                    copy(
                        confirmIdentity = confirmIdentity.copy(doNotHaveCard = event.doNotHaveCard),
                        showSsnError = false,
                        showHealthEquityCardError = false,
                        showUserAlreadyExistError = false
                    )
                }
                validateForm()
            }
        }
    }

    /**
     * Only a value shorter than four characters changes the flags. For example, "12" sets them,
     * while "1234" or "12345" leaves them as they were. validateForm runs in every case.
     */
    private fun updateFieldErrors(field: String, showSsnError: Boolean, showCardError: Boolean) {
        if (field.isEmpty() || field.length < 4) {
            setState {
                copy(
                    showSsnError = showSsnError,
                    showHealthEquityCardError = showCardError
                )
            }
        }
        validateForm()
    }

    /**
     * Any input change hides the user-already-exists error before the button state is recomputed.
     */
    private fun validateForm() {
        if (viewState.value.showUserAlreadyExistError) {
            setState {
                copy(showUserAlreadyExistError = false)
            }
        }
        // For example, ssn "1234" with card "567" gives false, while doNotHaveCard set to true
        // gives true whatever digits were entered.
        with(viewState.value) {
            // Submit is allowed with four SSN and four card digits, or without a card at all
            val isSubmitEnabled =
                (confirmIdentity.ssn.isNotEmpty() && confirmIdentity.ssn.length == 4 &&
                    confirmIdentity.card.isNotEmpty() && confirmIdentity.card.length == 4) ||
                    confirmIdentity.doNotHaveCard

            setState {
                copy(enableConfirmButton = isSubmitEnabled)
            }
        }
    }

    private fun submitIdentity() {
        // No network call is made in this branch. Loading is switched on, the KBA flow starts, and
        // isLoading is not reset here.
        if (viewState.value.confirmIdentity.doNotHaveCard) {
            setState {
                copy(isLoading = true)
            }
            viewModelScope.launch {
                launchKba()
            }
        } else {
            viewModelScope.launch {
                setState {
                    copy(isLoading = true)
                }
                // The request combines the four-digit form entries with the member details loaded
                // in init.
                val result = enrollmentUseCase.confirmIdentity(buildConfirmRequest())

                if (result is ApiResult.ApiSuccess) {
                    val responseBody = result.data
                    // Both the success and the new-member codes lead to IdentityConfirmed, and the
                    // not-enough-info code falls back to the KBA flow.
                    when (responseBody.statusCode) {
                        General.GENERAL_SUCCESS.status,
                        General.CONFIRM_IDENTITY_NEW_MEMBER.status -> {
                            setEffect(builder = { VerifyFailure.IdentityConfirmed })
                        }
                        General.CONFIRM_IDENTITY_NOT_ENOUGH_INFO.status -> {
                            launchKba()
                        }
                        // Both fields are reset to the same decoded value, so the user has to
                        // re-enter them. The button is disabled until validateForm runs again.
                        General.USERNAME_ALREADY_EXISTS.status -> {
                            setState {
                                val formValue = StringDecoder.decode("YNwN")
                                copy(
                                    confirmIdentity = ConfirmIdentityForm(formValue, formValue, false),
                                    enableConfirmButton = false,
                                    showUserAlreadyExistError = true
                                )
                            }
                        }
                        // An unexpected-error code stores the no-information alert. A no-match
                        // code, or any code not listed here, stores the no-account alert.
                        General.UNEXPECTED_ERROR.status -> {
                            showNoInformationFound()
                        }
                        General.CONFIRM_IDENTITY_NO_MATCH.status -> {
                            showNoAccountFound()
                        }
                        else -> {
                            showNoAccountFound()
                        }
                    }
                }

                // A failed call keeps the form as it is and switches on the service-unavailable
                // screen.
                if (result is ApiResult.ApiFailure) {
                    val error = result.error
                    setState {
                        copy(isLoading = false, showServiceUnavailableScreen = true)
                    }
                }
                // This step runs after both result checks, so loading ends whatever the outcome
                // was.
                setState {
                    copy(isLoading = false)
                }
            }
        }
    }

    /**
     * Each read takes the current viewState.value, so the request reflects whatever the form and
     * member details hold at the moment of submission.
     */
    private fun buildConfirmRequest() = CardholderIdentity(
        last4Ssn = viewState.value.confirmIdentity.ssn,
        last4CardNumber = viewState.value.confirmIdentity.card,
        firstName = viewState.value.telraLio.firstName,
        lastName = viewState.value.telraLio.lastName,
        postalZipCode = viewState.value.telraLio.postalCode,
        birthDate = viewState.value.telraLio.dateOfBirth
    )

    /**
     * The alert type is saved before the VerifyTimeout effect is emitted. showNoInformationFound
     * differs only in the alert type it stores.
     */
    private fun showNoAccountFound() {
        enrollmentUseCase.saveFtlAlertType(AlertType.NO_ACCOUNT_FOUND)
        setEffect(builder = { VerifyFailure.VerifyTimeout })
    }

    private fun showNoInformationFound() {
        enrollmentUseCase.saveFtlAlertType(AlertType.NO_INFORMATION_FOUND)
        setEffect(builder = { VerifyFailure.VerifyTimeout })
    }

    /**
     * The KBA flag is set on the login use case before the UnknownFailure effect is emitted.
     */
    private fun launchKba() {
        loginUseCase.setKBALaunchFlow(true)
        setEffect(builder = { VerifyFailure.UnknownFailure })
    }
}
