/*
 * Declares the state, input events and one-off effects that the cash replenish screen and its view
 * model exchange.
 */
package app.ui.cashreplenish2

import app.finance.data.network.api.model.CashReplenishOption
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The cash replenish settings: the cash reserve that the HSA keeps before investing, chosen among the
 * server's threshold options. The effects carry the host's names: `ShowSuccess` after a saved choice, `ShowMessage`
 * when the settings can't be loaded or saved, `NavigateBack` on back.
 */
class CashReplenishContract {
    /**
     * The defaults describe a screen that is still loading: no options, no selection and no
     * sub-account id.
     */
    data class CashReplenishState(
        val isLoading: Boolean = true,
        val subAccountId: String? = null,
        val options: List<CashReplenishOption> = emptyList(),
        val selectedOption: CashReplenishOption? = null
    ) : UiState

    sealed class CashReplenishEvent : UiEvent {
        /**
         * Carries the whole chosen option rather than an index into options.
         */
        data class OptionSelected(val option: CashReplenishOption) : CashReplenishEvent()
        data object SaveClicked : CashReplenishEvent()
        data object BackClicked : CashReplenishEvent()
    }

    sealed class CashReplenishEffect : UiEffect {
        /**
         * The extra sealed level groups the three effects, so a when over CashReplenishEffects is
         * exhaustive with just these three branches.
         */
        sealed class CashReplenishEffects : CashReplenishEffect() {
            data object ShowSuccess : CashReplenishEffects()
            data object ShowMessage : CashReplenishEffects()
            data object NavigateBack : CashReplenishEffects()
        }
    }
}
