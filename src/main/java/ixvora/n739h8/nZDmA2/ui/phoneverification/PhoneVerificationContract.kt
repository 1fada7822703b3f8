/*
 * Groups the phone verification screen's contract: events implement UiEvent, the state class
 * implements UiState, and navigation effects implement UiEffect. The outer class has no members
 * and only namespaces these types.
 */
package ixvora.n739h8.nZDmA2.ui.phoneverification

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class PhoneVerificationContract {

    sealed class ViewEffect : UiEffect {

        /**
         * Because Navigation is sealed under the sealed ViewEffect, a when over effects can match
         * all navigation cases in one branch or each object separately.
         */
        sealed class Navigation : ViewEffect() {

            data class Open(val url: String) : Navigation()

            object Finish : Navigation()
            object Close : Navigation()
            object Back : Navigation()
            object Retry : Navigation()
        }

    }

    sealed class ViewEvent : UiEvent {
        object SendCodeClicked : ViewEvent()
        object CancelVerificationClicked : ViewEvent()
        object DialogDismissed : ViewEvent()
        object OtherOptionClicked : ViewEvent()

        /**
         * Carries the raw text as entered and no validity flag, so isPhoneNumberValid must be set
         * when the state is built.
         */
        data class PhoneNumberChanged(val number: String) : ViewEvent()

        object ServiceErrorDismissed : ViewEvent()
        object RetryClicked : ViewEvent()
        object ResendClicked : ViewEvent()
        object VerifyClicked : ViewEvent()
    }

    /**
     * Whole screen state; every flag is stored rather than derived, so whoever builds a new copy
     * must keep isPhoneNumberValid and the message flags consistent with phoneNumber.
     */
    data class VerificationState(
        val isLoading: Boolean,
        val phoneNumber: String,
        val showCancelDialog: Boolean,
        val isPhoneNumberValid: Boolean,

        val isVerificationFailed: Boolean,
        val showError: Boolean,
        val showServiceError: Boolean,
    ) : UiState
}
