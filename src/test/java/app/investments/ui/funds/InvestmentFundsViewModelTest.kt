/*
 * Runs the fund search view model over the funds the server returns for the selected investment
 * account. Each query filters the loaded list at once, so the results are read straight after each
 * search event. Choosing a fund and then the account emits that fund's prospectus link and clears
 * the account choice.
 */
package app.investments.ui.funds

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investments.ui.funds.FundSearchModels.SideEffect.NavigationEffect
import app.investments.ui.funds.FundSearchModels.UiAction
import app.investment.selectInvestmentAccount
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The available funds, searched by name or symbol, and a fund's prospectus. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentFundsViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun aSearchNarrowsTheFundsAndAFundOpensItsProspectus() {
        // An investment account has to be selected before the view model loads funds.
        app.selectInvestmentAccount()
        val vm = app.viewModel<InvestmentFundsViewModel>()
        val effects = vm.recordEffects()
        // Four funds load, and with no query all four are shown.
        assertEquals(4, vm.awaitState { !it.isLoading && it.availableFunds.isNotEmpty() }.filteredFunds.size)

        // By symbol, whatever the case, and by name.
        vm.setEvent(UiAction.SearchQueryChanged("exbdx"))
        // A lower-case symbol still matches, and only one fund has it.
        assertEquals(listOf("F-303"), vm.viewState.value.filteredFunds.map { it.fundId })
        vm.setEvent(UiAction.SearchQueryChanged("Index"))
        // Index appears in three fund names, so the fourth fund drops out.
        assertEquals(listOf("F-101", "F-202", "F-303"), vm.viewState.value.filteredFunds.map { it.fundId })

        vm.setEvent(UiAction.FundSelected(vm.viewState.value.filteredFunds.first()))
        // Choosing the account after the fund is the step that opens the prospectus. The first
        // match, F-101, opens a link carrying the symbol EXTMX.
        vm.setEvent(UiAction.AccountSelected(vm.viewState.value.selectedAccount!!))

        assertEquals(listOf(NavigationEffect.OpenUrl("https://funds.example/EXTMX/prospectus")), effects.awaitCount(1))
        // The account choice is reset once the link has been emitted.
        assertEquals(null, vm.viewState.value.selectedAccount)
    }
}
