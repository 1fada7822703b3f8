/*
 * Checks that the service-level view model and the InvestmentRepository stay in step. The test
 * first waits for the loaded options and the default level. It then polls the repository's stored
 * choice before and after a selection. awaitState is used as a polling loop here, with a condition
 * that can look at the repository as well as at the state.
 */
package app.ui.autopilot.screen

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.InvestmentRepository
import app.support.RunningApp
import app.support.awaitState
import com.example.app.ui.features.investment.advisor.autopilot.screen.PilotContract.PilotEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.advisor.model.AdvisorOnboardingStep.PilotOptionsStep
import ui.advisor.model.ServiceLevel

/**
 * The managed-advisor enrolment's service-level step: the levels the plan allows come from the
 * investment profile (the server's plan allows both, so auto-pilot is chosen first), and a picked level is kept
 * among the advisor choices that the enrolment sends.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ServiceLevelViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun pickedLevelIsKeptAmongTheAdvisorChoices() {
        val vm = app.viewModel<ServiceLevelViewModel>()
        val repository = app.get<InvestmentRepository>()
        // PilotOptionsStep(true, true) means both levels are allowed; waiting on it makes sure the
        // profile has been applied.
        val loaded = vm.awaitState { !it.isLoading && it.options == PilotOptionsStep(true, true) }
        assertEquals(ServiceLevel.AUTO_PILOT, loaded.serviceLevel)
        // The condition ignores the state and polls the repository until the default is stored. In
        // this test the choice 0 goes with AUTO_PILOT and 1 with GPS; the safe call allows a null
        // result.
        vm.awaitState { runBlocking { repository.getAdvisorChoices() }?.serviceLevelChoice == 0 }

        vm.setEvent(PilotEvent.ItemSelectedEvent(ServiceLevel.GPS))
        // Both the screen's level and the stored choice must move to GPS before the wait ends.
        vm.awaitState { it.serviceLevel == ServiceLevel.GPS && runBlocking { repository.getAdvisorChoices() }?.serviceLevelChoice == 1 }
    }
}
