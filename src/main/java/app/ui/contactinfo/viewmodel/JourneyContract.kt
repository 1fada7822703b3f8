package app.ui.contactinfo.viewmodel

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/**
 * Contract of the sign-in journey's code-channel step for an updated phone number (text or call),
 * written from [OidcJourneyViewModel].
 */
class JourneyContract {
    /**
     * Progress, code-request and exit events carry nothing. Only the response and error events
     * carry the journey's reply or a message.
     */
    sealed class JourneyEvent : UiEvent {
        data object ShowProgress : JourneyEvent()
        data object HideProgress : JourneyEvent()
        data object RequestSmsOtp : JourneyEvent()
        data object RequestEmailOtp : JourneyEvent()
        data object ContinueJourney : JourneyEvent()
        data object ReturnToLogin : JourneyEvent()
        data object OnCancel : JourneyEvent()
        data object OnDone : JourneyEvent()
        data class JourneyResponseReceived(val response: JourneyStepData) : JourneyEvent()
        data class ErrorReceived(val error: String) : JourneyEvent()
    }

    /**
     * EffectFactory is the only branch, so matching on its three cases covers every effect.
     */
    sealed class JourneyEffect : UiEffect {
        sealed class EffectFactory : JourneyEffect() {
            data object NavigateToValidation : EffectFactory()
            data object NavigateBack : EffectFactory()
            data class ShowMessageEffect(val message: String) : EffectFactory()
        }
    }

    /**
     * There are no defaults, so every field must be given when the state is built. otpMechanism is
     * kept as the Int the journey uses.
     */
    data class JourneyState(
        val showProgress: Boolean,
        val phoneNumber: String,
        val otpMechanism: Int,
        val oidcDialog: OidcDialogConfig,
        val isLoading: Boolean,
    ) : UiState
}
