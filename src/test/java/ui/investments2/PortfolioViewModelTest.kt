/*
 * Builds PortfolioViewModel mostly from a SavedStateHandle that holds a Gson-serialized view
 * state. It then sends PortfolioEvents and checks the filtered positions, the selection, the
 * emitted effects and what the repository stores. saved() wraps the JSON in a bundle under keys
 * produced by StringDecoder. A first, blank view model supplies setInitialState(), which is copied
 * with the test's filters or positions and serialized for a second view model. The last two tests
 * instead let the view model load from the server after readDatesInServerFormats.
 */
package ui.investments2

import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.selectInvestmentAccount
import app.main.AccountTypes.FundFilterType
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.readDatesInServerFormats
import app.support.recordEffects
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder
import ui.investments.FundFilterOption
import app.main.AccountTypes.QuickTimeFilter
import ui.investments2.AccountModels.HeaderLabel
import ui.investments2.AccountModels.HomeEffect
import ui.investments2.AccountModels.PortfolioEvent

/**
 * The portfolio's holdings (the server's funds as the view model's mapper makes them), narrowed by asset
 * class, and a holding's transaction history. The view model's own load asks for dates that the app formats with a
 * hidden pattern, which the stand-in decoder can't give; so it starts here from a saved state, as after a restart,
 * which skips that load.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class PortfolioViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * The outer entry maps to a Bundle whose single entry is the JSON text; both keys are used
     * exactly as StringDecoder returns them.
     */
    private fun saved(json: String) =
        SavedStateHandle(mapOf(StringDecoder.decode("Y5WV") to bundleOf(StringDecoder.decode("Y5Wi") to json)))

    @Test
    fun holdingsNarrowByAssetClassAndAHoldingOpensItsHistory() {
        val repository = app.selectInvestmentAccount()
        // The two non-null assertions throw if the fund request fails or returns no list.
        val funds = runBlocking { repository.getAvailableFunds() }.dataOrNull!!.funds!!
        // A fund is mapped only if its first fundDetails entry has a closing value above zero; a
        // missing entry counts as 0.0 and is dropped, leaving F-101, F-202 and F-303 in that
        // order.
        val positions = PortfolioPerformanceMapper.mapToPositionsFunds(
            funds.filter { (it.fundDetails?.firstOrNull()?.closingValue ?: 0.0) > 0.0 }
        )
        assertEquals(listOf("F-101", "F-202", "F-303"), positions.map { it.fundId })

        val bonds = FundFilterOption(FundFilterType.BONDS, false)
        val filters = listOf(FundFilterOption(FundFilterType.ALL, true), FundFilterOption(FundFilterType.STOCKS, false), bonds)
        // This view model serves only to produce a default state; its saved JSON lists just the
        // selected ALL filter.
        val blank = app.viewModel<PortfolioViewModel>(saved("""{"availableFundFilters":[{"fundFilterType":"ALL","isSelected":true}]}"""))
        val state = blank.setInitialState().copy(availableFundFilters = filters, positionsList = positions, filteredPositionsList = positions)
        // Restoring the copied state starts this view model with the three filters and the mapped
        // positions, without fetching them.
        val vm = app.viewModel<PortfolioViewModel>(saved(Gson().toJson(state)))
        val effects = vm.recordEffects()

        // FilterToggled changes only the sheet's choice; the list is narrowed on
        // ApplyFiltersRequested, leaving F-303 as the only bond holding.
        vm.setEvent(PortfolioEvent.FilterToggled(bonds))
        vm.setEvent(PortfolioEvent.ApplyFiltersRequested)
        assertEquals(listOf("F-303"), vm.viewState.value.filteredPositionsList.map { it.fundId })

        vm.setEvent(PortfolioEvent.AccountSelected(vm.viewState.value.filteredPositionsList.single()))
        vm.setEvent(PortfolioEvent.TransactionHistoryClicked)
        // Opening the history emits exactly one OpenTransactionHistoryEffect, passes the selected
        // holding to the repository and clears the selection.
        assertEquals(listOf(HomeEffect.PortfolioEffects.OpenTransactionHistoryEffect), effects.awaitCount(1))
        assertEquals("F-303", repository.getFundTransactionHistoryData()?.fundId)
        assertEquals(null, vm.viewState.value.selectedItem)
    }

    @Test
    fun aChipChangedInTheFilterSheetWithoutApplyingCanStillBeRemoved() {
        val bonds = FundFilterOption(FundFilterType.BONDS, false)
        val filters = listOf(FundFilterOption(FundFilterType.ALL, true), FundFilterOption(FundFilterType.STOCKS, false), bonds)
        val blank = app.viewModel<PortfolioViewModel>(saved("""{"availableFundFilters":[{"fundFilterType":"ALL","isSelected":true}]}"""))
        val vm = app.viewModel<PortfolioViewModel>(saved(Gson().toJson(blank.setInitialState().copy(availableFundFilters = filters))))

        vm.setEvent(PortfolioEvent.FilterToggled(bonds))
        vm.setEvent(PortfolioEvent.ApplyFiltersRequested)
        // After applying, the bond option is the only chip in selectedFundFilters.
        val chip = vm.viewState.value.selectedFundFilters.single()
        // The sheet is opened again, bonds turned off there and the sheet closed without applying: the chip stays.
        vm.setEvent(PortfolioEvent.FilterToggled(chip))
        vm.setEvent(PortfolioEvent.HideSpinner)
        // Removing the chip must still work although the sheet toggled it off without applying.
        vm.setEvent(PortfolioEvent.FilterRemoved(chip))

        assertEquals(emptyList<FundFilterOption>(), vm.viewState.value.selectedFundFilters)
        // The flags follow the option order ALL, STOCKS, BONDS, so only ALL stays selected.
        assertEquals(listOf(true, false, false), vm.viewState.value.availableFundFilters.map { it.isSelected })
    }

    @Test
    fun aMemberWithNoFundOfValueCanSwitchBetweenTheTabs() {
        app.readDatesInServerFormats()
        app.selectInvestmentAccount()
        // Adding Holdings replaces the existing member with an empty object, so no fund has value
        // and the load ends with no filter options.
        app.server.store.obj("investments").add("Holdings", JsonObject())
        val vm = app.viewModel<PortfolioViewModel>()
        assertEquals(emptyList<FundFilterOption>(), vm.awaitState { !it.isLoading }.availableFundFilters)

        // The performance tab runs its own load, which is awaited before switching back, so the
        // later checks see settled state.
        vm.setEvent(PortfolioEvent.HeaderSelected(HeaderLabel.PERFORMANCE))
        vm.awaitState { !it.isLoading }
        vm.setEvent(PortfolioEvent.HeaderSelected(HeaderLabel.POSITIONS))
        vm.setEvent(PortfolioEvent.ShowDirectionsDialog)
        assertTrue(vm.viewState.value.isOpenDialogDirections)
        assertEquals(HeaderLabel.POSITIONS, vm.viewState.value.selectedHeaderLabel)
    }

    @Test
    fun aFundsDetailsClosedWhileAnotherPeriodLoadsStayClosed() {
        app.readDatesInServerFormats()
        app.selectInvestmentAccount()
        val vm = app.viewModel<PortfolioViewModel>()
        // first() takes whichever holding the server lists first; any held fund serves.
        val held = vm.awaitState { !it.isLoading && it.positionsList.isNotEmpty() }.positionsList.first()
        vm.setEvent(PortfolioEvent.AccountSelected(held))

        // Another period is picked and the details closed before its figures come (the server waits meanwhile).
        synchronized(app.server.store) {
            vm.setEvent(PortfolioEvent.FundDetailsRequested(QuickTimeFilter.THREE_YEARS))
            // Both events are sent inside the lock, so the selection is cleared before the
            // THREE_YEARS figures can arrive.
            vm.setEvent(PortfolioEvent.ClearPositionSelection)
        }
        // Once that late load ends, the selection is still null, so its response did not reopen
        // the details, while the chosen period is kept.
        val state = vm.awaitState { !it.isLoading }
        assertEquals(null, state.selectedItem)
        assertEquals(QuickTimeFilter.THREE_YEARS, state.fundDetailsSelectedQuickTimeFilter)
    }
}
