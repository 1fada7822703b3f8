/*
 * Drives the provider-choice view model. It waits for the load to produce the fee text, toggles
 * the two providers' sheets with ProviderSelectedEvent, and checks that closing emits one dismiss
 * effect.
 */
package ui.enrollment.compose

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.enrollment.compose.FeeStates.FeeEvent
import ui.enrollment.compose.FeeStates.SheetEvent

/** Investment provider choice: the administration fee text comes from the investment profile; each provider's sheet toggles. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentsViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun showsTheFeeAndTogglesTheProviderSheets() {
        val vm = app.viewModel<InvestmentsViewModel>()
        val effects = vm.recordEffects()
        // The wait ends only when the fee text matches this exact wording, so a load that produced
        // any other text would time out here.
        vm.awaitState { !it.isLoading && it.feeText == "Paid by your employer" }

        vm.setEvent(SheetEvent.ProviderSelectedEvent(isSchwab = false))
        assertTrue(vm.viewState.value.showHqySheet)
        vm.setEvent(SheetEvent.ProviderSelectedEvent(isSchwab = true))
        assertTrue(vm.viewState.value.showSchwabSheet)
        // A second selection with the same flag turns that sheet's flag back to false, so each
        // selection toggles its own sheet.
        vm.setEvent(SheetEvent.ProviderSelectedEvent(isSchwab = false))
        assertFalse(vm.viewState.value.showHqySheet)

        vm.setEvent(SheetEvent.CloseClickedEvent)
        // Effects are recorded from before the first selection, yet the first one recorded is the
        // dismiss, so the sheet toggles changed state without emitting effects.
        assertEquals(listOf(FeeEvent.NavigationEvent.DismissEvent), effects.awaitCount(1))
    }
}
