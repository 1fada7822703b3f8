/*
 * Drives an enrollment member-lookup form: text-field events update a LocateState, and each edit
 * recomputes whether the next button is enabled. On construction it loads the stored alert type
 * into state and, when that type is NONE, clears the stored telraLio and banner status. Any field
 * edit resets a non-NONE alert type to NONE, both in the use case and in state. Navigation and URL
 * openings go to the view as LocateEffect values, and the URL lookups and telraLio saving run in
 * viewModelScope coroutines.
 */
package app.telralio

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.mobile.client.feature.result.model.MemberDetails
import com.example.app.domain.enrollment.EnrollmentUseCase as EnrollmentRepository
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.main.AccountTypes.AlertType as FtlAlertType
import app.ui.contract.BaseViewModel
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEffect
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEvent
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateMemberInfo
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateState
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

internal class EnrollmentViewModel(
    private val enrollmentUseCase: EnrollmentRepository,
    private val loginUseCaseImpl: LoginUseCase,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<LocateEvent, LocateState, LocateEffect>(
    analytics,
    savedStateHandle,
) {

    init {
        // Replaces the NONE set by setInitialState with the value held by the use case, so the
        // check below tests that value.
        setState { copy(ftlAlertType = enrollmentUseCase.getFtlAlertType()) }
        if (viewState.value.ftlAlertType == FtlAlertType.NONE) {
            enrollmentUseCase.clearTelraLio()
            enrollmentUseCase.clearEnrollmentBannerStatus()
        }
    }

    /**
     * Starts with all four member fields set to the same decoded value, every error flag false,
     * loading off and the next button disabled.
     */
    override fun setInitialState(): LocateState {
        val blank = StringDecoder.decode("YNDYm")
        return LocateState(
            nextButtonEnableState = false,
            telraLio = LocateMemberInfo(blank, blank, blank, blank),
            isLoading = false,
            showFirstNameError = false,
            showLastNameError = false,
            showPostalCodeError = false,
            birthDateError = false,
            errorMessage = StringDecoder.decode("YNDYV"),
            ftlAlertType = FtlAlertType.NONE,
        )
    }

    /**
     * Each field event stores the new text, shows that field's error only when the text is empty,
     * then reruns the submit check; the other events call the use cases or emit navigation
     * effects.
     */
    override fun handleEvents(event: LocateEvent) {
        when (event) {
            is LocateEvent.FirstNameChanged -> {
                setState {
                    copy(
                        telraLio = telraLio.copy(firstName = event.firstName),
                        showFirstNameError = event.firstName.isEmpty(),
                    )
                }
                updateSubmitState()
            }

            is LocateEvent.LastNameChanged -> {
                setState {
                    copy(
                        telraLio = telraLio.copy(lastName = event.lastName),
                        showLastNameError = event.lastName.isEmpty(),
                    )
                }
                updateSubmitState()
            }

            is LocateEvent.PostalCodeChanged -> {
                setState {
                    copy(
                        telraLio = telraLio.copy(postalCode = event.postalCode),
                        showPostalCodeError = event.postalCode.isEmpty(),
                    )
                }
                updateSubmitState()
            }

            is LocateEvent.BirthDateChanged -> {
                setState {
                    copy(
                        telraLio = telraLio.copy(dateOfBirth = event.birthDate),
                        birthDateError = event.birthDate.isEmpty(),
                    )
                }
                updateSubmitState()
            }

            // Continue fetches the forgot-password URL and Cancel fetches the forgot-username URL;
            // each is requested inside a coroutine and handed to the view as an OpenUrl effect.
            LocateEvent.Continue -> {
                viewModelScope.launch {
                    val url = loginUseCaseImpl.getForgotPasswordUrl()
                    setEffect { LocateEffect.Navigation.OpenUrl(url) }
                }
            }

            LocateEvent.Cancel -> {
                viewModelScope.launch {
                    val url = loginUseCaseImpl.getForgotUsernameUrl()
                    setEffect { LocateEffect.Navigation.OpenUrl(url) }
                }
            }

            is LocateEvent.TelraLioUpdated -> {
                viewModelScope.launch {
                    // isLoading is true only around the save and is cleared after the Back effect
                    // is sent. The saved values come from the event, not from the current state.
                    setState { copy(isLoading = true) }
                    // Every run builds a new MemberDetails from the event's four fields and
                    // replaces the stored telraLio.
                    enrollmentUseCase.setTelraLio(with(MemberDetails()) {
                        firstName = event.telraLio.firstName
                        lastName = event.telraLio.lastName
                        postalCode = event.telraLio.postalCode
                        dateOfBirth = event.telraLio.dateOfBirth
                        // with returns its block's last value, so this passes the filled
                        // MemberDetails to setTelraLio.
                        this
                    })
                    setEffect { LocateEffect.Navigation.Back }
                    setState { copy(isLoading = false) }
                }
            }

            // Unlike the other use-case calls here, this clearing runs without launching a
            // coroutine, before the Close effect is sent.
            LocateEvent.Retry -> {
                enrollmentUseCase.clearTelraLio()
                setEffect { LocateEffect.Navigation.Close }
            }
        }
    }

    /**
     * Runs after every field change, so the first edit while an alert is showing saves NONE
     * through the use case as well as into state.
     */
    private fun updateSubmitState() {
        if (viewState.value.ftlAlertType != FtlAlertType.NONE) {
            enrollmentUseCase.saveFtlAlertType(FtlAlertType.NONE)
            setState { copy(ftlAlertType = FtlAlertType.NONE) }
        }
        // Postal code is accepted with 5 or 9 characters
        val isSubmitEnabled =
            viewState.value.telraLio.run {
                // For example, with the other three fields filled, a postal code of 12345 or
                // 123456789 enables the button, while 1234 or 123456 leaves it disabled. An empty
                // postal code fails before the length test is reached.
                firstName.isNotEmpty() &&
                    lastName.isNotEmpty() &&
                    postalCode.isNotEmpty() &&
                    (postalCode.length == 9 || postalCode.length == 5) &&
                    dateOfBirth.isNotEmpty()
            }
        setState {
            copy(
                nextButtonEnableState = isSubmitEnabled,
            )
        }
    }
}
