package app.ui.contact.preview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.client.data.remote.api.session.model.response.JourneyStepData
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.core.feature.auth.result.model.LoginErrorStatus
import app.core.feature.auth.result.model.OtpContactInfo
import com.app.auth.login.result.model.state.ErrorCode
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.ui.common.ProfileValidator
import app.ui.components.PhoneNumberType
import app.ui.contract.MviViewModel
import com.mobile.app.ui.feature.oidc.signin.contact.preview.ContactPreviewContract
import com.mobile.app.ui.feature.oidc.signin.contact.preview.ContactPreviewContract.SubmitResult as ContactPreviewEvent
import com.mobile.app.ui.feature.oidc.signin.contact.preview.ContactPreviewContract.PhoneSignInViewState as ContactPreviewUiState
import runtime.strings.StringDecoder
import com.obridex.idosdk.TSIdoJourneyActionType
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ViewModel for phone-based sign-in journeys.
 *
 * Handles:
 * - US vs International phone number selection
 * - WebAuthn registration and retry logic
 * - Navigation to passcode entry
 * - Journey step progression
 */
internal class PhoneVerificationViewModel(
        analytics: AnalyticsTracker,
        savedStateHandle: SavedStateHandle,
        private val oidcUseCase: JourneyController,
        private val loginUseCase: LoginUseCase
) :
        MviViewModel<
                ContactPreviewEvent, ContactPreviewUiState, ContactPreviewContract.PhoneSignInEffect>(
                analytics,
                savedStateHandle
        ) {

    init {
        // Check if international phone number was already selected from previous step
        if (oidcUseCase.wasInternationalPhoneNumberSelected) {
            setState {
                copy(
                        phoneNumberType = PhoneNumberType.INTERNATIONAL,
                        isContinueEnabled = true
                )
            }
        }
    }

    /**
     * Handles phone number type selection (US or International).
     */
    private fun selectPhoneType(type: PhoneNumberType) {
        setState { copy(phoneNumberType = type) }

        // International numbers are always valid
        if (type == PhoneNumberType.INTERNATIONAL) {
            // This is set before validatePhoneNumber runs, and that call sets the same value
            // again, so both paths end with Continue enabled for international numbers.
            setState { copy(isContinueEnabled = true) }
        }

        // Switching back to US rechecks the stored number, so Continue can turn off if that number
        // is not a valid US number.
        validatePhoneNumber()
    }

    /** Called when passkey registration permanently fails. */
    private fun onPasskeyRegistrationFailed(response: JourneyStepData) {
        // Stores the failed step on the controller before opening help, so the help screen can
        // show its details.
        oidcUseCase.setFailedPasskeyRegistrationInfo(response)
        setEffect { ContactPreviewContract.PhoneSignInEffect.Navigation.OpenHelp }
    }

    /** Called when the journey completes successfully. */
    private fun onJourneySuccess(response: JourneyStepData) {
        viewModelScope.launch {
            // The success step must be confirmed before leaving the screen. If confirmation fails,
            // the journey ends with the generic error instead of navigating back.
            when (val result = loginUseCase.finalizeLoginWithOidcResponse(response)) {
                is ApiResult.ApiSuccess<*> -> {
                    setEffect { ContactPreviewContract.PhoneSignInEffect.Navigation.NavigateBack }
                    setState { copy(isLoading = false) }
                }
                is ApiResult.ApiFailure<*> -> showGenericError()
            }
        }
    }

    /**
     * Called when WebAuthn (passkey) registration is requested.
     * If this is a retry, shows retry dialog. Otherwise initiates OIDC login.
     */
    private fun onWebAuthnRegistration(response: JourneyStepData) {
        val webAuthnUsername = response.jsonData?.webAuthnUserName

        setState { copy(webAuthnUserName = webAuthnUsername) }

        // A retry error code keeps the user on this screen with the retry and resend options
        // instead of starting login again. The username is stored first so a later retry can still
        // use it.
        if (response.jsonData?.errorCode == ErrorCode.RETRY_PASSKEY_REGISTRATION.code) {
            setState {
                copy(
                        isLoading = false,
                        isRetryVisible = true,
                        isResendVisible = true
                )
            }
        } else {
            startOidcLogin(webAuthnUsername)
        }
    }

    /** Called when passcode entry is required. */
    private fun onPasscodeRequired(target: String?) {
        // The target and contact info are stored on the shared controller before navigating, so
        // the passcode screen can read them.
        oidcUseCase.apply {
            setSuccessValidationTarget(target)
            setSelectedContactInfo(
                    OtpContactInfo(viewState.value.phoneNumber, isEmail = false))
        }
        setState { copy(isLoading = false) }
        setEffect { ContactPreviewContract.PhoneSignInEffect.Navigation.NavigateHome }
    }

    /**
     * Called when a debug-break or information step is encountered.
     * Shows its dialog only when the debug menu is allowed, otherwise continues the journey.
     */
    private fun onInformationStep(response: JourneyStepData) {
        // Debug and information dialogs only appear when the debug menu is allowed. Otherwise the
        // step is skipped by continuing the journey.
        if (loginUseCase.isDebugMenuAllowed) {
            setState {
                copy(
                        isLoading = false,
                        dialogConfig =
                                OidcDialogConfig(
                                        showOidcInfoDialog = true,
                                        oidcDialogTitle = response.title ?: StringDecoder.decode("Y5P0Y"),
                                        oidcDialogBody = response.text ?: StringDecoder.decode("Y5P0o"),
                                        oidcDialogButtonText = response.buttonText ?: StringDecoder.decode("Y5P06")
                                )
                )
            }
        } else {
            continueJourney()
        }
    }

    /**
     * Validates phone number based on selected type.
     * - International: Always valid
     * - Otherwise: checked with ProfileValidator
     */
    private fun validatePhoneNumber() {
        // Reads the state after any updates made earlier in the same handler, such as a new phone
        // number or a type change.
        val currentState = viewState.value
        val isValid =
                if (currentState.phoneNumberType != PhoneNumberType.INTERNATIONAL) {
                    ProfileValidator.isValidPhone(currentState.phoneNumber, canBeEmpty = false)
                } else {
                    true
                }
        // Continue is enabled or disabled on every call, so a number that later becomes invalid
        // turns Continue back off.
        setState { copy(isContinueEnabled = isValid) }
    }

    /** Launches OIDC login flow with WebAuthn credential. */
    private fun startOidcLogin(username: String?) {
        // A missing WebAuthn username cannot start login, so the journey ends with the generic
        // error instead of calling the controller.
        if (username != null) {
            oidcUseCase.registerPasskey(
                    username = username,
                    onResult = { setEvent(ContactPreviewEvent.Success(it)) },
                    onError = { setEvent(ContactPreviewEvent.Failure(it)) }
            )
        } else {
            Timber.e(StringDecoder.decode("Y5P0N"))
            showGenericError()
        }
    }

    /**
     * For international numbers, tells the journey that the user has no US phone number.
     * Otherwise, selects the entered number as contact info and moves on.
     */
    private fun checkUsPhoneNumber() {
        setState { copy(isLoading = true) }

        // An international selection tells the journey that there is no US number. The reply comes
        // back through the Success or Failure events and then goes through handleJourneyStep.
        if (viewState.value.phoneNumberType == PhoneNumberType.INTERNATIONAL) {
            oidcUseCase.userDoesNotHaveAUsPhoneNumber(
                    onResult = { setEvent(ContactPreviewEvent.Success(it)) },
                    onError = { setEvent(ContactPreviewEvent.Failure(it)) }
            )
        } else {
            // A US number skips the journey call and stores the entered number as the selected
            // contact before moving to the next screen. The loading flag set above stays on in
            // this path.
            oidcUseCase.setSelectedContactInfo(
                    OtpContactInfo(viewState.value.phoneNumber, isEmail = false))
            setEffect { ContactPreviewContract.PhoneSignInEffect.Navigation.Dismiss }
        }
    }

    /** Ends the journey and navigates to the error screen. */
    private fun endJourneyWithError(loginErrorStatus: LoginErrorStatus? = null) {
        // Calling this with no status ends the journey without a specific error status but still
        // goes to the error screen.
        oidcUseCase.endJourney(loginErrorStatus)
        setEffect { ContactPreviewContract.PhoneSignInEffect.Navigation.NavigateAndPopUp }
    }

    /** Ends the journey with the generic OIDC error. */
    private fun showGenericError() {
        endJourneyWithError(LoginErrorStatus.OIDC_GENERIC_ERROR)
    }

    /** Continues the OIDC journey from the current step. */
    private fun continueJourney() {
        // Resetting dialogConfig to its default replaces any information dialog from the last step
        // before the next step arrives.
        setState { copy(isLoading = true, dialogConfig = OidcDialogConfig()) }

        oidcUseCase.continueJourney(
                onResult = { setEvent(ContactPreviewEvent.Success(it)) },
                onError = { setEvent(ContactPreviewEvent.Failure(it)) }
        )
    }

    /**
     * Routes the journey step response to the appropriate handler.
     */
    private fun handleJourneyStep(response: JourneyStepData) {
        Timber.d(StringDecoder.decode("Y5Ps") + response)

        // Branches are checked in order and the first match wins. Any step id not listed here ends
        // the journey, so each new step type needs its own branch.
        when {
            // Passcode entry required
            response.journeyStepId == JourneyStepType.COLLECT_PASSCODE.type ->
                    onPasscodeRequired(response.jsonData?.target)

            // WebAuthn/Passkey registration
            response.journeyStepId == TSIdoJourneyActionType.WebAuthnRegistration.type ->
                    onWebAuthnRegistration(response)

            // Journey completed successfully
            response.journeyStepId == TSIdoJourneyActionType.Success.type ->
                    onJourneySuccess(response)

            // Passkey registration permanently failed
            response.journeyStepId == JourneyStepType.FAILED_PASSKEY_REGISTRATION.type ->
                    onPasskeyRegistrationFailed(response)

            // Informational steps (debug or server message)
            response.journeyStepId == TSIdoJourneyActionType.DebugBreak.type ||
                    response.journeyStepId == TSIdoJourneyActionType.Information.type ->
                    onInformationStep(response)

            // Unhandled step - report and show error
            else -> {
                // The unknown step is reported before the journey is ended.
                reportUnhandledJourneyStep(response.journeyStepId.orEmpty())
                showGenericError()
            }
        }
    }

    override fun handleEvents(event: ContactPreviewEvent) {
        when (event) {
            is ContactPreviewEvent.TypeSelected -> selectPhoneType(event.type)
            is ContactPreviewEvent.Success -> handleJourneyStep(event.response)
            is ContactPreviewEvent.Failure -> showGenericError()
            is ContactPreviewEvent.PhoneEntered -> {
                // Only accept if 10 digits or fewer
                val digitCount = event.phone.filter { it.isDigit() }.length
                // Counts digits only, so separators and a leading plus sign do not count toward
                // the limit of 10. Input with more than 10 digits is dropped and the previous
                // number stays in state, but validation still runs on that previous number.
                if (digitCount <= 10) {
                    setState { copy(phoneNumber = event.phone) }
                }
                validatePhoneNumber()
            }
            // Hides the retry options and starts the passkey registration again with the stored
            // username. CancelResult below shows the options again.
            ContactPreviewEvent.RetryResult -> {
                setState { copy(isRetryVisible = false) }
                startOidcLogin(viewState.value.webAuthnUserName)
            }
            ContactPreviewEvent.ResendResult -> checkUsPhoneNumber()
            // Cancelling brings the retry options back, so the user stays on the retry choice.
            ContactPreviewEvent.CancelResult -> setState { copy(isRetryVisible = true) }
            // Dismissing an information dialog continues the journey from the current step.
            ContactPreviewEvent.DismissResult -> continueJourney()
            ContactPreviewEvent.SubmitResult2 -> endJourneyWithError()
            ContactPreviewEvent.LoadingResult -> {
                setEffect {
                    ContactPreviewContract.PhoneSignInEffect.Navigation.OpenUrl(
                            StringDecoder.decode("Y5PJ")
                    )
                }
            }
            ContactPreviewEvent.VerifyResult -> {
                setEffect {
                    ContactPreviewContract.PhoneSignInEffect.Navigation.OpenUrl(
                            StringDecoder.decode("Y5PK")
                    )
                }
            }
        }
    }

    override fun setInitialState(): ContactPreviewUiState {
        return ContactPreviewUiState(
                isLoading = false,
                phoneNumberType = PhoneNumberType.US,
                dialogConfig = OidcDialogConfig(),
                phoneNumber = StringDecoder.decode("Y5P0u"),
                isContinueEnabled = false,
                isRetryVisible = false,
                isResendVisible = false,
                webAuthnUserName = null
        )
    }
}
