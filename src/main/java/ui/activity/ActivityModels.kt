/*
 * Groups the types for the activity review screen inside one holder class: an immutable UI state,
 * one-shot effects typed as UiEvent, and call-flow actions typed as UiEffect. Because these are
 * data classes and data objects, they compare by value.
 */
package ui.activity

import com.app.mobile.feature.result.transactions.AccountTransaction
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class ActivityModels {
    /**
     * Every field is read-only, so a change means building a new instance, for example with copy.
     */
    data class ActivityUiState(
        val isLoading: Boolean,
        val isServiceUnavailable: Boolean,
        val recentActivities: List<AccountTransaction>,
        val showUnrecognizedActivity: Boolean,
        val memberServicesNumber: String,
    ) : UiState

    sealed class ActivityEffect : UiEvent {
        data object OpenSettings : ActivityEffect()
        data object ShowHelp : ActivityEffect()
        data object ShowMembers : ActivityEffect()
        data object ShowDetails : ActivityEffect()
        data object NavigateBack : ActivityEffect()
        data object ShowNotice : ActivityEffect()
    }

    sealed class ActivityAction : UiEffect {
        /**
         * This nested sealed hierarchy lets a when over CallAction cover its five cases
         * exhaustively.
         */
        sealed class CallAction : ActivityAction() {
            data object Opened : CallAction()
            data class DialNumber(val number: String) : CallAction()
            data object Confirmed : CallAction()
            data object Cancelled : CallAction()
            data object Dismissed : CallAction()
        }
    }
}
