package app.client.core.ui.investments.overview

import app.core.MainApplication
import app.investment.selectInvestmentAccount
import app.support.RunningApp
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The investments overview's holdings (its view model is built on the app's own repository; no
 * screen resolves it from Koin): each asset class shows against its target, and the target reached
 * counts each class only up to its target.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentsViewModelTest {
    @get:Rule val app = RunningApp()

    @Test
    fun holdingsCountEachClassOnlyUpToItsTarget() = runBlocking {
        val repository = app.selectInvestmentAccount()
        val vm = app.kept(InvestmentsViewModel(repository, app.get()))
        vm.loadHoldings()
        val classes = repository.getFundList().dataOrNull!!
        val state = vm.viewState.value
        assertEquals(classes.map { it.assetClass }, state.assetClassItems.map { it.name })
        // Each class adds at most its target. A class at 30 against a target of 20 adds 20.
        val reached = classes.sumOf { minOf(it.currentHoldingPercent!!, it.targetHoldingPercent!!) }
        assertEquals(reached, state.targetReachedPercent, 0.001)
        // If no class were above its target, the capped sum would equal the plain sum and the cap
        // would go untested.
        assert(classes.any { it.currentHoldingPercent!! > it.targetHoldingPercent!! }) { "the seed holds no class above its target" }
    }
}
