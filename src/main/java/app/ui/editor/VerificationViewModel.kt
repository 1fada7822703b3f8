/*
 * Drives a one-time-passcode verification screen inside an authentication journey. UI events enter
 * through handleEvents, and the resulting actions call the journey controller with result and
 * error callbacks. Those callbacks feed back into handleEvents as ApiSuccess, ApiFailure or
 * ShowError events. handleJourneyStep then routes each returned step by its journeyStepId to a
 * handler that updates OtpUiState, emits a one-off navigation effect, or ends the journey.
 * Passcode text, the passkey user name and the passkey-retry flag live in view state and are read
 * by later steps, so handlers depend on earlier ones having stored them.
 */
package app.ui.editor

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth.journey.JourneyController
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.ui.contract.MviViewModel
import app.ui.editor.OtpContract.OtpUiEvent
import app.ui.editor.OtpContract.OtpUiState
import app.ui.editor.OtpContract.VerificationEffect
import com.obridex.idosdk.TSIdoJourneyActionType
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import app.core.feature.auth.result.model.LoginErrorStatus
import app.core.feature.auth.result.model.OtpContactInfo
import com.app.auth.login.result.model.state.ContactType
import com.app.auth.login.result.model.state.ErrorCode
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.client.data.remote.api.session.model.response.JourneyStepData
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The analytics tracker and saved state are only passed to the base class; the two use cases are
 * kept for journey steps and login finalization.
 */
