package app.ui.learnmoresheet

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/** The identity journey's passkey education step (written from IdentityJourneyViewModel): its state, events and navigation effects. */
class IdentityJourneyContract {
    /**
     * Every field has a default, so a new state shows no cancel prompt, no learn-more sheet and no
     * busy dialog, with an empty info dialog config.
     */
    data class ViewState(
        val isFlagEnabled: Boolean = false,
        val isSpinnerVisible: Boolean = false,
        val isContinuing: Boolean = false,
        val dialog: OidcDialogConfig = OidcDialogConfig(),
    ) : UiState {
        /** The screen's names for the same fields: the cancel prompt (back sets the flag), the learn-more sheet, the busy dialog and the info dialog. */
        val showCancelPasskeySetupDialog: Boolean get() = isFlagEnabled
        val showLearnMoreBottomSheet: Boolean get() = isSpinnerVisible
        val isLoading: Boolean get() = isContinuing
        val oidcInfoDialogData: OidcDialogConfig get() = dialog
    }

    sealed class Event : UiEvent {
        data object ToggleFlagOn : Event()
        data object ToggleFlagOff : Event()
        data object ExitRequested : Event()
        data object PasskeyEducationContinue : Event()
        data object SpinnerOn : Event()
        data object SpinnerOff : Event()
        data object ContinueRequested : Event()
        data object OpenDebugMenu : Event()
        data object OtherEffectRequested : Event()
        /**
         * This is the only event that carries the journey step's data. ErrorMessageReceived
         * carries only text.
         */
        data class ResponseReceived(val result: JourneyStepData) : Event()
        data class ErrorMessageReceived(val message: String) : Event()
    }

    /**
     * Every effect here is a Navigation, so a host can handle them all through that one subtype.
     */
    sealed class Effects : UiEffect {
        sealed class Navigation : Effects() {
            data object ExitEffect : Navigation()
            data object OpenLinkEffect : Navigation()
            data object ShowDebugEffect : Navigation()
            data object ShowSelfieEffect : Navigation()
            data object ShowEmailUpdateEffect : Navigation()
            data object ShowPhoneUpdateEffect : Navigation()
            data object ShowPhoneAndEmailUpdateEffect : Navigation()
            data object ShowPhoneFinderEffect : Navigation()
            /** A link the screen's terms and privacy links open; its host opens it as [url]. */
            data class NavigateEffect(val route: String) : Navigation() {
                /**
                 * url is the route itself with no mapping, so both names give the same string.
                 */
                val url: String get() = route
            }
        }
    }
}
