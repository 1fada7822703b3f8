package app.ui.enrollment.overview

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.MemberGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.enrollment.overview.EnrollmentContract.EnrollmentEffect
import app.ui.enrollment.overview.EnrollmentContract.EnrollmentEvent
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

/** Investment enrollment overview: greets the member by the profile's first name (job 64). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class EnrollmentViewModelTest {
    private val app = MemberGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    @Test
    fun loadsTheFirstNameAndLeavesOnlyThroughTheExitDialogOrContinue() {
        val vm = EnrollmentViewModel(app.profile, RecordingAnalytics(), SavedStateHandle())
        val effects = vm.recordEffects()
        vm.awaitState { !it.isLoading && it.firstName == "Jordan" }

        vm.setEvent(EnrollmentEvent.ExitRequested)
        assertTrue(vm.viewState.value.isExitDialogShown)
        vm.setEvent(EnrollmentEvent.DismissExitDialog)
        assertFalse(vm.viewState.value.isExitDialogShown)

        vm.setEvent(EnrollmentEvent.ContinueClicked)
        assertEquals(listOf(EnrollmentEffect.NavigationEffect.NavigateNext), effects.awaitCount(1))
    }
}
