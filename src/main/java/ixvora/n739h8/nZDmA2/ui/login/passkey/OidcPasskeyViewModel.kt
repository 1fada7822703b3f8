/*
 * Drives the passkey setup screen inside an OIDC login journey. UI events enter through
 * handleEvents, which either toggles dialog state or asks the journey controller for the next
 * step. Every controller callback comes back into handleEvents as a Success or Failure event, and
 * handleJourneyResponse routes Success by step id to identity verification, native WebAuthn
 * registration, refreshed failed-passkey options or login finalization. Errors end the journey
 * with OIDC_GENERIC_ERROR and emit a dismiss effect. Choosing LOG_IN_NOW sets
 * isSkippingPasskeySetup, which later decides whether finalizeLogin saves credentials.
 */
package ixvora.n739h8.nZDmA2.ui.login.passkey

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.client.data.remote.api.session.model.response.JourneyStepData
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.auth.login.result.model.state.FailedPasskeyOption
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.ui.login.passkey.LoginStates.AuthOutcome as PasskeySetupEvent
import ixvora.n739h8.nZDmA2.ui.login.passkey.LoginStates.PasskeySetupState
import ixvora.n739h8.nZDmA2.ui.login.passkey.LoginStates.SetupEffect
import com.obridex.idosdk.TSIdoJourneyActionType
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder
import timber.log.Timber

/**
 * ViewModel for handling OIDC passkey setup during login.
 *
 * Manages WebAuthn/passkey registration flow within the SDK-driven OIDC journey.
 * Supports passkey creation, retry on failure, and fallback to third-party login.
 */
