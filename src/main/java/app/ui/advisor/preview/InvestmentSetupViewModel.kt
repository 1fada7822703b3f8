/*
 * Drives a screen where the user splits investment across a list of candidate funds, keeping the
 * allocation percentages, their total and dialog and error flags in a single immutable state. On
 * creation it loads the candidate funds from the data source and maps them into list items. Each
 * incoming intent is routed through handleEvents to a state change (a step up or down, a typed
 * amount, expanding an item, opening details) or to a one-shot navigation effect. Every change to
 * a fund's amount re-derives the total, and saving is allowed only when that total is exactly 100.
 */
package app.ui.advisor.preview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import app.investments.setup.InvestmentsDataSource
import app.ui.components.FundHolding
import app.ui.components.TargetsItemMapper
import app.ui.advisor.preview.AllocationContract.AllocationIntent as AdvisorScreenEvent
import app.ui.advisor.preview.AllocationContract.AllocationIntent.Cancel
import app.ui.advisor.preview.AllocationContract.AllocationIntent.ChangeAccount
import app.ui.advisor.preview.AllocationContract.AllocationIntent.Dismiss
import app.ui.advisor.preview.AllocationContract.AllocationIntent.EditTarget
import app.ui.advisor.preview.AllocationContract.AllocationIntent.Refresh
import app.ui.advisor.preview.AllocationContract.AllocationIntent.RemoveTarget
import app.ui.advisor.preview.AllocationContract.AllocationIntent.Retry
import app.ui.advisor.preview.AllocationContract.AllocationIntent.SelectAccount
import app.ui.advisor.preview.AllocationContract.AllocationIntent.SelectTarget
import app.ui.advisor.preview.AllocationContract.AllocationIntent.Submit
import app.ui.advisor.preview.AllocationContract.AllocationIntent.UpdateAllocation
import app.ui.advisor.preview.AllocationContract.AllocationIntent.ViewTarget
import app.ui.advisor.preview.AllocationContract.AllocationState as AdvisorScreenState
import app.ui.advisor.preview.AllocationContract.ScreenEffect
import app.ui.contract.BaseViewModel
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * Data loading and saving go through the injected data source, and state and effects are published
 * through the BaseViewModel setState and setEffect helpers.
 */
