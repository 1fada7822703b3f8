/*
 * Holds the data contract of the automatic contribution screen: one-off effects, the full screen
 * state, and the user intents. The UI reports user actions as ContributionIntent values and draws
 * whatever ContributionState it is given. ContributionEffectResult values cover success, failure
 * and two navigation outcomes.
 */
package app.contributions.ui.automatic

import app.mobile.feature.contributions.result.model.EftAccount
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class ContributionContract {
    sealed class ContributionEffect : UiEffect {
        /**
         * This nested sealed level lets a when over ContributionEffectResult be exhaustive across
         * its four objects.
         */
        sealed class ContributionEffectResult : ContributionEffect() {
            object ShowSuccess : ContributionEffectResult()
            object ShowFailure : ContributionEffectResult()
            object NavigateBack : ContributionEffectResult()
            object NavigateHome: ContributionEffectResult()
        }
    }
    /**
     * Immutable snapshot; contributionAmount and everyMonthStartingDate are kept as raw strings,
     * and selectedExternalAccount is null when no account is selected.
     */
    data class ContributionState(
        val isLoading: Boolean,
        val showServiceError: Boolean,
        val externalAccounts: List<EftAccount>,
        val selectedExternalAccount: EftAccount?,
        val contributionAmount: String,
        val everyMonthStartingDate: String,
        val isEditing: Boolean,
        val showConfirmCancelDialog: Boolean,
        val showUnexpectedError: Boolean
    ) : UiState

    sealed class ContributionIntent: UiEvent {
        object SaveClicked: ContributionIntent()
        object EditClicked: ContributionIntent()
        object DismissError: ContributionIntent()
        object DismissConfirmDialog: ContributionIntent()
        object ConfirmCancel: ContributionIntent()
        /**
         * Carries the amount text exactly as entered, unparsed, matching the String type of
         * contributionAmount.
         */
        data class AmountChanged( val amount: String): ContributionIntent()
        data class AccountSelected( val account: EftAccount): ContributionIntent()
        object DismissCancelDialog: ContributionIntent()
        object ConfirmUnexpectedError: ContributionIntent()
        data class DateChanged(val date : String): ContributionIntent()
    }
}
