/*
 * Runs the login screen: it fills the state with the app version and current year, turns the three
 * button clicks into navigation effects and turns off biometric sign-in when created. Clicks enter
 * through handleEvents and leave only as effects. No event changes the state after init sets it.
 */
package app.ui.passwordcheck

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.biometrics.BiometricsRepository
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.ui.common.TextFormatter
import app.ui.contract.MviViewModel
import app.ui.passwordcheck.LoginContract.LoginEffect
import app.ui.passwordcheck.LoginContract.LoginEffect.Navigation
import app.ui.passwordcheck.LoginContract.LoginEvent
import app.ui.passwordcheck.LoginContract.LoginState
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val biometricsUseCase: BiometricsRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<LoginEvent, LoginState, LoginEffect>(analytics, savedStateHandle) {

    override fun setInitialState(): LoginState {
        // Both fields start from the same decoded value until init swaps in the real version and
        // year.
        val initialValue = StringDecoder.decode("YFSO")
        return LoginState(
            versionName = initialValue,
            currentYear = initialValue
        )
    }

    init {
        runIfUiNotRestored {
            setState {
                copy(
                    versionName = loginUseCase.versionName,
                    currentYear = TextFormatter.getCurrentYear().toString()
                )
            }
        }

        // Biometric sign-in is switched off whenever this screen is created.
        viewModelScope.launch {
            biometricsUseCase.disableBiometrics()
        }
    }

    override fun handleEvents(event: LoginEvent) {
        when (event) {
            LoginEvent.BackClick -> {
                setEffect { Navigation.Back }
            }
            LoginEvent.ForgotPasswordClick -> {
                // The forgot-password URL comes from the use case inside a coroutine, so its
                // effect can be sent after an effect from a later, immediate click.
                viewModelScope.launch {
                    // A null URL becomes an empty string, so an OpenUrl effect is still sent when
                    // no URL is known.
                    val url = loginUseCase.getForgotPasswordUrl().orEmpty()
                    setEffect { Navigation.OpenUrl(url = url) }
                }
            }
            LoginEvent.HelpClick -> {
                // Unlike the forgot-password link, the help link is a fixed decoded string and is
                // sent at once.
                setEffect { Navigation.OpenUrl(StringDecoder.decode("YFSr")) }
            }
        }
    }
}
