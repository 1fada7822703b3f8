/*
 * Groups the passkey login screen's contract types in one holder class: navigation effects, a
 * single screen state snapshot, and authentication outcome events. Effects and outcomes are sealed
 * hierarchies, so a `when` over them can be exhaustive without an else branch.
 */
package ixvora.n739h8.nZDmA2.ui.login.passkey

import com.app.auth.login.result.model.state.OidcDialogConfig
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class LoginStates {
    sealed class SetupEffect : UiEffect {
        sealed class ExternalNavigation : SetupEffect() {
            data object RetryNavigation : ExternalNavigation()
            data object CancelNavigation : ExternalNavigation()
            /**
             * OpenUrl is the only navigation effect that carries data; its URL string is stored as
             * given.
             */
            data class OpenUrl(val url: String) : ExternalNavigation()
            data object DismissNavigation : ExternalNavigation()
        }
    }

    /**
     * Only isSkippingPasskeySetup has a default (false), so every other flag must be supplied on
     * construction.
     */
    data class PasskeySetupState(
        val isLoading: Boolean,
        val showCancelPasskeySetupDialog: Boolean,
        val canLogInNow: Boolean,
        val canRetryPasskeyRegistration: Boolean,
        val oidcInfoDialogData: OidcDialogConfig,
        val isSkippingPasskeySetup: Boolean = false
    ) : UiState

    /**
     * Only Success and Failure carry payloads; the other eight outcomes are singleton data
     * objects.
     */
    sealed class AuthOutcome : UiEvent {
        data class Success(val result: JourneyStepData) : AuthOutcome()

        data object Completed : AuthOutcome()

        data object Skipped : AuthOutcome()

        data class Failure(val errorMessage: String) : AuthOutcome()

        data object Pending : AuthOutcome()

        data object Started : AuthOutcome()

        data object Cancelled : AuthOutcome()

        data object TimedOut : AuthOutcome()

        data object Unsupported : AuthOutcome()

        data object NoCredentials : AuthOutcome()
    }
}
