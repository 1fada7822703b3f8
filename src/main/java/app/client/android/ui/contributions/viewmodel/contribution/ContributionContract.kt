/*
 * Defines the contract for a contribution-entry screen: events the UI sends, the immutable state
 * it renders, and one-shot navigation effects. Events carry raw user input and picks from the year
 * and account lists held in state, while state flags loading, service errors, an oversized amount
 * and the next button.
 */
package app.client.android.ui.contributions.viewmodel.contribution

import app.mobile.feature.contributions.result.model.EftAccount
import app.mobile.feature.contributions.result.model.YearlyContribution
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class ContributionContract {
    sealed class ContributionEvent : UiEvent {
        object BackClicked : ContributionEvent()
        object NextClicked : ContributionEvent()
        /**
         * The amount stays unparsed text, matching contributionAmount in state.
         */
        data class AmountEntered(val amount: String) : ContributionEvent()
        data class YearSelected(val year: YearlyContribution) : ContributionEvent()
        data class AccountSelected(val account: EftAccount) : ContributionEvent()
        object RetryClicked : ContributionEvent()
    }

    /**
     * Selections are nullable, so a state can exist before any year or account is chosen.
     */
    data class ContributionState(
        val isLoading: Boolean,
        val showServiceError: Boolean,
        val externalAccounts: List<EftAccount>,
        val selectedExternalAccount: EftAccount?,
        val availableTaxYears: List<YearlyContribution>,
        val selectedTaxYear: YearlyContribution?,
        val contributionAmount: String,
        val showContributionAmountTooLargeWarning: Boolean,
        val isNextButtonEnabled: Boolean
    ) : UiState

    sealed class ContributionEffect : UiEffect {
        /**
         * Every effect shown here is a NavigationEffect.
         */
        sealed class NavigationEffect : ContributionEffect() {
            object ShowSummary : NavigationEffect()
            object CloseFlow : NavigationEffect()
            object ShowHome : NavigationEffect()
        }
    }
}
