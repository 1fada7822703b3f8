/*
 * Holds the investment setup screen's state and turns its user events into state updates,
 * data-source writes and one-shot effects. At construction it reads the stored setup data once and
 * copies it over the defaults from setInitialState. handleEvents reads the current viewState to
 * decide what to save, and reports navigation or a completed save through setEffect.
 */
package app.investment.setup.ui

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investments.setup.InvestmentsDataSource
import app.ui.contract.MviViewModel
import ui.investments.RebalanceFrequency
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.FundAllocation as FundItem
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.UiEvent as SetupEffect
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.UiEvent.SetupEffects
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.RebalanceEffect as SetupEvent
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.RebalanceUiState as SetupState
import app.mobile.wealth.ui.screens.investments.setup.rebalance.monthInterval
import runtime.strings.StringDecoder

class InvestmentSetupViewModel(
    private val investmentSetupUseCase: InvestmentsDataSource,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<SetupEvent, SetupState, SetupEffect>(analytics, savedStateHandle) {

    init {
        // The data is read only once, here, so later changes in the data source do not reach this
        // view model.
        val investmentsSetupData = investmentSetupUseCase.getInvestmentsSetupData()

        setState {
            // Only the replenish fields, the fund list and the threshold name are overwritten; the
            // rebalancing flag and the selected frequency keep their defaults (false,
            // THREE_MONTHS). A null allocation list becomes an empty list, and a missing threshold
            // name falls back to a decoded constant.
            copy(
                sellToReplenish = investmentsSetupData.isSellToReplenish,
                isCashReplenishCustomAmount = investmentsSetupData.isCashReplenishCustomAmount,
                cashReplenishAmount = investmentsSetupData.cashReplenishAmount,
                fundItems = investmentsSetupData.allocationFunds?.map {
                    // Arguments are passed by position in the order fundId, allocationPercentage,
                    // accountName, assetClass, nasdaqSymbol, so reordering the FundAllocation
                    // constructor could swap same-typed strings without any compile error.
                    FundItem(
                        it.fundId,
                        it.allocationPercentage,
                        it.accountName,
                        it.assetClass,
                        it.nasdaqSymbol
                    )
                } ?: emptyList(),
                thresholdOptionDisplayName = investmentsSetupData.thresholdOptionDisplayName ?: StringDecoder.decode("Y5D5")
            )
        }
    }

    /**
     * Defaults are rebalancing off, three frequency options with THREE_MONTHS selected, a zero
     * cash amount and no funds; the two leading false arguments are unnamed and positional.
     */
    override fun setInitialState(): SetupState =
        SetupState(
            false,
            false,
            sellToReplenish = false,
            isCashReplenishCustomAmount = false,
            cashReplenishAmount = 0.0,
            isFundRebalancingEnabled = false,
            rebalanceFrequencyItems = listOf(
                RebalanceFrequency.THREE_MONTHS,
                RebalanceFrequency.SIX_MONTHS,
                RebalanceFrequency.YEARLY
            ), rebalanceSelectedOption = RebalanceFrequency.THREE_MONTHS, fundItems = emptyList(),
            thresholdOptionDisplayName = StringDecoder.decode("Y5DV")
        )

    override fun handleEvents(event: SetupEvent) {
        when (event) {
            SetupEvent.CloseScreen -> {
                setEffect { SetupEffects.NavigateBackEffect }
            }
            SetupEvent.RefreshFunds -> {
                // For example, enabled with SIX_MONTHS selected saves SIX_MONTHS.monthInterval,
                // while disabled saves null whatever is selected, which is how turning rebalancing
                // off is stored.
                val rebalanceMonthInterval: Int? = if (viewState.value.isFundRebalancingEnabled) {
                    viewState.value.rebalanceSelectedOption.monthInterval
                } else {
                    null
                }
                investmentSetupUseCase.saveFundRebalaceInterval(rebalanceMonthInterval)
                // This effect is emitted only after the save call has returned.
                setEffect { SetupEffects.ShowSavedEffect }
            }
            is SetupEvent.SelectRebalanceType -> {
                // Selecting a frequency or toggling rebalancing only changes state; nothing is
                // stored until RefreshFunds.
                setState { copy(rebalanceSelectedOption = event.rebalanceItemType) }
            }
            is SetupEvent.ToggleEnabled -> {
                setState { copy(isFundRebalancingEnabled = event.isEnable) }
            }
        }
    }
}
