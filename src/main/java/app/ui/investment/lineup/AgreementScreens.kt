/*
 * Contract types for an agreement screen: an immutable view-state model that implements UiState, a
 * sealed set of data-free screen states that implement UiEvent, and a nested sealed hierarchy of
 * user decisions that implement UiEffect.
 */
package app.ui.investment.lineup

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class AgreementScreens {
    /**
     * Only agreementText lacks a default, so every construction must supply it, while all four
     * flags start false.
     */
    data class AgreementViewStateModel(
        val isLoading: Boolean = false,
        val isServiceUnavailable: Boolean = false,
        val agreementText: String,
        val showNewFundLineupDialog: Boolean = false,
        val isServiceError: Boolean = false
    ) : UiState

    /**
     * A when over this sealed class is exhaustive only when it covers all nine singleton states.
     */
    sealed class AgreementScreenStateBase : UiEvent {
        object LoadingState : AgreementScreenStateBase()
        object ReadyState : AgreementScreenStateBase()
        object ErrorState : AgreementScreenStateBase()
        object EmptyState : AgreementScreenStateBase()
        object UnavailableState : AgreementScreenStateBase()
        object SubmittingState : AgreementScreenStateBase()
        object SuccessState : AgreementScreenStateBase()
        object CancelledState : AgreementScreenStateBase()
        object DismissedState : AgreementScreenStateBase()
    }

    sealed class AgreementIntent : UiEffect {
        /**
         * The extra sealed layer lets a when over AgreementDecision cover just its four decisions.
         */
        sealed class AgreementDecision : AgreementIntent() {
            object AcceptAgreement : AgreementDecision()
            object DeclineAgreement : AgreementDecision()
            object RetryAgreement : AgreementDecision()
            object DismissAgreement : AgreementDecision()
        }
    }
}
