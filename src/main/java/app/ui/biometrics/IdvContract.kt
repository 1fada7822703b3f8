package app.ui.biometrics

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/**
 * The selfie identity check of the sign-in journey (written from IdentityVerificationViewModel and its host,
 * navigation5/NavEffects). Its consent screen, BiometricsConsentScreen, reads the state and events under the names
 * BiometricsConsentState and BiometricsConsentEvent (import aliases).
 */
class IdvContract {
    /**
     * Only isLoading has no default, so every construction must say whether the screen is loading.
     */
    data class IdvScreenState(
        val errorMessage: String? = null,
        val isLoading: Boolean,
        val dialogConfig: OidcDialogConfig = OidcDialogConfig(),
        val shouldRequestNewIDVToken: Boolean = false,
        val isRestartingIdv: Boolean = false,
        val rationaleContent: String = "",
        val rationaleCta: String = "",
        val isSelfieIdvResultSent: Boolean = false,
        val biometricsDataPolicyUrl: String = "",
        val privacyEmail: String = "",
        val showCancelPasskeySetupDialog: Boolean = false,
    ) : UiState {
        /** The consent screen's name for the information dialog. */
        val oidcInfoDialogData: OidcDialogConfig get() = dialogConfig
    }

    /**
     * Results double as UiEvents, so the consent screen sends them through the same setEvent as
     * everything else.
     */
    sealed class IdvResult : UiEvent {
        data object Idle : IdvResult()
        data object Pending : IdvResult()
        data object Skipped : IdvResult()
        data object TimedOut : IdvResult()
        data object Cancelled : IdvResult()
        data object Verified : IdvResult()
        data object Declined : IdvResult()
        data class Success(val response: JourneyStepData) : IdvResult()
        data class Failure(val message: String) : IdvResult()

        /**
         * The consent screen's events: back and the passkey dialog's return to the sign-in end the journey, going on
         * starts the verification, the information dialog's button goes on with the journey, the passkey dialog's
         * go-on asks for a new start token, and the privacy and terms links open the two links the view model holds.
         */
        companion object {
            /**
             * These aliases return existing result objects. Back and login both yield Cancelled,
             * so the view model cannot tell the two taps apart. Each other consent name shares its
             * object with the result it returns.
             */
            val ConsentBackClicked: IdvResult get() = Cancelled
            val ConsentLoginClicked: IdvResult get() = Cancelled
            val ConsentContinueClicked: IdvResult get() = Skipped
            val ConsentDismissClicked: IdvResult get() = TimedOut
            val ConsentRetryClicked: IdvResult get() = Pending
            val ConsentPolicyClicked: IdvResult get() = Verified
            val ConsentCancelClicked: IdvResult get() = Declined
        }
    }

    sealed class IdvEvent : UiEffect {
        sealed class Navigation : IdvEvent() {
            data object Dismiss : Navigation()
            data object Back : Navigation()
            data object Retry : Navigation()
            data object Cancel : Navigation()
            data object Skip : Navigation()
            data object Submit : Navigation()
            data object Close : Navigation()
            /**
             * The only navigation carrying data. The url comes from the state the view model
             * holds, such as biometricsDataPolicyUrl.
             */
            data class OpenLink(val url: String) : Navigation()

            /**
             * Exit returns the same Dismiss object, so a host branch on Dismiss covers both names.
             */
            companion object {
                /** The view model's name for the journey's end, which the host takes as Dismiss. */
                val Exit: Navigation get() = Dismiss
            }
        }
    }
}
