/*
 * Declares the data types for an identity-confirmation screen: one immutable state snapshot, the
 * user actions that arrive as UiEvent and the verification outcomes emitted as UiEffect. Nothing
 * here holds behaviour, so any rule linking actions, state and outcomes lives in whatever consumes
 * these types.
 */
package app.ui.confirmidentity

import app.mobile.client.feature.result.model.MemberDetails
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class ConfirmIdentityContract {
    /**
     * Each flag is independent: the type does not tie enableConfirmButton to the form contents or
     * keep the error and unavailable flags mutually exclusive.
     */
    data class ConfirmIdentityState(val isLoading: Boolean,
                                    val telraLio: MemberDetails,
                                    val confirmIdentity: ConfirmIdentityForm,
                                    val showSsnError: Boolean,
                                    val showHealthEquityCardError: Boolean,
                                    val enableConfirmButton: Boolean,
                                    val showUserAlreadyExistError : Boolean,
                                    val showServiceUnavailableScreen :Boolean) : UiState

    /**
     * Card and SSN each have separate validate and submit actions carrying the raw entered string,
     * so a consumer can react to input before submission.
     */
    sealed class ConfirmAction : UiEvent {
        /** Back navigation */
        data object BackAction : ConfirmAction()
        /** Submits the entered card */
        data class SubmitCardAction(val card: String) : ConfirmAction()
        /** Validates the entered card */
        data class ValidateCardAction(val card: String) : ConfirmAction()
        /** Retries the last attempt */
        data object RetryAction : ConfirmAction()
        /** Sets whether the user does not have the card */
        data class SetNoCardAction(val doNotHaveCard: Boolean) :
            ConfirmAction()

        /** Submits the entered SSN */
        data class SubmitSsnAction(val ssn: String) :
            ConfirmAction()

        /** Validates the entered SSN */
        data class ValidateSsnAction(val ssn: String) :
            ConfirmAction()
    }

    /**
     * All five outcomes, IdentityConfirmed among them, are subtypes of VerifyFailure, so an
     * exhaustive when over VerifyFailure must handle each one.
     */
    sealed class VerifyResult : UiEffect {
        sealed class VerifyFailure : VerifyResult() {
            /** The entered card was rejected */
            data object RejectedCard : VerifyFailure()

            data object IdentityConfirmed : VerifyFailure()

            /** The account is locked */
            data object LockedOut : VerifyFailure()

            data object UnknownFailure : VerifyFailure()

            data object VerifyTimeout : VerifyFailure()
        }
    }

    /**
     * Values are kept exactly as entered, and the type does not check doNotHaveCard against an
     * empty or filled card.
     */
    data class ConfirmIdentityForm(
        val ssn: String,
        val card: String,
        val doNotHaveCard: Boolean
    )

}