class InvestmentSetupViewModel(
    private val investmentSetupUseCase: InvestmentsDataSource,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<AdvisorScreenEvent, AdvisorScreenState, ScreenEffect>(
    analytics,
    savedStateHandle
) {
    init {
        // Loading starts as soon as the view model is created, within viewModelScope.
        viewModelScope.launch {
            loadPotentialFunds()
        }
    }

    /**
     * Re-derives the total from the current list rather than adjusting it by a delta, so it must
     * run after the list has been written to state. For example, amounts "30", "" and "70" give
     * 100, because an empty field counts as 0.
     */
    private fun recalculateTotalAllocation() {
        val total = viewState.value.potentialFundsList.sumOf {
            val amount = if (it.allocationAmount.isEmpty())
                0 else it.allocationAmount.toInt()
            amount
        }
        setState { copy(totalAllocation = total) }
    }

    /**
     * Opens the prospectus link of the fund carried by the event and clears generalFundDetails, so
     * any open details panel is dismissed.
     */
    private fun openFundProspectus(event: SelectAccount) {
        val url = event.selectedAccount.fundProspectusURL
        setEffect {
            ScreenEffect.Navigation.OpenUrl(
                url
            )
        }
        setState { copy(generalFundDetails = null) }
    }

    /**
     * Does the same as openFundProspectus but uses the fund's research link.
     */
    private fun openFundResearch(event: ChangeAccount){
        val url = event.selectedAccount.fundResearchURL
        setEffect {
            ScreenEffect.Navigation.OpenUrl(
                url
            )
        }
        setState { copy(generalFundDetails = null) }
    }

    /**
     * A true increase adds 1 up to a ceiling of 100, false subtracts 1 down to a floor of 0, and
     * null stores the typed text. The match uses indexOf, so an item that is no longer equal to
     * any list entry is ignored.
     */
    private fun updateAllocation(
        setTargetsItem: FundHolding, increase: Boolean?,
        enteredAllocationPercentage: String
    ) {
        val index = viewState.value.potentialFundsList.indexOf(setTargetsItem)
        if (index < 0) return // safety check
        val updatedList = viewState.value.potentialFundsList.toMutableList()
        // fallback text used when an amount field is empty
        val fallbackAmount = StringDecoder.decode("YM5p")
        val allocAmount = updatedList[index].allocationAmount.ifEmpty { fallbackAmount }.toInt()
        var newValue = allocAmount
        when (increase) {
            // At "99" this gives 100, and at "100" the value stays at 100.
            true -> if (newValue < 100) newValue++ // increase
            false -> if (newValue > 0) newValue-- // decrease
            null -> {
                // The raw text, even when empty, is kept in allocationAmount, while the percentage
                // is parsed from the text or from the fallback.
                val enteredAmount = enteredAllocationPercentage.ifEmpty { fallbackAmount }
                updatedList[index] = updatedList[index].copy(
                    desiredHoldingPercent = enteredAmount.toDouble(),
                    allocationAmount = enteredAllocationPercentage
                )
            }
        }


        // This runs only for the step cases and overwrites both fields, so the amount text and the
        // percentage stay in sync.
        increase?.let {
            updatedList[index] = updatedList[index].copy(
                desiredHoldingPercent = newValue.toDouble(),
                allocationAmount = newValue.toString()
            )
        }


        // Any edit hides an allocation error shown earlier, until the next save attempt checks the
        // total again.
        setState {
            copy(
                potentialFundsList = updatedList.toList(),
                showAllocationError = false
            )
        }
        recalculateTotalAllocation()
    }

    /**
     * Shows loading first and clears it on both outcomes. A null fund list from the server becomes
     * an empty list.
     */
    private suspend fun loadPotentialFunds() {
        setState { copy(isLoading = true) }
        // isLoading is set to false on both success and error; on error isError is set as well.
        when (val result = investmentSetupUseCase.getPotentialMemberPortfolio()) {
            is ConfirmResult.Success -> {
                val potentialFunds = result.data.potentialFunds
                val listOfUi = TargetsItemMapper
                    .mapToTargetsItemUi(potentialFunds.orEmpty(), false)

                setState {
                    copy(
                        isLoading = false, potentialFundsList = listOfUi
                    )
                }

            }

            is ConfirmResult.ErrorResult -> {
                val ex = result.error
                setState {
                    copy(
                        isLoading = false,
                        isError = true,
                    )
                }
            }
        }
    }

    /**
     * RemoveTarget and SelectTarget go through the step path, so the string passed with them is
     * ignored, and UpdateAllocation uses the typed value.
     */
    override fun handleEvents(event: AdvisorScreenEvent) {
        when (val  evt  = event) {
            is UpdateAllocation ->{
                updateAllocation(setTargetsItem = evt.setTargetsItem, increase = null,
                    enteredAllocationPercentage = evt.allocationPercentage)
            }
            is RemoveTarget ->{
                updateAllocation(setTargetsItem = evt.setTargetsItem,
                    increase = false, enteredAllocationPercentage = StringDecoder.decode("YM5Q"))
            }
            is SelectTarget ->{
                updateAllocation(setTargetsItem = evt.setTargetsItem,
                    increase = true, enteredAllocationPercentage = StringDecoder.decode("YM5Q"))
            }
            is ViewTarget ->{
                // Flips only the expanded flag of the matched item and leaves its amounts
                // untouched.
                val index = viewState.value.potentialFundsList.indexOf(evt.setTargetsItem)
                val updatedList = viewState.value.potentialFundsList.toMutableList()
                val currentExpanded = viewState.value.potentialFundsList[index].isDetailSectionExpanded
                updatedList[index] = updatedList[index].copy(isDetailSectionExpanded = !currentExpanded)
                setState { copy(potentialFundsList = updatedList.toList()) }
            }
            is EditTarget -> {
                // Builds the details model from the tapped item, and a non-null generalFundDetails
                // is what the details view reads.
                setState {
                    val itemUi = TargetsItemMapper
                        .mapToGeneralFundDetailsItem(evt.setTargetsItem)
                    copy(
                        generalFundDetails = itemUi
                    )
                }
            }
            is SelectAccount -> openFundProspectus(evt)
            is ChangeAccount -> openFundResearch(evt)
            // Closes the details by clearing generalFundDetails.
            Retry -> {
                setState {
                    copy(
                        generalFundDetails = null,
                    )
                }
            }

            // Cancel and Refresh together show and hide the discard dialog.
            Cancel -> {
                setState { copy(showDiscardDialog = true) }
            }
            Dismiss -> {
                // The total must be exactly 100, so 99 or 101 both keep the user on the screen
                // with the error flag set.
                if(viewState.value.totalAllocation != 100){
                    setState {
                        copy(showAllocationError = true)
                    }
                }else{
                    // Funds left at 0% are not sent. For example, with 60, 40 and 0 only the first
                    // two are passed to the mapper.
                    val targetsListToSend = viewState.value.potentialFundsList.filter {
                        it.desiredHoldingPercent != 0.0
                    }
                    val fundAllocations = TargetsItemMapper
                        .mapToPotentialFunds(targetsListToSend)
                    // The save is called without waiting for a result, and back navigation follows
                    // right away.
                    investmentSetupUseCase.saveAllocateInvestmentsData(fundAllocations)
                    setEffect { ScreenEffect.Navigation.Back }
                }

            }
            Submit -> {
                setEffect { ScreenEffect.Navigation.Close }
            }

            Refresh -> {
                setState { copy(showDiscardDialog = false) }
            }
        }
    }

    /**
     * Starts with an empty list and a total of 0, and loading is switched on by
     * loadPotentialFunds.
     */
    override fun setInitialState(): AdvisorScreenState = AdvisorScreenState(
        isLoading = false,
        isError = false,
        totalAllocation = 0,
        showAllocationError = false,
        potentialFundsList = emptyList(),
        generalFundDetails = null,
        showDiscardDialog = false
    )
}
