/*
 * Drives the welcome screen through the shared MviViewModel base, which receives the analytics
 * tracker and saved state from the constructor. The state never changes, so the only behaviour is
 * turning a continue click into a navigate-home effect.
 */
package app.ui.loginapproval

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.ui.contract.MviViewModel

class WelcomeViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<
        WelcomeContract.WelcomeEvent,
        WelcomeContract.WelcomeState,
        WelcomeContract.WelcomeEffect
        >(
    analytics = analytics,
    savedStateHandle = savedStateHandle
) {
    override fun setInitialState(): WelcomeContract.WelcomeState =
        WelcomeContract.WelcomeState

    override fun handleEvents(event: WelcomeContract.WelcomeEvent) {
        when (event) {
            WelcomeContract.WelcomeEvent.ContinueClicked -> {
                // Navigation is sent as an effect rather than kept in state, since it is a one-off
                // action.
                setEffect { WelcomeContract.WelcomeEffect.NavigationEffect.NavigateHome }
            }
        }
    }
}
