/*
 * Picks a state by its full name on the designation's state step, then presses Next. The test
 * waits for the single navigation effect, which comes once the designation has been sent. It then
 * reads the sent designation from the server store.
 */
package app.ui.beneficiary3

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import com.example.app.ui.screens.account.beneficiary.beneficiary3.ContextContract.BeneficiaryEvent
import com.example.app.ui.screens.account.beneficiary.beneficiary3.ContextContract.ContextNavEffect.ContextNavAction
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The designation's state step: a member married to someone who is not the primary beneficiary names the
 * state of residence; Next sends the designation with the state's code to the server and, with no trust to add,
 * leads home.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ContextViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theChosenStateIsSentWithTheDesignation() {
        val vm = app.viewModel<ContextViewModel>()
        val effects = vm.recordEffects()
        // The state is chosen by its full name, as the screen lists it.
        vm.setEvent(BeneficiaryEvent.StateSelected("Ohio"))
        vm.setEvent(BeneficiaryEvent.NextClick)
        assertEquals(listOf(ContextNavAction.ContextNavigateHome), effects.awaitCount(1))
        // The server receives the two-letter code for the chosen name, here "OH" for "Ohio".
        assertEquals("OH", app.server.store.obj("beneficiaryDesignation").get("DeclaredStateOfResidence").asString)
    }
}
