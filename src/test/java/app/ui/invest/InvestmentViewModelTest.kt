/*
 * Checks InvestmentViewModel's provider choice. The fee texts load from the profile, the guided
 * product opens its sheet without any navigation, and BackClicked emits Dismiss. Effects are
 * recorded before the load, so awaitCount(1) shows that Dismiss is the only effect.
 */
package app.ui.invest

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.invest.InvestScreenStates.InvestAction
import app.ui.invest.InvestScreenStates.ScreenEffect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Investment enrolment's provider choice: the fee texts load from the profile, the guided option opens its sheet, back leaves. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun loadsTheFeesAndOpensTheGuidedSheet() {
        val vm = app.viewModel<InvestmentViewModel>()
        val effects = vm.recordEffects()
        // The condition waits for the loaded fee text, and the advisor fee and sheet flag are then
        // read from the same snapshot.
        val loaded = vm.awaitState { !it.isLoading && it.feeText == "Paid by your employer" }
        assertEquals("0.50% a year", loaded.advisorFeeText)
        assertFalse(loaded.showInvestWithGuidanceSheet)

        // isGuided true selects the guided option. The resulting sheet shows only in the state and
        // not as an effect.
        vm.setEvent(InvestAction.ProductSelected(isGuided = true, isSchwab = false))
        vm.awaitState { it.showInvestWithGuidanceSheet }

        vm.setEvent(InvestAction.BackClicked)
        assertEquals(listOf(ScreenEffect.NavigateEffect.Dismiss), effects.awaitCount(1))
    }
}
