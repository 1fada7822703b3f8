package app.ui.contract

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sample.app.data.remote.analytics.DynatraceTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The MVI pipeline that every screen's view model runs on: events in, state and effects out. */
@RunWith(AndroidJUnit4::class)
class BaseViewModelTest {

    /**
     * A small state, event set and effect that drive the pipeline without the app graph.
     */
    private data class CountState(val count: Int = 0) : UiState
    private sealed class CountEvent : UiEvent {
        data object Add : CountEvent()
        data object Finish : CountEvent()
    }
    private data class Finished(val count: Int) : UiEffect

    /**
     * A tracker and an empty SavedStateHandle are all the base class needs here.
     */
    private class CountViewModel : MviViewModel<CountEvent, CountState, Finished>(DynatraceTracker(), SavedStateHandle()) {
        override fun setInitialState() = CountState()
        override fun handleEvents(event: CountEvent) = when (event) {
            CountEvent.Add -> setState { copy(count = count + 1) }
            CountEvent.Finish -> setEffect { Finished(viewState.value.count) }
        }
    }

    /**
     * Robolectric holds main-looper work until it is idled, and the assertions need that work
     * done.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun eventsReachTheHandlerAndReduceTheState() {
        val viewModel = CountViewModel()
        assertEquals(0, viewModel.viewState.value.count)

        viewModel.setEvent(CountEvent.Add)
        viewModel.setEvent(CountEvent.Add)
        idle()

        // Both Adds apply in order: 0, 1, 2.
        assertEquals(2, viewModel.viewState.value.count)
    }

    @Test
    fun effectsReachTheCollectorOnceEach() {
        val viewModel = CountViewModel()
        val received = mutableListOf<Finished>()
        // The collector starts on Main.immediate before any event, so each effect is received as
        // it is sent.
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { viewModel.effect.collect { received += it } }

        viewModel.setEvent(CountEvent.Add)
        viewModel.setEvent(CountEvent.Finish)
        idle()

        // Finish reads the count after the single Add, so exactly one effect carrying 1 arrives.
        assertEquals(listOf(Finished(1)), received)
        // Cancelling the scope stops the collector so it doesn't outlive the test.
        collector.cancel()
    }
}
