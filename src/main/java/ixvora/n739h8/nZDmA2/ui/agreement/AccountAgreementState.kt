/*
 * Groups the agreement screen's contract types: a dismissal event, a nested accepted-confirmation
 * effect, and the immutable UI state holding loading, unavailability, agreed date, account and
 * text.
 */
package ixvora.n739h8.nZDmA2.ui.agreement

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class AccountAgreementState {
    sealed class AgreementEvent : UiEvent{
        object Dismissed: AgreementEvent()
    }


    sealed class AgreementAction: UiEffect{
        sealed class Confirmation: AgreementAction(){
            object Accepted: Confirmation()
        }
    }

    /**
     * Account and text are nullable, so a state can be built without them, as the preview does
     * with a null account.
     */
    data class AgreementUiState(
        val isLoading:Boolean,
        val isServiceUnavailable:Boolean,
        val accountAgreementDateAgreed:String,
        val selectedAccount: SelectedAccount?,
        val agreementText:String?
    ):UiState
    data class SelectedAccount(
        val accountName: String,
        val subAccountId: String
    )

}
