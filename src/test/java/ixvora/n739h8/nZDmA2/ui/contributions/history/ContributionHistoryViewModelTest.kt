/*
 * Checks the contribution history screen. A setup step seeds two years' limits and three
 * contributions for the current year. Each test builds the view model through a helper that waits
 * until loading ends. The tests then read the ordered list and switch sort orders through the
 * dialog events. They also change the year and force a failed load by setting a maintenance flag
 * in the server's store.
 */
package ixvora.n739h8.nZDmA2.ui.contributions.history

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitState
import app.support.contribution
import app.support.contributionYears
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryContract.Event
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryContract.SortType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.time.LocalDate

/**
 * Contribution history: this year's ledger from the server stand-in, sorted and by year. Under the stand-in
 * decoder a contribution can't be opened in the activity screen: its date is read in a pattern that a hidden string
 * names, which the decoder hands back as its key.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ContributionHistoryViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * Taken from the clock, so the month-day contributions below fall in the current year whenever
     * the test runs.
     */
    private val year = LocalDate.now().year

    @Before
    fun seed() {
        // Limits for last year and this year; the amounts themselves are not asserted here.
        app.contributionYears(lastYearLimit = 4300.0, thisYearLimit = 4400.0)
        // Seeded out of date order: March 1 for 150, January 15 for 500, February 1 for 75.
        app.contribution("03-01", 150.0, "employee")
        app.contribution("01-15", 500.0, "employer")
        app.contribution("02-01", 75.0, "employee")
    }

    /**
     * Waits for the first load, so tests start from a filled state and can read viewState
     * directly.
     */
    private fun history() = app.viewModel<ContributionHistoryViewModel>()
        .also { it.awaitState { state -> !state.isLoading } }

    @Test
    fun thisYearsContributionsComeNewestFirstAndSortByAmount() {
        val vm = history()
        val state = vm.viewState.value
        assertFalse(state.isError)
        assertEquals(year.toString(), state.selectedYear)
        // Every year since the account opened, newest first.
        assertEquals(year.toString(), state.availableYears.first())
        // 2019 is the oldest year offered for this account.
        assertEquals("2019", state.availableYears.last())
        // The default order is newest date first: 03-01 (150), then 02-01 (75), then 01-15 (500).
        assertEquals(listOf(150.0, 75.0, 500.0), state.contributions.map { it.amountValue })
        assertEquals(listOf("employee", "employee", "employer"), state.contributions.map { it.contributor })

        vm.setEvent(Event.ShowSortDialog)
        assertTrue(vm.viewState.value.showSortDialog)
        // Choosing a sort both reorders the list and closes the dialog. By amount, descending, the
        // order is 500, 150, 75.
        vm.setEvent(Event.SortSelected(SortType.AMOUNT_DESCENDING))
        assertEquals(listOf(500.0, 150.0, 75.0), vm.viewState.value.contributions.map { it.amountValue })
        assertFalse(vm.viewState.value.showSortDialog)
        // Oldest date first gives 01-15 (500), then 02-01 (75), then 03-01 (150).
        vm.setEvent(Event.SortSelected(SortType.DATE_ASCENDING))
        assertEquals(listOf(500.0, 75.0, 150.0), vm.viewState.value.contributions.map { it.amountValue })

    }

    @Test
    fun anotherYearLoadsItsOwnLedgerAndAFailedLoadShowsTheError() {
        val vm = history()
        // Last year has no contributions, so its list comes back empty rather than keeping this
        // year's entries.
        vm.setEvent(Event.YearSelected((year - 1).toString()))
        val lastYear = vm.awaitState { !it.isLoading }
        assertEquals((year - 1).toString(), lastYear.selectedYear)
        assertTrue(lastYear.contributions.isEmpty())

        // The maintenance flag makes the next request fail, so the load for 2024 ends in the error
        // state.
        app.server.store.db.addProperty("maintenance", true)
        vm.setEvent(Event.YearSelected("2024"))
        assertTrue(vm.awaitState { !it.isLoading }.isError)
    }
}
