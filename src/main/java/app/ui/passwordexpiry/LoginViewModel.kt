/*
 * Drives the login screen through the MVI base class. State begins with the same decoded text in
 * both fields, and the init block then replaces it with the version name and current year. Each UI
 * event becomes a navigation effect. The forgot-password address is fetched in a coroutine, so
 * that effect is emitted after handleEvents returns, while the help and back effects are emitted
 * at once.
 */
package app.ui.passwordexpiry

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.biometrics.BiometricsRepository
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.ui.common.TextFormatter
import app.ui.contract.MviViewModel
import app.ui.passwordexpiry.LoginContract.LoginEffect
import app.ui.passwordexpiry.LoginContract.LoginEffect.NavigationEffect
import app.ui.passwordexpiry.LoginContract.LoginEvent
import app.ui.passwordexpiry.LoginContract.LoginState
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val biometricsUseCase: BiometricsRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<LoginEvent, LoginState, LoginEffect>(analytics, savedStateHandle) {

    init {
        // runIfUiNotRestored keeps the version and year from being set again for the same saved state.
        runIfUiNotRestored {
            setState {
                copy(
                    versionName = loginUseCase.versionName,
                    currentYear = TextFormatter.getCurrentYear().toString()
                )
            }
        }
        // Biometrics are disabled each time this view model is created, unlike the state setup
        // above, which is wrapped in runIfUiNotRestored.
        viewModelScope.launch {
            biometricsUseCase.disableBiometrics()
        }
    }

    override fun setInitialState(): LoginState {
        // This decoded text only fills both fields until the init block overwrites them, unless
        // the state is being restored.
        val initialText = StringDecoder.decode("YF2G")
        return LoginState(initialText, initialText)
    }


    override fun handleEvents(event: LoginEvent) {
        when (event) {
            LoginEvent.ForgotPasswordClicked -> {
                viewModelScope.launch {
                    // A null address becomes an empty string, so NavigateToUrl is still emitted
                    // rather than the click being dropped.
                    val url = loginUseCase.getForgotPasswordUrl().orEmpty()
                    setEffect { NavigationEffect.NavigateToUrl(url) }
                }
            }

            // The builder functions are passed by reference, so the effect is built only when
            // setEffect calls them.
            LoginEvent.HelpClicked -> setEffect(::helpEffect)
            LoginEvent.BackClicked -> setEffect(::backEffect)
        }
    }


    private fun helpEffect(): LoginEffect {
        // Unlike forgot-password, the help address comes from a fixed decoded string rather than
        // from the login use case.
        return NavigationEffect.NavigateToUrl(StringDecoder.decode("YF2I"))
    }

    private fun backEffect(): LoginEffect {
        return NavigationEffect.NavigateBack
    }

}
