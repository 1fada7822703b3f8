package ui.transactions.filter

import accounts.AccountsProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.transactions.filter.FilterModels.FilterEvent

/**
 * The activity filter (job 29) from the app's graph. Under the stand-in decoder the filter can't be applied: applying
 * checks the date range in a pattern that a hidden string names, which the decoder hands back as its key.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class FilterViewModelTest {
    @get:Rule
    val app = RunningApp()
    private val accounts get() = app.get<AccountsProvider>()

    @Test
    fun theProvidersLargestAmountBecomesTheSliderRangeOnce() {
        accounts.setMaxAmount(250f)
        val vm = app.viewModel<FilterViewModel>()

        assertEquals(0f to 250f, vm.viewState.value.sliderRange)
        assertNull(accounts.getMaxAmount())
    }

    @Test
    fun typeChipsToggleAndAllClearsTheSelection() {
        val vm = app.viewModel<FilterViewModel>()
        vm.setEvent(FilterEvent.TypeSelected("Card"))
        vm.setEvent(FilterEvent.TypeSelected("ACH"))
        vm.setEvent(FilterEvent.TypeSelected("Card"))
        assertEquals(listOf("ACH"), vm.viewState.value.filterOptions.selectedTypes)

        vm.setEvent(FilterEvent.TypeSelected("All"))
        assertEquals(emptyList<String>(), vm.viewState.value.filterOptions.selectedTypes)
    }
}
