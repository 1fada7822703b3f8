/*
 * Runs the mobile-approve screen. Init seeds the state with the login flow's pending device info.
 * A user approval or decline goes to the journey controller, and the controller's callbacks come
 * back in as ApproveSucceeded or ApproveFailed through setEvent. Those results therefore take the
 * same handleEvents path as user input. A successful result's step id picks the next move: a
 * passkey form starts passkey auth, whose result loops back the same way; the success type
 * navigates back; any other id marks the service unavailable. isLoading turns on when a response
 * is sent and turns off on success, failure or an unknown step.
 */
package app.ui.approve

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.core.feature.auth.result.model.LoginDeviceInfo
import com.app.auth.login.result.model.state.JourneyStepType
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.ui.contract.MviViewModel
import app.ui.approve.MobileApproveContract.ApproveEventBase
import app.ui.approve.MobileApproveContract.ApproveEventBase.ApproveNavigation
import app.ui.approve.MobileApproveContract.MobileApproveEvent as ApproveResult
import app.ui.approve.MobileApproveContract.MobileApproveState as ApproveUiState
import com.obridex.idosdk.TSIdoJourneyActionType
import runtime.strings.StringDecoder
import timber.log.Timber

class MobileApproveViewModel(
    private val loginUseCase: LoginUseCase,
    private val oidcUseCase: JourneyController,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<ApproveResult, ApproveUiState, ApproveEventBase>(analytics, savedStateHandle) {

    init {
        setState {
            // The fallback keeps mobileApproveRequestInfo non-null when the login flow holds no
            // pending request; it replaces the empty info from setInitialState.
            copy(mobileApproveRequestInfo = loginUseCase.mobileApproveRequestInfo ?: LoginDeviceInfo())
        }
    }

    private fun launchPasskey() {
        // Both callbacks go back through setEvent, so a successful passkey result re-enters
        // processJourneyResponse like any other journey step.
        oidcUseCase.authenticatePasskey(
            username = StringDecoder.decode("YFht"),
            onResult = { authData ->
                setEvent(ApproveResult.ApproveSucceeded(authData))
            },
            onError = { message ->
                setEvent(ApproveResult.ApproveFailed(message))
            }
        )
    }

    private fun showUnknownStep(type: String) {
        Timber.d(StringDecoder.decode("YFhd") + type)
        // Clearing loading together with setting isServiceUnavailable moves the screen from the
        // spinner to the unavailable state.
        setState { copy(isLoading = false, isServiceUnavailable = true) }
    }

    private fun respondToMobileApprove(isApproved: Boolean) {
        // Loading stays on until a later response event clears it; nothing in this method turns it
        // off.
        setState { copy(isLoading = true) }

        oidcUseCase.continueMobileApprove(
            isApproved = isApproved,
            onResult = { authData ->
                setEvent(ApproveResult.ApproveSucceeded(authData))
            },
            onError = { message ->
                setEvent(ApproveResult.ApproveFailed(message))
            }
        )

        // Declining closes the screen right after the request is issued, without waiting for its
        // callbacks, which still arrive and update state.
        if (!isApproved) {
            setEffect { ApproveNavigation.ApproveClose }
        }
    }

    private fun handleResponseEvent(event: ApproveResult) {
        // handleEvents routes only the two result events here, so the else branch is a no-op for
        // any other event type.
        when (event) {
            is ApproveResult.ApproveSucceeded -> processJourneyResponse(event.response)
            is ApproveResult.ApproveFailed -> setState { copy(isLoading = false, isServiceUnavailable = true) }
            else -> Unit
        }
    }

    private fun processJourneyResponse(response: JourneyStepData) {
        Timber.d(StringDecoder.decode("YFhS") + response)
        // A null journeyStepId matches neither known type and falls to else, where orEmpty reports
        // and logs it as an empty string.
        when (response.journeyStepId) {
            JourneyStepType.CREDENTIAL_PASSKEY_FORM.type -> launchPasskey()
            TSIdoJourneyActionType.Success.type -> {
                setState { copy(isLoading = false) }
                setEffect { ApproveNavigation.ApproveBack }
            }

            else -> {
                reportUnhandledJourneyStep(response.journeyStepId.orEmpty())
                showUnknownStep(response.journeyStepId.orEmpty())
            }
        }
    }

    override fun handleEvents(event: ApproveResult) {
        when (event) {
            // An idle event counts as a decline: it sends isApproved = false and then closes.
            ApproveResult.ApproveIdle -> respondToMobileApprove(false)
            is ApproveResult.ApproveApproved -> respondToMobileApprove(event.isApproved)
            is ApproveResult.ApproveSucceeded, is ApproveResult.ApproveFailed -> handleResponseEvent(
                event
            )
        }
    }

    override fun setInitialState(): ApproveUiState =
        ApproveUiState(isLoading = false, isServiceUnavailable = false, mobileApproveRequestInfo = LoginDeviceInfo())
}
