/*
 * Groups the passkey setup screen's types under one holder class: the screen state implements
 * UiState, the dialog actions implement UiEffect, and the passkey flow outcomes implement UiEvent.
 */
package app.ui.auth.passkey

import com.app.auth.login.result.model.state.OidcDialogConfig
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class AuthStates {
  /**
   * The two nullable strings may be absent, so readers of this state must handle null for the
   * validation target and the WebAuthn user name.
   */
  data class PasskeySetupState(
    val isLoading: Boolean,
    val oidcInfoDialogData: OidcDialogConfig,
    val showCancelPasskeySetupDialog: Boolean,
    val continueWithRegisteringPasskey: Boolean,
    val successValidationTarget: String?,
    val webAuthnUserName: String?,
  ) : UiState

  sealed class DialogEvent : UiEffect {
    /**
     * Because this is sealed, an exhaustive when over ActionEvent must cover all seven subtypes,
     * so adding one forces every such when to be updated.
     */
    sealed class ActionEvent : DialogEvent() {
      data object RetryEvent : ActionEvent()

      data object ConfirmEvent : ActionEvent()

      data object DismissEvent : ActionEvent()

      data object CancelEvent : ActionEvent()

      data class OpenUrlEvent(val url: String) : ActionEvent()

      data object CloseEvent : ActionEvent()

      data object LoginSuccessEvent : ActionEvent()
    }
  }

  sealed class PasskeyResult : UiEvent {
    data object IdleResult : PasskeyResult()

    data object StartedResult : PasskeyResult()

    data object TimeoutResult : PasskeyResult()

    data object CanceledResult : PasskeyResult()

    data object CompletedResult : PasskeyResult()

    data object SkippedResult : PasskeyResult()

    /**
     * Only this result and FailureResult carry a payload; the others are data objects.
     */
    data class SuccessResult(val response: JourneyStepData) : PasskeyResult()

    data class FailureResult(val errorMessage: String) : PasskeyResult()

    data object UnsupportedResult : PasskeyResult()
  }
}
