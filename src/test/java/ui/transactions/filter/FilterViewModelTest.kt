package ui.transactions.filter

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.MemberGraph
import app.support.awaitCount
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ui.transactions.filter.FilterModels.FilterEvent
import ui.transactions.filter.FilterModels.FilterResult

/**
 * The activity filter (job 29) over the app's accounts provider. The default dates and amounts are
 * hidden strings (the stand-in decoder hands back their keys), so each test types its own.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class FilterViewModelTest {
    private val app = MemberGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    private fun filter(): FilterViewModel {
        app.accounts.setMaxAmount(250f)
        return FilterViewModel(app.accounts, app.dates, RecordingAnalytics(), SavedStateHandle())
    }

    private fun FilterViewModel.typeRanges(fromDate: String, toDate: String, fromAmount: String, toAmount: String) {
        setEvent(FilterEvent.DateSelected(fromDate))
        setEvent(FilterEvent.DateChanged(toDate))
        setEvent(FilterEvent.AmountSelected(fromAmount))
        setEvent(FilterEvent.AmountChanged(toAmount))
    }

    @Test
    fun appliedFiltersReachTheAccountsProvider() {
        val vm = filter()
        // The provider's largest amount becomes the slider's range once, then is cleared.
        assertEquals(0f to 250f, vm.viewState.value.sliderRange)
        assertNull(app.accounts.getMaxAmount())
        val effects = vm.recordEffects()

        vm.setEvent(FilterEvent.TypeSelected("Card"))
        vm.typeRanges("01/05/2024", "03/05/2024", "10", "200")
        vm.setEvent(FilterEvent.ApplyFilters)

        assertEquals(listOf(FilterResult.Navigation.DismissWithApply), effects.awaitCount(1))
        val saved = app.accounts.getFilterOptions()!!
        assertEquals(listOf("Card"), saved.selectedTypes)
        assertEquals("01/05/2024" to "03/05/2024", saved.fromDate to saved.toDate)
        assertEquals("10" to "200", saved.fromAmount to saved.toAmount)
    }

    @Test
    fun reversedRangesKeepTheScreenOpenWithTheirErrors() {
        val vm = filter()
        val effects = vm.recordEffects()

        vm.typeRanges("03/05/2024", "01/05/2024", "300", "200")
        vm.setEvent(FilterEvent.ApplyFilters)

        assertTrue(vm.viewState.value.showInvalidDateRangeError)
        assertTrue(vm.viewState.value.showInvalidAmountRangeError)
        assertTrue(effects.isEmpty())
        assertNull(app.accounts.getFilterOptions())

        // Typing a date again clears its error.
        vm.setEvent(FilterEvent.DateChanged("04/05/2024"))
        assertEquals(false, vm.viewState.value.showInvalidDateRangeError)
    }

    @Test
    fun typeChipsToggleAndAllClearsTheSelection() {
        val vm = filter()
        vm.setEvent(FilterEvent.TypeSelected("Card"))
        vm.setEvent(FilterEvent.TypeSelected("ACH"))
        vm.setEvent(FilterEvent.TypeSelected("Card"))
        assertEquals(listOf("ACH"), vm.viewState.value.filterOptions.selectedTypes)

        vm.setEvent(FilterEvent.TypeSelected("All"))
        assertEquals(emptyList<String>(), vm.viewState.value.filterOptions.selectedTypes)
    }
}
