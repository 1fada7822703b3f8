package app.ui.verification

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Contract for the Verification screen, defining its State, Events, and Effects
 * following the MVI pattern.
 */
class VerificationContract {

    /**
     * Represents the state of the verification screen.
     *
     * @property isLoading A flag to indicate if an async operation is in progress.
     * @property showCancelVerificationDialog A flag to control the visibility of the cancel dialog.
     */
    data class VerificationState(
        val isLoading: Boolean,
        val showCancelVerificationDialog: Boolean
    ) : UiState

    /**
     * Represents events that can be triggered by the user on the verification screen.
     */
    sealed class VerificationEvent : UiEvent {
        /** Verification has succeeded. */
        object VerificationSucceeded : VerificationEvent()

        /** User clicked on the "Contact Support" link. */
        object ContactSupportClicked : VerificationEvent()

        /** User wants to cancel the verification process. */
        object CancelRequested : VerificationEvent()

        /** User has dismissed the cancel confirmation dialog. */
        object DismissCancelDialog : VerificationEvent()

        /** User has clicked on the "Help" link. */
        object HelpLinkClicked : VerificationEvent()

        /** User clicked on the "Back" button. */
        object BackPressed : VerificationEvent()

        /** User clicked on the Other website link. */
        object OtherLinkClicked : VerificationEvent()
    }

    /**
     * Represents one-shot effects that can be triggered from the ViewModel.
     */
    sealed class VerificationEffect : UiEffect {
        /**
         * Defines navigation-related effects.
         */
        sealed class NavigationEffect : VerificationEffect() {
            /** Navigate to the success screen after verification. */
            object NavigateToSuccess : NavigationEffect()

            /** Navigate to the support/contact screen. */
            object NavigateToContactScreen : NavigationEffect()

            /** Navigate back to the previous screen. */
            object NavigateBack : NavigationEffect()

            /**
             * Navigate to the web link
             * @property url The full url.
             */
            data class OpenLink(val url: String) : NavigationEffect()
        }
    }
}
