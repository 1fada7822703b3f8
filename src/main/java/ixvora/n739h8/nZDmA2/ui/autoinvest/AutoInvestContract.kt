package ixvora.n739h8.nZDmA2.ui.autoinvest

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/** The auto-invest settings screen: its state, the member's actions and the one-time effects. */
object AutoInvestContract {

    /** Which amount is kept in cash before the rest is invested. */
    enum class AmountOption { MIN_REQUIRED, ANNUAL_DEDUCTIBLE, CUSTOM_AMOUNT }

    data class AutoInvestState(
        val isLoading: Boolean,
        val isSubmitting: Boolean,
        val isAdvisorEligible: Boolean,
        val hasClosedFunds: Boolean,
        val showLoadError: Boolean,
        val isAutoInvestingEnabled: Boolean,
        val minimumRequiredAmount: Double,
        val annualDeductibleAmount: Double,
        val subAccountType: String,
        val amountOption: AmountOption?,
        val customAmount: String,
        val showBelowMinimum: Boolean,
        val showConfirmation: Boolean,
        val showSaveError: Boolean,
        val validatedAmount: String,
        val isSelfDriven: Boolean,
        val isAdvisorGps: Boolean,
        val isAdvisorAutoPilot: Boolean,
        val showDeductibleWarning: Boolean,
        val needsReplenish: Boolean,
        val showReplenishPrompt: Boolean
    ) : UiState

    sealed class AutoInvestEvent : UiEvent {
        object InfoClicked : AutoInvestEvent()
        data class AutoInvestToggled(val isEnabled: Boolean) : AutoInvestEvent()
        data class AmountOptionSelected(val option: AmountOption) : AutoInvestEvent()
        data class CustomAmountChanged(val amount: String) : AutoInvestEvent()
        object ContinueClicked : AutoInvestEvent()
        object ConfirmClicked : AutoInvestEvent()
        object DismissDialog : AutoInvestEvent()
        object AdvisorLinkClicked : AutoInvestEvent()
        object AutoInvestingInfoClicked : AutoInvestEvent()
    }

    sealed class AutoInvestEffect : UiEffect {
        sealed class Actions : AutoInvestEffect() {
            object ShowInfoDialog : Actions()
            object ShowAutoInvestSuccess : Actions()
            object NavigateBack : Actions()
            data class OpenUrl(val url: String) : Actions()
        }
    }
}
