package com.example.app.ui.screens.account.beneficiary.beneficiary3

import android.net.Uri
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Contract of the beneficiary designation's state step ("married, other than spouse": the state of
 * residence, then Next or the paper form), written from `app.ui.beneficiary3.ContextViewModel`.
 */
class ContextContract {
    sealed class BeneficiaryEvent : UiEvent {
        data object BackClick : BeneficiaryEvent()
        data object DropdownDismiss : BeneficiaryEvent()
        data object NextClick : BeneficiaryEvent()
        data object DownloadFormClick : BeneficiaryEvent()
        data class StateSelected(val usaState: String) : BeneficiaryEvent()
        /**
         * The uri may be null, and the handler must then treat it as no document picked.
         */
        data class DocumentSelected(val uri: Uri?) : BeneficiaryEvent()
    }

    /**
     * The chosen state is always one of availableUsaStates or the initial value; the dropdown flag
     * alone decides whether the list is open.
     */
    data class BeneficiaryState(
        val availableUsaStates: List<String>,
        val selectedUsaState: String,
        val dropdownMenuExpanded: Boolean,
        val isLoading: Boolean,
        val showError: Boolean,
    ) : UiState

    sealed class ContextNavEffect : UiEffect {
        sealed class ContextNavAction : ContextNavEffect() {
            data object ContextPopBack : ContextNavAction()
            data object ContextNavigateAway : ContextNavAction()
            data object ContextNavigateHome : ContextNavAction()
            /**
             * Unlike DocumentSelected, this always carries a uri to open.
             */
            data class OpenUriAction(val uri: Uri) : ContextNavAction()
        }
    }
}
