package ixvora.n739h8.nZDmA2.ui.contributions.history

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.MemberGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.contribution
import app.support.contributionYears
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryContract.Effect
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryContract.Event
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryContract.SortType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.time.LocalDate

/** Contribution history (job 51): this year's ledger from the server stand-in, sorted and by year. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class ContributionHistoryViewModelTest {
    private val app = MemberGraph()
    private val year = LocalDate.now().year

    @Before
    fun main() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        app.contributionYears(lastYearLimit = 4300.0, thisYearLimit = 4400.0)
        app.contribution("03-01", 150.0, "employee")
        app.contribution("01-15", 500.0, "employer")
        app.contribution("02-01", 75.0, "employee")
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    private fun history() = ContributionHistoryViewModel(app.contributionsData, app.accounts, app.dates, app.help, RecordingAnalytics(), SavedStateHandle())
        .also { it.awaitState { state -> !state.isLoading } }

    @Test
    fun thisYearsContributionsComeNewestFirstAndSortByAmount() {
        val vm = history()
        val effects = vm.recordEffects()
        val state = vm.viewState.value
        assertFalse(state.isError)
        assertEquals(year.toString(), state.selectedYear)
        // Every year since the account opened, newest first.
        assertEquals(year.toString(), state.availableYears.first())
        assertEquals("2019", state.availableYears.last())
        assertEquals(listOf(150.0, 75.0, 500.0), state.contributions.map { it.amountValue })
        assertEquals(listOf("employee", "employee", "employer"), state.contributions.map { it.contributor })

        vm.setEvent(Event.ShowSortDialog)
        assertTrue(vm.viewState.value.showSortDialog)
        vm.setEvent(Event.SortSelected(SortType.AMOUNT_DESCENDING))
        assertEquals(listOf(500.0, 150.0, 75.0), vm.viewState.value.contributions.map { it.amountValue })
        assertFalse(vm.viewState.value.showSortDialog)
        vm.setEvent(Event.SortSelected(SortType.DATE_ASCENDING))
        assertEquals(listOf(500.0, 75.0, 150.0), vm.viewState.value.contributions.map { it.amountValue })

        vm.setEvent(Event.ContributionClicked(vm.viewState.value.contributions.first()))
        assertEquals(listOf(Effect.Navigation.ToActivity), effects.awaitCount(1))
    }

    @Test
    fun anotherYearLoadsItsOwnLedgerAndAFailedLoadShowsTheError() {
        val vm = history()
        vm.setEvent(Event.YearSelected((year - 1).toString()))
        val lastYear = vm.awaitState { !it.isLoading }
        assertEquals((year - 1).toString(), lastYear.selectedYear)
        assertTrue(lastYear.contributions.isEmpty())

        app.server.store.db.addProperty("maintenance", true)
        vm.setEvent(Event.YearSelected("2024"))
        assertTrue(vm.awaitState { !it.isLoading }.isError)
    }
}