class VerificationViewModel(
    private val oidcUseCase: JourneyController,
    private val loginUseCase: LoginUseCase,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<OtpUiEvent, OtpUiState, VerificationEffect>(analytics, savedStateHandle) {

    /**
     * Seeds state from the controller once at construction. A selected contact that is an email,
     * or no contact at all, falls back to the decoded default name.
     */
    init {
        val selectedContactInfo = oidcUseCase.selectedContactInfo
        setState {
            copy(
                contactName = selectedContactInfo?.takeIf {
                    !it.isEmail
                }?.name ?: StringDecoder.decode("Y5Mn"),
                successValidationTarget = oidcUseCase.successValidationTarget,
            )
        }
    }

    /**
     * Responses from resendOtp arrive as ApiFailure, so handleJourneyStep gets isResendCode = true
     * for them; every other controller response arrives as ApiSuccess with false.
     */
    override fun handleEvents(event: OtpUiEvent) {
        when (event) {
            is OtpUiEvent.ConfirmPasskeySetup -> continueJourney()
            is OtpUiEvent.OtpEntered -> handleOtpEntered(event)
            is OtpUiEvent.CancelPasskeySetup -> handleCancelPasskeySetup()
            is OtpUiEvent.ApiFailure -> handleJourneyStep(event.response, true)
            is OtpUiEvent.ApiSuccess -> handleJourneyStep(event.response, false)
            // ClearOtp requests a new code rather than only clearing the field.
            OtpUiEvent.ClearOtp -> resendOtp()
            OtpUiEvent.Retry -> setEffect { VerificationEffect.Navigation.OpenUrl(StringDecoder.decode("Y5M8")) }
            // SubmitCode only marks the state as submitting; the network submit happens on
            // ShowLoading.
            OtpUiEvent.SubmitCode -> setState { copy(isSubmitting = true) }
            OtpUiEvent.ShowLoading -> submitOtp()
            OtpUiEvent.HideLoading -> setEffect { VerificationEffect.Navigation.OpenUrl(StringDecoder.decode("Y5Mk")) }
            OtpUiEvent.RequestNewCode -> endJourney()
            is OtpUiEvent.ShowErrorMessage -> handleGenericError()
            is OtpUiEvent.ShowError -> handleGenericError()
        }
    }

    //Private Functions
    private fun submitOtp() {
        // Clears the resend and incorrect-code flags before the request, so a new answer does not
        // show alongside an old banner.
        setState { copy(isLoading = true, isResendRequested = false, hasIncorrectOtp = false) }

        // Sends the code already stored in state by handleOtpEntered, so an event that bypassed
        // that handler submits whatever code was last stored.
        oidcUseCase.submitVerificationCode(
            code = viewState.value.otpCode,
            onResult = { response -> setEvent(OtpUiEvent.ApiSuccess(response)) },
            onError = { message -> setEvent(OtpUiEvent.ShowError(message)) },
        )
    }

    private fun handleFailedPasskeyRegistration(response: JourneyStepData) {
        oidcUseCase.setFailedPasskeyRegistrationInfo(response)
        setEffect { VerificationEffect.Navigation.Dismiss }
    }

    private fun completeLogin(response: JourneyStepData) {
        // Finalization suspends inside viewModelScope, so it is cancelled if the view model is
        // cleared before it finishes.
        viewModelScope.launch {
            when (val result = loginUseCase.finalizeLoginWithOidcResponse(response)) {
                is ConfirmResult.ErrorResult -> handleGenericError()
                is ConfirmResult.Success -> {
                    result.data
                    // Navigates home first, then drops the loading indicator.
                    setEffect { VerificationEffect.Navigation.NavigateHome }
                    setState { copy(isLoading = false) }
                }
            }
        }
    }

    private fun handleRejection(response: JourneyStepData) {
        // Resend exhaustion and user lock both end the journey as temporarily locked. A missing
        // jsonData or any other code ends it with the generic error.
        when (response.jsonData?.errorCode) {
            ErrorCode.OTP_RESEND_EXHAUSTED.code, ErrorCode.USER_LOCK.code ->
                endJourney(LoginErrorStatus.OIDC_TEMPORARILY_LOCKED)

            else -> handleGenericError()
        }
    }
    
    /**
     * Stores the user name first so that a later CancelPasskeySetup can register with it.
     */
    private fun handlePasskeyRegistration(response: JourneyStepData) {
        val username = response.jsonData?.webAuthnUserName
        setState { copy(webAuthnUserName = username) }
        // On the retry code the screen prompts instead of registering at once: isSubmitting and
        // continueWithRegisteringPasskey become true, and registration waits for
        // handleCancelPasskeySetup.
        if (response.jsonData?.errorCode == ErrorCode.RETRY_PASSKEY_REGISTRATION.code) {
            setState { copy(isLoading = false, isSubmitting = true, continueWithRegisteringPasskey = true) }
        } else {
            registerPasskey(username)
        }
    }

    private fun handleSuccessValidation(target: String?) {
        oidcUseCase.setSuccessValidationTarget(target)
        setEffect { VerificationEffect.Navigation.NavigateBack }
    }

    private fun handleInformation(response: JourneyStepData) {
        // The step's dialog appears only when the debug menu is allowed; otherwise the journey
        // advances without user input.
        if (loginUseCase.isDebugMenuAllowed) {
            setState {
                copy(
                    isLoading = false,
                    dialogConfig = OidcDialogConfig(
                        showOidcInfoDialog = true,
                        oidcDialogTitle = response.title ?: StringDecoder.decode("Y5Mw"),
                        oidcDialogBody = response.text ?: StringDecoder.decode("Y5Mq"),
                        oidcDialogButtonText = response.buttonText ?: StringDecoder.decode("Y5M3")
                    )
                )
            }
        } else {
            continueJourney()
        }
    }
    private fun navigateToSupport() {
        setEffect { VerificationEffect.Navigation.NavigateToSupport }
        setState { copy(isLoading = false) }
    }

    /**
     * Disables the passcode field and shows loading while the new code is requested.
     */
    private fun resendOtp() {
        setState { copy(isLoading = true, isOtpFieldEnabled = false, isResendRequested = false, hasIncorrectOtp = false) }
        oidcUseCase.resendOtp(
            onResult = { response -> setEvent(OtpUiEvent.ApiFailure(response)) },
            onError = { message -> setEvent(OtpUiEvent.ShowErrorMessage(message)) }
        )
    }

    private fun handleResendCode() {
        setState { copy(isLoading = false, isResendRequested = true) }
    }

    /**
     * Registration runs only when handlePasskeyRegistration set the retry flag; otherwise this
     * just clears isSubmitting.
     */
    private fun handleCancelPasskeySetup() {
        setState { copy(isSubmitting = false) }
        if (viewState.value.continueWithRegisteringPasskey) {
            setState { copy(isLoading = true) }
            registerPasskey(viewState.value.webAuthnUserName)
        }
    }

    private fun registerPasskey(username: String?) {
        // A null user name cannot be registered, so it logs and ends the journey with the generic
        // error.
        username?.let {
            oidcUseCase.registerPasskey(
                it,
                onResult = { response -> setEvent(OtpUiEvent.ApiSuccess(response)) },
                onError = { message -> setEvent(OtpUiEvent.ShowError(message)) }
            )
        } ?: run {
            Timber.e(StringDecoder.decode("Y5MT"))
            handleGenericError()
        }
    }

    private fun handleUpdateEmail() {
        setEffect { VerificationEffect.Navigation.Finish }
        setState { copy(isLoading = false) }
    }

    private fun handleCollectPasscode(response: JourneyStepData, wasResendCodeResponse: Boolean) {
        // The email check comes before the resend flag, so an email-context step wins even on a
        // resend. Its target, or a decoded default, is stored as an email contact before
        // navigating to support.
        if (response.appData?.context?.type == ContactType.EMAIL.value) {
            oidcUseCase.setSelectedContactInfo(OtpContactInfo(response.appData?.target ?: StringDecoder.decode("Y5Mr"), true))
            navigateToSupport()
        } else if (wasResendCodeResponse) {
            handleResendCode()
        } else {
            // A non-resend COLLECT_PASSCODE step without the incorrect-passcode code ends the
            // journey.
            if (response.jsonData?.errorCode == ErrorCode.INCORRECT_PASSCODE.code) {
                handleIncorrectPasscode()
            } else {
                handleGenericError()
            }
        }
    }

    /**
     * Resets the entered code and completion flag so the user re-enters all digits, and sets
     * hasIncorrectOtp for the error display.
     */
    private fun handleIncorrectPasscode() {
        setState {
            copy(
                isLoading = false,
                otpCode = StringDecoder.decode("Y5Mx"),
                isOtpComplete = false,
                isResendRequested = false,
                hasIncorrectOtp = true,
            )
        }
    }

    /**
     * A null error ends the journey without a failure status, as RequestNewCode does.
     */
    private fun endJourney(error: LoginErrorStatus? = null) {
        oidcUseCase.endJourney(error)
        setEffect { VerificationEffect.Navigation.EndJourney }
    }

    private fun handleGenericError() {
        endJourney(LoginErrorStatus.OIDC_GENERIC_ERROR)
    }

    /**
     * Hides any information dialog and shows loading before the controller call; the result
     * returns as ApiSuccess.
     */
    private fun continueJourney() {
        setState {
            copy(
                isLoading = true,
                dialogConfig = OidcDialogConfig(showOidcInfoDialog = false)
            )
        }
        oidcUseCase.continueJourney(
            onResult = { response -> setEvent(OtpUiEvent.ApiSuccess(response)) },
            onError = { message -> setEvent(OtpUiEvent.ShowError(message)) }
        )
    }

    /**
     * Stores the start token before emitting ShowHelp. A missing token is replaced by a decoded
     * default in handleJourneyStep.
     */
    private fun handleHighRiskVerify(startToken: String) {
        setState { copy(isLoading = false) }
        oidcUseCase.setIdentityVerificationToken(startToken)
        setEffect { VerificationEffect.Navigation.ShowHelp }
    }

    private fun handleOtpEntered(event: OtpUiEvent.OtpEntered) {
        // Input longer than six characters is ignored and state keeps the previous code. For
        // example, "12345" is stored with isOtpComplete false, "123456" is stored with it true,
        // and "1234567" changes nothing.
        if (event.otp.length <= 6) {
            setState {
                copy(
                    otpCode = event.otp,
                    isOtpComplete = event.otp.length == 6
                )
            }
        }
    }

    private fun handleJourneyStep(response: JourneyStepData, isResendCode: Boolean) {
        Timber.d(StringDecoder.decode("Y5MA") + response)
        // Ids are matched against both SDK action types and app step types. Information and
        // DebugBreak share one handler.
        when (response.journeyStepId) {
            TSIdoJourneyActionType.Success.type ->
                completeLogin(response)

            JourneyStepType.SUCCESS_VALIDATION.type ->
                handleSuccessValidation(response.jsonData?.target)

            JourneyStepType.COLLECT_PASSCODE.type ->
                handleCollectPasscode(response, isResendCode)

            JourneyStepType.HIGH_RISK_VERIFY_IDENTITY.type -> {
                handleHighRiskVerify(response.jsonData?.startToken ?: StringDecoder.decode("Y5ML"))
            }

            TSIdoJourneyActionType.WebAuthnRegistration.type ->
                handlePasskeyRegistration(response)

            JourneyStepType.FAILED_PASSKEY_REGISTRATION.type ->
                handleFailedPasskeyRegistration(response)

            JourneyStepType.UPDATE_EMAIL.type ->
                handleUpdateEmail()

            TSIdoJourneyActionType.Information.type,
            TSIdoJourneyActionType.DebugBreak.type ->
                handleInformation(response)

            TSIdoJourneyActionType.Rejection.type ->
                handleRejection(response)

            else -> {
                // A null id is reported as an empty string, and the journey then ends with the
                // generic error.
                reportUnhandledJourneyStep(response.journeyStepId.orEmpty())
                handleGenericError()
            }
        }
    }

    /**
     * Supplies the base state that the init block then amends with the contact name and success
     * validation target.
     */
    override fun setInitialState(): OtpUiState = OtpUiState(
        isLoading = false,
        contactName = StringDecoder.decode("Y5Ma"),
        otpCode = StringDecoder.decode("Y5M4"),
        dialogConfig = OidcDialogConfig(showOidcInfoDialog = false),
        isOtpComplete = false,
        isOtpFieldEnabled = true,
        hasIncorrectOtp = false,
        isResendRequested = false,
        isSubmitting = false,
        continueWithRegisteringPasskey = false,
        successValidationTarget = null,
        webAuthnUserName = null,
    )

}
