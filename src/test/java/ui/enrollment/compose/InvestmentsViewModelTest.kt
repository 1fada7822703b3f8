package ui.enrollment.compose

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.InvestGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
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
import ui.enrollment.compose.FeeStates.FeeEvent
import ui.enrollment.compose.FeeStates.SheetEvent

/** Investment provider choice (job 64): the administration fee text comes from the investment profile; each provider's sheet toggles. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class InvestmentsViewModelTest {
    private val app = InvestGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    @Test
    fun showsTheFeeAndTogglesTheProviderSheets() {
        val vm = InvestmentsViewModel(app.investments, RecordingAnalytics(), SavedStateHandle())
        val effects = vm.recordEffects()
        vm.awaitState { !it.isLoading && it.feeText == "Paid by your employer" }

        vm.setEvent(SheetEvent.ProviderSelectedEvent(isSchwab = false))
        assertTrue(vm.viewState.value.showHqySheet)
        vm.setEvent(SheetEvent.ProviderSelectedEvent(isSchwab = true))
        assertTrue(vm.viewState.value.showSchwabSheet)
        vm.setEvent(SheetEvent.ProviderSelectedEvent(isSchwab = false))
        assertFalse(vm.viewState.value.showHqySheet)

        vm.setEvent(SheetEvent.CloseClickedEvent)
        assertEquals(listOf(FeeEvent.NavigationEvent.DismissEvent), effects.awaitCount(1))
    }
}
