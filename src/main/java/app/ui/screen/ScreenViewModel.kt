/*
 * Screen view model on the shared MVI base; its state is always the single DefaultState object,
 * and its only event, Clicked, hands setEffect a builder for NoEffect.
 */
package app.ui.screen

import androidx.lifecycle.SavedStateHandle

import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.ui.contract.MviViewModel
import app.ui.screen.Contract.DefaultState
import app.ui.screen.Contract.Effect
import app.ui.screen.Contract.Effect.Action
import app.ui.screen.Contract.Event

class ScreenViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<Event, DefaultState, Effect>(analytics, savedStateHandle) {

    override fun handleEvents(event: Event) {
        when (event) {
            is Event.Clicked -> {
                // Passes the function reference rather than a built Effect; calling it yields
                // Action.NoEffect.
                setEffect(::idleEffect)
            }
        }
    }

    override fun setInitialState(): DefaultState {
        return DefaultState
    }

    private fun idleEffect(): Effect {
        return Action.NoEffect
    }
}
