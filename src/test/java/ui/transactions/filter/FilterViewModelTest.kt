/*
 * Drives the transaction filter view model and reads the results back from AccountsProvider.
 * filter() sets the provider's largest amount, 250, before creating the view model, which turns
 * that amount into the slider range. typeAmounts clears both dates and enters a from amount and a
 * to amount. The tests check what ApplyFilters saves to the provider, the error a reversed range
 * raises, and how the type chips toggle.
 */
package ui.transactions.filter

import accounts.AccountsProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.transactions.filter.FilterModels.FilterEvent
import ui.transactions.filter.FilterModels.FilterResult

/**
 * The activity filter over the app's accounts provider. The default dates and amounts are
 * hidden strings (the stand-in decoder hands back their keys), so each test types its own. A date
 * range is compared under a hidden pattern, which the stand-in decoder can't give, so the tests clear
 * both dates and type amounts only: with no dates the date check passes.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class FilterViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * A getter, so each use fetches the provider from the app again.
     */
    private val accounts get() = app.get<AccountsProvider>()

    private fun filter(): FilterViewModel {
        // This must come before the view model is made, since the view model reads the amount when
        // created, as the first test's slider range shows.
        accounts.setMaxAmount(250f)
        return app.viewModel<FilterViewModel>()
    }

    private fun FilterViewModel.typeAmounts(fromAmount: String, toAmount: String) {
        // In each pair, the Selected event sets the from value and the Changed event sets the to
        // value.
        setEvent(FilterEvent.DateSelected(""))
        setEvent(FilterEvent.DateChanged(""))
        setEvent(FilterEvent.AmountSelected(fromAmount))
        setEvent(FilterEvent.AmountChanged(toAmount))
    }

    @Test
    fun appliedFiltersReachTheAccountsProvider() {
        val vm = filter()
        // The provider's largest amount becomes the slider's range once, then is cleared.
        assertEquals(0f to 250f, vm.viewState.value.sliderRange)
        // Reading the value back gives null, so a second view model would not see 250 again.
        assertNull(accounts.getMaxAmount())
        val effects = vm.recordEffects()

        vm.setEvent(FilterEvent.TypeSelected("Card"))
        vm.typeAmounts("10", "200")
        vm.setEvent(FilterEvent.ApplyFilters)

        assertEquals(listOf(FilterResult.Navigation.DismissWithApply), effects.awaitCount(1))
        val saved = accounts.getFilterOptions()!!
        assertEquals(listOf("Card"), saved.selectedTypes)
        // Amounts are saved as the typed text, not as numbers.
        assertEquals("10" to "200", saved.fromAmount to saved.toAmount)
    }

    @Test
    fun aReversedAmountRangeKeepsTheScreenOpenWithItsError() {
        val vm = filter()
        val effects = vm.recordEffects()

        // A range from 300 down to 200 is reversed, so the apply stops at validation.
        vm.typeAmounts("300", "200")
        vm.setEvent(FilterEvent.ApplyFilters)

        assertTrue(vm.viewState.value.showInvalidAmountRangeError)
        // No effect means no dismiss, and the provider's filter options stay null because nothing
        // was saved.
        assertTrue(effects.isEmpty())
        assertNull(accounts.getFilterOptions())
    }

    @Test
    fun typeChipsToggleAndAllClearsTheSelection() {
        val vm = filter()
        vm.setEvent(FilterEvent.TypeSelected("Card"))
        vm.setEvent(FilterEvent.TypeSelected("ACH"))
        // Selecting a chosen type again removes it: Card, then ACH, then Card leaves only ACH.
        vm.setEvent(FilterEvent.TypeSelected("Card"))
        assertEquals(listOf("ACH"), vm.viewState.value.filterOptions.selectedTypes)

        // All empties the selection rather than being added as an entry.
        vm.setEvent(FilterEvent.TypeSelected("All"))
        assertEquals(emptyList<String>(), vm.viewState.value.filterOptions.selectedTypes)
    }
}
