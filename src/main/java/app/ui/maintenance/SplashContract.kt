/*
 * Defines the splash screen's state, events and effects: the screen reports link and close clicks
 * as events, and its view model answers with navigation effects that open a URL or close the
 * screen.
 */
package app.ui.maintenance

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class SplashContract {
    /**
     * Both fields are plain text, so the year arrives already converted to a string.
     */
    data class SplashState(
        val versionName: String,
        val currentYear: String
    ) : UiState

    sealed class SplashEvent : UiEvent {
        data object LinkClickEvent : SplashEvent()
        data object CloseClickEvent : SplashEvent()
    }

    sealed class SplashEffect : UiEffect {
        sealed class NavigationEffect : SplashEffect() {
            data class OpenUrlEffect(val url: String) : NavigationEffect()
            data object CloseScreenEffect : NavigationEffect()
        }
    }
}
