package ui.oidc

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/** The passkey education step of the sign-in journey: its state, the screen's and the journey's events, its dialog effects (written from OidcViewModel). */
class OidcContract {
    /**
     * Every field has a default, so OidcState() is the starting state: not loading, no prompt or
     * sheet open, a default dialog config, not locked.
     */
    data class OidcState(
        val isLoading: Boolean = false,
        val showCancelDialog: Boolean = false,
        val showLearnMoreSheet: Boolean = false,
        val dialogConfig: OidcDialogConfig = OidcDialogConfig(),
        val isAccountLocked: Boolean = false,
    ) : UiState {
        /** The passkey setup screen's names for the cancel prompt, the learn-more sheet and the info dialog. */
        val showCancelPasskeySetupDialog: Boolean get() = showCancelDialog
        /**
         * These getters have no backing field. copy() changes them only through showCancelDialog,
         * showLearnMoreSheet and dialogConfig.
         */
        val showLearnMoreBottomSheet: Boolean get() = showLearnMoreSheet
        val oidcInfoDialogData: OidcDialogConfig get() = dialogConfig
    }

    sealed class OidcEvent : UiEvent {
        /**
         * Success carries the journey's next step, while Failure carries only a message.
         */
        data class Success(val result: JourneyStepData) : OidcEvent()
        data class Failure(val message: String) : OidcEvent()
        data object BackToLogin : OidcEvent()
        data object DismissCancelDialog : OidcEvent()
        data object ConfirmCancelPasskeySetup : OidcEvent()
        data object LearnMorePasskeys : OidcEvent()
        data object SetupPasskey : OidcEvent()
        data object DismissLearnMoreSheet : OidcEvent()
        data object DismissErrorDialog : OidcEvent()
    }

    sealed class OidcEffect : UiEffect {
        /**
         * Both dialog effects carry no data. A collector tells them apart only by type.
         */
        sealed class DialogAction : OidcEffect() {
            data object ShowErrorDialog : DialogAction()
            data object ConfirmDismiss : DialogAction()
        }
    }
}
