/*
 * Drives the passkey setup step of a login journey. UI events either toggle dialog and sheet flags
 * or call the journey controller. The controller's callbacks come back in as Success or Failure
 * events, so all results pass through handleEvents. The step's outcome is then sent to the UI as a
 * dialog effect.
 */
package ui.oidc

import androidx.lifecycle.SavedStateHandle

import app.auth.journey.JourneyController

import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.MviViewModel

import runtime.strings.StringDecoder

class OidcViewModel(
    private val oidcUseCase: JourneyController,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<OidcContract.OidcEvent, OidcContract.OidcState, OidcContract.OidcEffect>(
        analytics = analytics,
        savedStateHandle = savedStateHandle,
    ) {
    init {
        // A null lock status from the controller counts as not locked.
        val isAccountLocked = oidcUseCase.getIsAccountLocked() ?: false
        // copy changes only the lock flag and keeps every other field of the current state.
        setState { copy(isAccountLocked = isAccountLocked) }
    }

    /**
     * These positional arguments follow OidcState's constructor order and match the preview's seed
     * state.
     */
    override fun setInitialState() = OidcContract.OidcState(false, false, false, OidcDialogConfig(), false)

    override fun handleEvents(event: OidcContract.OidcEvent) {
        when (event) {
            is OidcContract.OidcEvent.Failure -> endJourneyWithGenericError()
            is OidcContract.OidcEvent.Success -> handleJourneyResult(event.result)
            // Going back does not leave right away; it asks for confirmation through the cancel
            // dialog first.
            OidcContract.OidcEvent.BackToLogin -> setState { copy(showCancelDialog = true) }
            OidcContract.OidcEvent.DismissCancelDialog -> setState { copy(showCancelDialog = false) }
            // Confirming the cancel skips passkey setup and moves the journey on, rather than
            // ending it.
            OidcContract.OidcEvent.ConfirmCancelPasskeySetup -> continueJourney()
            OidcContract.OidcEvent.LearnMorePasskeys -> setState { copy(showLearnMoreSheet = true) }

            OidcContract.OidcEvent.SetupPasskey -> continuePasskeyEducation()

            OidcContract.OidcEvent.DismissLearnMoreSheet -> setState { copy(showLearnMoreSheet = false) }

            // This ends the journey with no error status.
            OidcContract.OidcEvent.DismissErrorDialog -> endJourney()
        }
    }

    private fun continuePasskeyEducation() {
        // Loading is switched on before the controller call returns.
        setState { copy(isLoading = true) }
        oidcUseCase.continuePasskeyEducation(
            onResult = { setEvent(OidcContract.OidcEvent.Success(it)) },
            onError = { setEvent(OidcContract.OidcEvent.Failure(it)) },
        )
    }

    private fun endJourney(loginErrorStatus: LoginErrorStatus? = null) {
        oidcUseCase.endJourney(loginErrorStatus)
        // Every end of the journey emits ShowErrorDialog, whether or not a status is given.
        setEffect { OidcContract.OidcEffect.DialogAction.ShowErrorDialog }
    }

    /**
     * The Failure payload is ignored, so every failure maps to OIDC_GENERIC_ERROR.
     */
    private fun endJourneyWithGenericError() = endJourney(loginErrorStatus = LoginErrorStatus.OIDC_GENERIC_ERROR)

    private fun continueJourney() {
        // The dialog config is reset to its default while the journey continues.
        setState { copy(isLoading = true, dialogConfig = OidcDialogConfig()) }
        oidcUseCase.continueJourney(
            onResult = { setEvent(OidcContract.OidcEvent.Success(it)) },
            onError = { setEvent(OidcContract.OidcEvent.Failure(it)) },
        )
    }

    private fun handleJourneyResult(result: JourneyStepData) {
        // Only the high-risk identity step is handled here; any other id, including null, is
        // reported and ends with the generic error.
        when (result.journeyStepId) {
            JourneyStepType.HIGH_RISK_VERIFY_IDENTITY.type -> {
                val data = result.jsonData
                // If the step has no data or no token, a fixed decoded value is used instead.
                val startToken = data?.startToken ?: StringDecoder.decode("Y5ia")
                oidcUseCase.setIdentityVerificationToken(startToken)

                setEffect { OidcContract.OidcEffect.DialogAction.ConfirmDismiss }
            }

            else -> {
                // A null step id is reported as an empty string.
                reportUnhandledJourneyStep(result.journeyStepId.orEmpty())
                endJourneyWithGenericError()
            }
        }
    }
}
