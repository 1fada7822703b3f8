/*
 * Builds the disclosures view model, records its effects and sends BackClicked, expecting exactly
 * one NavigateBack effect.
 */
package app.ui.disclosures

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Leaving the investment disclosures goes back to where they were opened. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class DisclosuresViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun backLeavesTheDisclosures() {
        val vm = app.viewModel<DisclosuresViewModel>()
        // Recording must begin before the event is sent, or an effect emitted while the event is
        // handled could be missed.
        val effects = vm.recordEffects()
        vm.setEvent(DisclosuresContract.DisclosuresEvent.BackClicked)
        assertEquals(listOf(DisclosuresContract.DisclosuresEffect.NavigationEffect.NavigateBack), effects.awaitCount(1))
    }
}