internal class OidcPasskeyViewModel(
    private val oidcUseCase: JourneyController,
    private val loginUseCase: LoginUseCase,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<PasskeySetupEvent, PasskeySetupState, SetupEffect>(analytics, savedStateHandle) {

    /**
     * Runs at construction, so canLogInNow and canRetryPasskeyRegistration reflect the
     * failed-registration info the controller already holds when the screen opens.
     */
    init {
        loadFailedPasskeyState()
    }

    /**
     * Arguments are positional, so their order follows the PasskeySetupState constructor: five
     * false flags and an empty dialog config.
     */
    override fun setInitialState() = PasskeySetupState(false, false, false, false, OidcDialogConfig(), false)

    override fun handleEvents(event: PasskeySetupEvent) {
        when (event) {
            // Pending only opens the cancel confirmation dialog. Cancelled closes it and sends
            // nothing to the controller.
            PasskeySetupEvent.Pending -> {
                setState {
                    copy(showCancelPasskeySetupDialog = true)
                }
            }

            // Ends the journey with a null error, unlike showGenericError, which passes
            // OIDC_GENERIC_ERROR.
            PasskeySetupEvent.Started -> endJourneyWithError()

            PasskeySetupEvent.Cancelled -> {
                setState {
                    copy(showCancelPasskeySetupDialog = false)
                }
            }

            // These three events differ only in the option sent to the controller. Only LOG_IN_NOW
            // also marks setup as skipped.
            PasskeySetupEvent.Skipped -> handleFailedPasskeyOption(option = FailedPasskeyOption.TRY_PASSKEY_REGISTRATION_AGAIN)
            PasskeySetupEvent.Unsupported -> handleFailedPasskeyOption(option = FailedPasskeyOption.LOG_IN_WITH_THIRD_PARTY)
            PasskeySetupEvent.TimedOut -> handleFailedPasskeyOption(option = FailedPasskeyOption.LOG_IN_NOW)

            // Success and Failure come from controller callbacks, so each journey round trip
            // re-enters here.
            PasskeySetupEvent.NoCredentials -> continueJourney()
            is PasskeySetupEvent.Success -> handleJourneyResponse(event.result)
            is PasskeySetupEvent.Failure -> showGenericError()

            PasskeySetupEvent.Completed ->
                setEffect {
                    SetupEffect.ExternalNavigation.OpenUrl(StringDecoder.decode("Y5VK"))
                }
        }
    }

    /**
     * Dispatches on the step id string. An unknown or null id is reported, with null becoming an
     * empty string, and then ends the journey.
     */
    private fun handleJourneyResponse(data: JourneyStepData) {
        when (data.journeyStepId) {
            JourneyStepType.HIGH_RISK_VERIFY_IDENTITY.type -> {
                val startToken = data.jsonData?.startToken ?: StringDecoder.decode("Y5VS")
                startIdentityVerification(startToken = startToken)
            }
            TSIdoJourneyActionType.WebAuthnRegistration.type -> {
                startWebAuthnRegistration(username = data.jsonData?.webAuthnUserName)
            }
            // The step data is stored before loadFailedPasskeyState reads it back. In the reverse
            // order the screen would show the previous retry and log-in-now flags.
            JourneyStepType.FAILED_PASSKEY_REGISTRATION.type -> {
                setState { copy(isLoading = false) }
                oidcUseCase.setFailedPasskeyRegistrationInfo(data)
                loadFailedPasskeyState()
            }
            TSIdoJourneyActionType.Success.type -> finalizeLogin(data = data)
            else -> {
                reportUnhandledJourneyStep(data.journeyStepId.orEmpty())
                showGenericError()
            }
        }
    }

    /**
     * Starts native WebAuthn registration for the given username; ends the journey if it is missing.
     */
    private fun startWebAuthnRegistration(username: String?) {
        // A missing webAuthnUserName ends the journey instead of attempting registration.
        if (username != null) {
            oidcUseCase.registerPasskey(
                username, null,
                onResult = { setEvent(PasskeySetupEvent.Success(it)) },
                onError = { setEvent(PasskeySetupEvent.Failure(it)) }
            )
        } else {
            Timber.e(StringDecoder.decode("Y5Vd"))
            showGenericError()
        }
    }

    private fun startIdentityVerification(startToken: String) {
        // Loading is cleared and the token is stored on the controller before the RetryNavigation
        // effect is emitted.
        setState { copy(isLoading = false) }
        oidcUseCase.setIdentityVerificationToken(startToken)
        setEffect {
            SetupEffect.ExternalNavigation.RetryNavigation
        }
    }

    /**
     * Advances the OIDC journey.
     */
    private fun continueJourney() {
        // Replaces the dialog config with a fresh OidcDialogConfig, closing any info dialog while
        // the request runs.
        setState {
            copy(
                isLoading = true,
                oidcInfoDialogData = OidcDialogConfig()
            )
        }

        oidcUseCase.continueJourney(
            onResult = { setEvent(PasskeySetupEvent.Success(it)) },
            onError = { setEvent(PasskeySetupEvent.Failure(it)) }
        )
    }

    private fun handleFailedPasskeyOption(option: FailedPasskeyOption) {
        setState {
            copy(
                isLoading = true
            )
        }

        // The flag stays set in state. For example, LOG_IN_NOW followed by a Success step leads
        // finalizeLogin to pass savingCredentials = false.
        if (option == FailedPasskeyOption.LOG_IN_NOW) {
            setState {
                copy(isSkippingPasskeySetup = true)
            }
        }

        oidcUseCase.failedPasskeyRegistrationContinue(
            option = option,
            onResult = { setEvent(PasskeySetupEvent.Success(it)) },
            onError = { setEvent(PasskeySetupEvent.Failure(it)) }
        )
    }

    private fun finalizeLogin(data: JourneyStepData) {
        // Runs in viewModelScope, so the finalize call is cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            val savingCredentials = !viewState.value.isSkippingPasskeySetup
            when (val result = loginUseCase.finalizeLoginWithOidcResponse(data, savingCredentials)) {
                is ApiResult.ApiSuccess -> {
                    setEffect {
                        SetupEffect.ExternalNavigation.CancelNavigation
                    }
                    setState { copy(isLoading = false) }
                }

                is ApiResult.ApiFailure -> {
                    showGenericError()
                }
            }
        }
    }

    private fun loadFailedPasskeyState() {
        // Read synchronously from the controller each time, so it reflects the latest
        // setFailedPasskeyRegistrationInfo call.
        val failedPasskeyInfo = oidcUseCase.failedPasskeyRegistrationInfo
        setState {
            copy(
                canLogInNow = failedPasskeyInfo.completedSelfieIDV,
                canRetryPasskeyRegistration = failedPasskeyInfo.passkeyRetryAllowed
            )
        }
    }

    /**
     * Ends the OIDC journey and closes the flow.
     */
    private fun endJourneyWithError(error: LoginErrorStatus? = null) {
        // The controller is told to end the journey before the dismiss effect reaches the UI.
        oidcUseCase.endJourney(error)
        setEffect {
            SetupEffect.ExternalNavigation.DismissNavigation
        }
    }

    /**
     * This is the single error exit used by the Failure events, a missing username, unhandled
     * steps and a failed finalize.
     */
    private fun showGenericError() {
        endJourneyWithError(error = LoginErrorStatus.OIDC_GENERIC_ERROR)
    }
}
