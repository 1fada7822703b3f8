/*
 * Tests the portfolio strategy step through InvestmentsAdvisorViewModel. The test waits for the
 * loaded state to name the strategy the server's advisor chart gives, then checks that no error is
 * set and that the chart has two entries.
 */
package app.ui.portfolioallocation

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The managed-advisor enrolment's portfolio strategy step: the strategy and its allocation chart come
 * from the server's advisor chart. Its host (`app/ui/navigation11/BottomNavGraph.kt`) is out of the build, so the
 * step is reached through its view model.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class PortfolioStrategyViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun showsTheStrategyTheServerNames() {
        val vm = app.viewModel<InvestmentsAdvisorViewModel>()
        // Both conditions are needed, so the assertions run on the state after loading and not on
        // an earlier copy.
        val loaded = vm.awaitState { !it.isLoading && it.portfolioStrategyName == "Moderate" }
        assertEquals(false, loaded.hasError)
        // Two chart entries, matching the allocation the server returns.
        assertEquals(2, loaded.chartEntries.size)
    }
}
