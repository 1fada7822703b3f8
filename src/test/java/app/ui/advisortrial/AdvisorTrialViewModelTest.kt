/*
 * Tests the advisor trial view model by storing a selected account in the InvestmentRepository and
 * then building the view model. The view model reads that account, so the order of these two steps
 * matters. The state is then read straight from viewState.value without waiting. The service level
 * string on the account decides which of the screen's four level flags is set and what
 * serviceLevel reads.
 */
package app.ui.advisortrial

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.finance.data.network.api.model.InvestmentSettings
import app.investment.InvestmentRepository
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Advisor trial screen through the investments interactor. The trial end date is parsed with a hidden
 * date pattern, and a missing date falls back to a hidden default (the decoder stand-in hands back the keys), so
 * the accounts here carry an empty end date: none counts as in trial.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AdvisorTrialViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * The account must be stored before viewModel is requested; the empty freeTrialEndDate is why
     * no account counts as in trial.
     */
    private fun trialScreen(serviceLevel: String): AdvisorTrialViewModel {
        app.get<InvestmentRepository>().setSelectedAccount(InvestmentSettings(investmentAccountId = "INV-6601", advisorServiceLevel = serviceLevel, freeTrialEndDate = ""))
        return app.viewModel<AdvisorTrialViewModel>()
    }

    @Test
    fun gpsMemberSeesTheAdvisorLevelAndLeavesWithBack() {
        val vm = trialScreen("GPS")
        // Recording starts before Back is sent, so the Dismiss effect cannot be missed.
        val effects = vm.recordEffects()
        val state = vm.viewState.value
        assertTrue(state.isAdvisorServiceLevel)
        // GPS counts as the advisor level, so none of the three trial or self-driven flags is set.
        assertFalse(state.isAdvisorAutoPilotTrial || state.isSelfDrivenFreeTrial || state.isSelfDrivenNoFreeTrial)
        assertEquals("GPS", state.serviceLevel)

        vm.setEvent(SubscriptionContract.SubscriptionEvent.Back)
        assertEquals(listOf(SubscriptionContract.SubscriptionEffect.Navigation.Dismiss), effects.awaitCount(1))
    }

    @Test
    fun accountWithoutServiceLevelIsSelfDrivenWithoutTrial() {
        // An account marked "NoServiceLevel" is reported as "SelfDriven", and because its end date
        // is empty it takes the no-free-trial case.
        val state = trialScreen("NoServiceLevel").viewState.value
        assertEquals("SelfDriven", state.serviceLevel)
        assertTrue(state.isSelfDrivenNoFreeTrial)
        assertFalse(state.isAdvisorServiceLevel)
    }
}
