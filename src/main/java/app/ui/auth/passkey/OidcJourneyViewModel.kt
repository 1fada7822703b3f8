/*
 * Runs a passkey and OIDC sign-in journey as an MVI view model. handleEvents routes each
 * PasskeyResult event, and handleJourneyStep sends each server step from a SuccessResult to the
 * code for registration, information, failure or completion. The JourneyController callbacks post
 * new SuccessResult or FailureResult events, so their replies come back through handleEvents. The
 * state holds the loading flag, the info dialog config, the cancel dialog flag and the saved
 * WebAuthn user name, which handleWebAuthnRegistration and resumePasskeyRegistration share. Final
 * outcomes leave as one-shot effects such as LoginSuccessEvent, CloseEvent or OpenUrlEvent.
 */
package app.ui.auth.passkey

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.obridex.idosdk.TSIdoJourneyActionType

import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.ui.contract.MviViewModel
import app.ui.auth.passkey.AuthStates.DialogEvent
import app.ui.auth.passkey.AuthStates.PasskeyResult
import app.ui.auth.passkey.AuthStates.PasskeySetupState

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.auth.login.result.model.state.ErrorCode
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.client.data.remote.api.session.model.response.JourneyStepData

import runtime.strings.StringDecoder

import kotlinx.coroutines.launch

import timber.log.Timber

class OidcJourneyViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val oidcUseCase: JourneyController,
    private val loginUseCase: LoginUseCase
) : MviViewModel<PasskeyResult, PasskeySetupState, DialogEvent>(analytics, savedStateHandle) {

    /**
     * Copies the controller's successValidationTarget into state, replacing the null given in
     * setInitialState.
     */
    init {
        setState { copy(successValidationTarget = oidcUseCase.successValidationTarget) }
    }

    override fun setInitialState(): PasskeySetupState = PasskeySetupState(
        isLoading = false,
        oidcInfoDialogData = OidcDialogConfig(),
        showCancelPasskeySetupDialog = false,
        continueWithRegisteringPasskey = false,
        successValidationTarget = null,
        webAuthnUserName = null
    )

    /**
     * Each branch either changes state, emits an effect or starts a controller call whose
     * callbacks post events back here. IdleResult only raises the cancel dialog, and SkippedResult
     * lowers it again.
     */
    override fun handleEvents(event: PasskeyResult) =
        when (event) {
            PasskeyResult.IdleResult -> setState { copy(showCancelPasskeySetupDialog = true) }

            PasskeyResult.StartedResult -> continueJourney()

            PasskeyResult.CompletedResult ->
                setEffect { DialogEvent.ActionEvent.OpenUrlEvent(StringDecoder.decode("Y551")) }

            PasskeyResult.CanceledResult ->
                setEffect { DialogEvent.ActionEvent.OpenUrlEvent(StringDecoder.decode("Y559")) }

            PasskeyResult.UnsupportedResult -> endJourney()

            PasskeyResult.SkippedResult -> resumePasskeyRegistration()

            PasskeyResult.TimeoutResult -> advanceWithoutPasskey()

            is PasskeyResult.FailureResult -> showGenericError()

            is PasskeyResult.SuccessResult -> handleJourneyStep(event.response)
        }

    /**
     * journeyStepId is matched against both SDK action types and app-defined JourneyStepType
     * values, and the first matching branch wins.
     */
    private fun handleJourneyStep(response: JourneyStepData) {
        Timber.d("${StringDecoder.decode("Y55I")}$response")
        when (response.journeyStepId) {
            TSIdoJourneyActionType.Success.type -> submitAuthContinuationResponse(response)

            // The continuation result is posted as a new event, so the next step comes back into
            // this method.
            JourneyStepType.SUCCESS_VALIDATION.type ->
                oidcUseCase.continueAfterSuccessfulContactInfoUpdate(
                    { setEvent(PasskeyResult.SuccessResult(it)) },
                    { setEvent(PasskeyResult.FailureResult(it)) }
                )

            TSIdoJourneyActionType.WebAuthnRegistration.type ->
                handleWebAuthnRegistration(response)

            JourneyStepType.FAILED_PASSKEY_REGISTRATION.type ->
                handleFailedPasskeyRegistration(response)

            TSIdoJourneyActionType.DebugBreak.type,
            TSIdoJourneyActionType.Information.type ->
                handleInformationStep(response)

            else -> {
                // A null step id is reported as an empty string, and then the journey is closed
                // with the generic error.
                reportUnhandledJourneyStep(response.journeyStepId.orEmpty())
                showGenericError()
            }
        }
    }

    private fun handleInformationStep(response: JourneyStepData) {
        // The step is shown as a dialog only when the debug menu is allowed, with a fallback for
        // each missing title, body or button text. Otherwise the journey simply moves on.
        if (loginUseCase.isDebugMenuAllowed) {
            setState {
                copy(
                    isLoading = false,
                    oidcInfoDialogData = OidcDialogConfig(
                        showOidcInfoDialog = true,
                        oidcDialogTitle = response.title ?: StringDecoder.decode("Y55C"),
                        oidcDialogBody = response.text ?: StringDecoder.decode("Y55H"),
                        oidcDialogButtonText = response.buttonText ?: StringDecoder.decode("Y55l")
                    )
                )
            }
        } else {
            advanceWithoutPasskey()
        }
    }

    private fun handleWebAuthnRegistration(response: JourneyStepData) {
        val userName = response.jsonData?.webAuthnUserName
        // The name is stored even on the retry path, so resumePasskeyRegistration can use it
        // later.
        setState { copy(webAuthnUserName = userName) }

        // A retry error code does not register at once. It raises the cancel dialog and sets
        // continueWithRegisteringPasskey, so a later SkippedResult registers with the saved name.
        if (response.jsonData?.errorCode == ErrorCode.RETRY_PASSKEY_REGISTRATION.code) {
            setState { copy(isLoading = false, showCancelPasskeySetupDialog = true, continueWithRegisteringPasskey = true) }
        } else {
            registerPasskey(userName)
        }
    }

    private fun handleFailedPasskeyRegistration(response: JourneyStepData) {
        // The failed step is handed to the controller before the UI is asked to retry.
        oidcUseCase.setFailedPasskeyRegistrationInfo(response)
        setEffect { DialogEvent.ActionEvent.RetryEvent }
    }

    private fun submitAuthContinuationResponse(data: JourneyStepData) {
        // Runs in viewModelScope, so the request is cancelled if the view model is cleared. On
        // success it emits LoginSuccessEvent and clears loading; on failure it ends the journey
        // with OIDC_GENERIC_ERROR.
        viewModelScope.launch {
            val response = loginUseCase.finalizeLoginWithOidcResponse(data)
            when (response) {
                is ApiSuccess<*> -> {
                    setEffect { DialogEvent.ActionEvent.LoginSuccessEvent }
                    setState { copy(isLoading = false) }
                }

                is ApiFailure<*> ->
                    showGenericError()
            }
        }
    }

    private fun resumePasskeyRegistration() {
        setState { copy(showCancelPasskeySetupDialog = false) }

        // If the flag was never set by a retry step, skipping only dismisses the dialog.
        if (viewState.value.continueWithRegisteringPasskey) {
            setState { copy(isLoading = true) }

            registerPasskey(viewState.value.webAuthnUserName)
        }
    }

    private fun continueJourney() {
        setState { copy(isLoading = true) }

        oidcUseCase.continueJourney(
            { setEvent(PasskeyResult.SuccessResult(it)) },
            { setEvent(PasskeyResult.FailureResult(it)) }
        )
    }

    /**
     * Calls the same controller method as continueJourney, but also resets the info dialog to a
     * default OidcDialogConfig.
     */
    private fun advanceWithoutPasskey() {
        setState { copy(isLoading = true, oidcInfoDialogData = OidcDialogConfig()) }

        oidcUseCase.continueJourney(
            { setEvent(PasskeyResult.SuccessResult(it)) },
            { setEvent(PasskeyResult.FailureResult(it)) }
        )
    }

    private fun registerPasskey(userName: String?) {
        // With a null name no registration starts; the error is logged and the journey ends with
        // the generic error.
        if (userName != null) {
            oidcUseCase.registerPasskey(
                userName,
                onResult = { setEvent(PasskeyResult.SuccessResult(it)) },
                onError = { setEvent(PasskeyResult.FailureResult(it)) }
            )
        } else {
            Timber.e(StringDecoder.decode("Y55z"))
            showGenericError()
        }
    }

    /**
     * UnsupportedResult ends with a null status, while showGenericError passes OIDC_GENERIC_ERROR.
     * The controller is told before the UI receives CloseEvent.
     */
    private fun endJourney(loginErrorStatus: LoginErrorStatus? = null) {
        oidcUseCase.endJourney(loginErrorStatus)

        setEffect { DialogEvent.ActionEvent.CloseEvent }
    }

    private fun showGenericError() {
        endJourney(LoginErrorStatus.OIDC_GENERIC_ERROR)
    }
}
