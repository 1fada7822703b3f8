/*
 * Drives the splash screen: each click event becomes a one-shot navigation effect, and the state
 * holds the version name and year shown on screen. setInitialState supplies placeholder text
 * first, and the init block then replaces both fields by copying that state, so the real values
 * come from the login use case and the current year.
 */
package app.ui.maintenance

import androidx.lifecycle.SavedStateHandle

import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.ui.common.TextFormatter
import app.ui.contract.MviViewModel
import app.ui.maintenance.SplashContract.SplashEffect
import app.ui.maintenance.SplashContract.SplashEvent
import app.ui.maintenance.SplashContract.SplashState

import runtime.strings.StringDecoder

class SplashViewModel(
    private val loginUseCase: LoginUseCase,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<SplashEvent, SplashState, SplashEffect>(analytics, savedStateHandle) {
    init {
        setState {
            copy(
                versionName = loginUseCase.versionName,
                currentYear = TextFormatter.getCurrentYear().toString()
            )
        }
    }

    override fun handleEvents(event: SplashEvent) {
        when (event) {
            SplashEvent.CloseClickEvent -> {
                setEffect { SplashEffect.NavigationEffect.CloseScreenEffect }
            }

            SplashEvent.LinkClickEvent -> {
                // The URL is decoded on each click rather than kept in the state.
                setEffect { SplashEffect.NavigationEffect.OpenUrlEffect(StringDecoder.decode("Y575")) }
            }
        }
    }

    override fun setInitialState(): SplashState {
        // The same decoded text fills both fields until the init block overwrites them.
        val initialText = StringDecoder.decode("Y57M")
        return SplashState(
            initialText,
            initialText
        )
    }
}
