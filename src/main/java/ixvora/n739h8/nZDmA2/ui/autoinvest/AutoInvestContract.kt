package ixvora.n739h8.nZDmA2.ui.autoinvest

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/** The auto-invest settings screen: its state, the member's actions and the one-time effects. */
object AutoInvestContract {

    /** Which amount is kept in cash before the rest is invested. */
    enum class AmountOption { MIN_REQUIRED, ANNUAL_DEDUCTIBLE, CUSTOM_AMOUNT }

    /**
     * The defaults are the state before loading: zero amounts, empty texts and no option chosen.
     */
    data class AutoInvestState(
        val isLoading: Boolean = false,
        val isSubmitting: Boolean = false,
        val isAdvisorEligible: Boolean = false,
        val hasClosedFunds: Boolean = false,
        val showLoadError: Boolean = false,
        val isAutoInvestingEnabled: Boolean = false,
        val minimumRequiredAmount: Double = 0.0,
        val annualDeductibleAmount: Double = 0.0,
        val subAccountType: String = "",
        val amountOption: AmountOption? = null,
        val customAmount: String = "",
        val showBelowMinimum: Boolean = false,
        val showConfirmation: Boolean = false,
        val showSaveError: Boolean = false,
        val validatedAmount: String = "",
        val isSelfDriven: Boolean = false,
        val isAdvisorGps: Boolean = false,
        val isAdvisorAutoPilot: Boolean = false,
        val showDeductibleWarning: Boolean = false,
        val needsReplenish: Boolean = false,
        val showReplenishPrompt: Boolean = false
    ) : UiState {
        // The settings screen reads these fields under its own names.
        val showError get() = showSaveError
        val isUpdating get() = isSubmitting
        val isServiceUnavailable get() = showLoadError
        val isAdvisorGPS get() = isAdvisorGps
        val accountName get() = subAccountType
        /**
         * Null when no option is chosen, which is the default.
         */
        val reserveOption get() = amountOption
        /**
         * Always the minimum required amount, whichever reserveOption is selected.
         */
        val reserveAmount get() = minimumRequiredAmount
        val isAmountError get() = showBelowMinimum
        val showSaveConfirmation get() = showConfirmation
        val cashReserveAmount get() = validatedAmount
        val shouldShowAnnualDeductible get() = showDeductibleWarning
        val isMinRequiredByCashReplenishSettings get() = needsReplenish
        /**
         * Any closed fund blocks saving the settings.
         */
        val isSettingsUpdateAllowed get() = !hasClosedFunds
        // Pending trades are not loaded by the view model, so none are shown.
        val hasPendingTrades get() = false
    }

    sealed class AutoInvestEvent : UiEvent {
        object InfoClicked : AutoInvestEvent()
        data class AutoInvestToggled(val isEnabled: Boolean) : AutoInvestEvent()
        data class AmountOptionSelected(val option: AmountOption) : AutoInvestEvent()
        /**
         * Carries the raw text; validatedAmount is a separate field.
         */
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
