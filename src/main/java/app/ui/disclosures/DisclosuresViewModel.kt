/*
 * Maps the screen's single BackClicked event to a NavigateBack effect through the MviViewModel
 * base; the state stays the constant DisclosuresState.
 */
package app.ui.disclosures

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.ui.contract.MviViewModel
import app.ui.disclosures.DisclosuresContract.DisclosuresEffect
import app.ui.disclosures.DisclosuresContract.DisclosuresEvent
import app.ui.disclosures.DisclosuresContract.DisclosuresState

class DisclosuresViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<DisclosuresEvent, DisclosuresState, DisclosuresEffect>(analytics, savedStateHandle) {
    override fun setInitialState(): DisclosuresState = DisclosuresState

    override fun handleEvents(event: DisclosuresEvent) {
        // Exhaustive over the sealed event class, so adding an event forces a branch here.
        when (event) {
            DisclosuresEvent.BackClicked -> setEffect { DisclosuresEffect.NavigationEffect.NavigateBack }
        }
    }
}
