package com.app.mobile.ui.screens.login.verification

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The identity-verification start's cancel prompt (written from its view model,
 * ixvora/.../ui/verification/VerificationViewModel, and its preview): the member's taps, the popup's state and
 * where the view model sends the member. `VerificationModels` beside the view model holds another step's events.
 */
class VerificationContract {
    sealed class VerificationEvent : UiEvent {
        data object BackPressed : VerificationEvent()
        data object CancelConfirmed : VerificationEvent()
        data object DialogDismissed : VerificationEvent()
        data object GetStartedClicked : VerificationEvent()
        data object ContactMemberServicesClicked : VerificationEvent()
        data object ContactClicked : VerificationEvent()
        data object CancelVerificationClicked : VerificationEvent()
    }

    /**
     * The only state the screen holds: true shows the cancel prompt.
     */
    data class VerificationUiState(val isCancelPopup: Boolean) : UiState

    sealed class VerificationEffect : UiEffect {
        sealed class NavigationEffect : VerificationEffect() {
            data object DismissEffect : NavigationEffect()
            data object BackEffect : NavigationEffect()
            data object CloseEffect : NavigationEffect()
            /**
             * The only effect carrying data: the url for the host to open.
             */
            data class OpenLinkEffect(val url: String) : NavigationEffect()
        }
    }
}
