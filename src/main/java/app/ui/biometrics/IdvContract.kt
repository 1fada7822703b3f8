package app.ui.biometrics

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/** The selfie identity check of the sign-in journey (written from IdentityVerificationViewModel and its host, navigation5/NavEffects). */
class IdvContract {
    data class IdvScreenState(
        val errorMessage: String?,
        val dialogConfig: OidcDialogConfig,
        val isLoading: Boolean,
        val shouldRequestNewIDVToken: Boolean,
        val isRestartingIdv: Boolean,
        val rationaleContent: String,
        val rationaleCta: String,
        val isSelfieIdvResultSent: Boolean,
    ) : UiState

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
            data object Exit : Navigation()
            data class OpenLink(val url: String) : Navigation()
        }
    }
}
