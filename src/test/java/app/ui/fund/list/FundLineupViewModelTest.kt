/*
 * Checks FundLineupViewModel for the new line-up. The test marks the new line-up on the selected
 * investment account before the model is built, so the model loads that line-up's funds, priced
 * from the available funds. Clicking a fund fills selectedAccount. Sending that account back emits
 * OpenUrl with the fund's prospectus link and clears the selection.
 */
package app.ui.fund.list

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.selectInvestmentAccount
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.fund.list.FundLineupContract.FundLineupAction.NavigationAction
import app.ui.fund.list.FundLineupContract.FundLineupEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Fund line-up change: the new line-up's funds, priced from the available funds, and a fund's prospectus. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class FundLineupViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun newLineUpListsItsFundsAndOpensAFundsProspectus() {
        app.selectInvestmentAccount().setNewTradeLineupSelected(true)
        val vm = app.viewModel<FundLineupViewModel>()
        val effects = vm.recordEffects()
        // Waits for the fund list as well as the end of loading, then expects exactly one fund.
        val loaded = vm.awaitState { !it.isLoading && it.fundLineUps != null }
        assertTrue(loaded.isNewFundLineUp)
        val fund = loaded.fundLineUps!!.single()
        assertEquals("F-101", fund.id)
        // closingPrice is a Double, so it is compared within a 0.001 tolerance.
        assertEquals(118.42, fund.closingPrice, 0.001)

        vm.setEvent(FundLineupEvent.FundItemClicked(fund))
        val account = vm.awaitState { it.selectedAccount != null }.selectedAccount!!
        // The account the click produced is passed straight back. That completes the choice, emits
        // the single OpenUrl effect and resets selectedAccount to null.
        vm.setEvent(FundLineupEvent.AccountSelected(account))
        assertEquals(listOf(NavigationAction.OpenUrl("https://funds.example/EXTMX/prospectus")), effects.awaitCount(1))
        assertNull(vm.viewState.value.selectedAccount)
    }
}
