/*
 * Drives the set-up's allocation view model against the running app's server in a fixed order. The
 * test waits for the line-up to load, then starts recording effects, then sends the save. It
 * checks three things: the error flag in the state, that no effect was emitted, and that nothing
 * reached the investments data source. The failure test flips a server flag before the view model
 * exists, because the load starts when the view model is built.
 */
package app.ui.advisor.preview

import app.core.MainApplication
import app.investments.setup.InvestmentsDataSource
import app.support.RunningApp
import app.support.awaitState
import app.support.recordEffects
import app.ui.advisor.preview.AllocationContract.AllocationIntent
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The set-up's allocation step: it loads the server's potential line-up, and saving with
 * a total other than 100% shows the allocation error and saves nothing. Under the stand-in decoder
 * a fund's starting amount is a hidden string that the amount steps can't read as a number, so the
 * path that reaches 100% isn't tested here.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentSetupViewModelTest {
    @get:Rule val app = RunningApp()

    @Test
    fun savingBelowHundredPercentShowsTheErrorAndSavesNothing() {
        val vm = app.viewModel<InvestmentSetupViewModel>()
        // The load is asynchronous, so the state is awaited until the list has entries; single()
        // also fails if the server offers more than one fund.
        assertEquals("F-101", vm.awaitState { it.potentialFundsList.isNotEmpty() }.potentialFundsList.single().id)
        // Recording starts after loading, so only effects caused by the intent below are
        // collected.
        val effects = vm.recordEffects()
        vm.setEvent(AllocationIntent.Dismiss)
        assertTrue(vm.awaitState { it.showAllocationError }.totalAllocation != 100)
        assertTrue(effects.isEmpty())
        // The refused save writes nothing to the set-up, so allocationFunds is still null.
        assertNull(app.get<InvestmentsDataSource>().getInvestmentsSetupData().allocationFunds)
    }

    /** A line-up the server can't give ends the loading dialog, so the unavailable screen shows. */
    @Test
    fun aFailedLoadEndsTheLoadingAndShowsTheServiceAsUnavailable() {
        // The maintenance flag is set in the server store before the view model is created, so the
        // first load request already fails.
        app.server.store.db.addProperty("maintenance", true)
        val vm = app.viewModel<InvestmentSetupViewModel>()
        assertFalse(vm.awaitState { it.isError }.isLoading)
    }
}
