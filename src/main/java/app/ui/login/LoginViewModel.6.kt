package app.ui.login

import androidx.lifecycle.viewModelScope
import com.example.app.core.lifecycle.AppBackgroundEventHandler
import app.client.data.remote.api.session.model.response.JourneyStepData
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiError
import com.app.auth.login.result.model.state.PhoneNumbers
import com.example.app.domain.biometrics.BiometricsUseCase
import app.client.core.domain.login.LoginFlow as LoginUseCase
import com.example.app.domain.login.oidc.OidcUseCase
import app.ui.contract.MviViewModel
import app.ui.login.LoginContract.Event
import app.ui.login.LoginContract.LoginEffect
import app.ui.login.LoginContract.LoginEffect.Command
import kotlin.system.exitProcess
import kotlinx.coroutines.launch
import timber.log.Timber
import runtime.strings.StringDecoder

class LoginViewModel(
    private val loginUseCase: LoginUseCase,

    private val biometricsUseCase: BiometricsUseCase,

    private val appBackgroundEventHandler: AppBackgroundEventHandler,

    private val oidcUseCase: OidcUseCase
) : MviViewModel<LoginContract.Event, LoginContract.State, LoginContract.LoginEffect>() {

    private fun handleEvent(event: Event) {
        when (event) {
            is Event.MobileApproveRequest -> handleMobileApproveRequest(event.authReqIdData)
            is Event.OidcFailure -> handleOidcError(event.errorMessage)
            is Event.OidcSuccess -> routeJourneyResponse(event.response)
        }
    }

    private fun login(
        username: String,
        password: String,
        isBiometricsLogin: Boolean
    ) {
        analytics.startCustomAction(
            if (isBiometricsLogin) {
                StringDecoder.decode("Y5o6d")
            } else {
                StringDecoder.decode("Y5o6s")
            },
            true
        )
        viewModelScope.launch {
            // Timestamps and app data are reset before credentials are checked, so they are
            // cleared even when login then stops on missing credentials.
            memberProfileRepository.setResendEmailVerificationTimestamp(0)
            memberProfileRepository.setSendNewOtpRestestForPhoneNumberVerificationTimestamp(0)
            appDataCleaner.clearAppData()
            // Biometric login skips the check on typed username and password; the check reads
            // viewState, not the username and password arguments.
            if (isBiometricsLogin || (loginUseCase.isNotEmpty(viewState.value.username) &&
                    loginUseCase.isNotEmpty(viewState.value.password))
            ) {
                clearErrors()

                // With OIDC on, the passed credentials are not used.
                if (viewState.value.useOidc) {
                    startOidcLogin()
                } else {
                    startLogin(username, password, isBiometricsLogin)
                }
            } else {
                showMissingCredentials()
            }
        }
    }

    private fun updateSubmitEnabled() {
        setState {
            copy(
                enableSubmit = viewState.value.username.isNotEmpty()
            )
        }
    }

    private fun switchEnvironment(environment: String) {
        Timber.d(StringDecoder.decode("Y5o60") + environment)
        viewModelScope.launch {
            environmentSettings.setCurrentEnvironment(environment)
            setState {
                copy(
                    navigateToNextScreen = false,
                    isLoading = false,
                    currentEnvTag = environment
                )
            }
            // The process ends right after saving the environment, so the state update only
            // matters until exit; the new environment takes effect on the next start.
            exitProcess(0)
        }
    }

    private fun saveContactInfo(response: JourneyStepData) {
        val contactInfo = PhoneNumbers(response.appData?.phoneNumbers)
        oidcUseCase.setContactInfo(contactInfo)
    }

    private suspend fun resetBiometricsIfNeeded() {
        // Does nothing until a successful login has stored its info in state.
        viewState.value.successfulLoginInfo?.let { loginInfo ->
            biometricsUseCase.resetBiometricsIfDifferentUserLoggedIn(
                loginInfo.deviceId ?: StringDecoder.decode("Y5o6N")
            )
            // Order matters: a frozen account wins over KBA, KBA over MFA, and only when none
            // apply is the remembered-device check reached.
            when {
                loginInfo.isAccountFrozen -> {
                    handleTimeout()
                }

                loginInfo.isKbaNeeded -> {
                    showKbaScreen()
                }

                loginInfo.isMfaNeeded -> {
                    emitSuccessEffect()
                }

                // A known device without remember-device-for-MFA finishes login directly and skips
                // the biometrics prompt.
                loginInfo.deviceId != null && !loginUseCase.getRememberDeviceForMfa() -> {
                    emitSuccessEffect()
                }
                else -> {
                    when {
                        // After an earlier biometrics error the prompt is shown again, whatever
                        // the use case would decide.
                        viewState.value.hasBiometricsErrorShown -> {
                            showBiometricsPrompt()
                        }
                        biometricsUseCase.shouldSuccessfulLoginNavigateToBiometricsScreen() -> {
                            showBiometricsPrompt()
                        }
                        else -> {
                            closeScreen()
                        }
                    }
                }
            }
        }
    }

    private fun resetAndNavigate() {
        setState {
            // Clearing the flag before emitting Navigate stops a later state collection from
            // navigating again.
            copy(
                navigateToNextScreen = false
            )
        }
        setEffect { LoginEffect.Command.Navigate }
    }

    /**
     * Handles specific API errors, particularly 403 errors for terms acceptance.
     * @param error The ApiError to handle
     * @return false if the login was locked, true otherwise
     */
    private fun handleLoginApiError(error: ApiError): Boolean {
        // A 403 is treated as a terms prompt, not a failure: it clears freshAppStart, shows the
        // dialog and returns true, so the caller does not treat login as locked.
        return when (error.code) {
            403 -> {
                setState { copy(freshAppStart = false, showTnCDialog = true) }
                true
            }
            else -> if (hasHeaderValue(error.headers)) {
                lockLogin()
                false
            } else {
                showError(error)
                true
            }
        }
    }

    private fun showBiometricsPrompt() {
        setEffect { Command.ShowBiometrics }
    }

    private fun handleRetryEffect() {
        setEffect {
            Command.ShowError
        }
    }

    private fun handlePasswordForm(response: JourneyStepData) {
        val errorCode = response.jsonData?.errorCode ?: StringDecoder.decode("Y5oFO")
        // An absent jsonData or errorCode yields the decoded default, and only an empty code
        // continues the form; any non-empty code is routed to handleErrorCode.
        if (errorCode.isEmpty()) {
            onContinueClicked()
        } else {
            handleErrorCode(errorCode)
        }
    }

    private fun handleCompromisedPassword() {
        setEffect { Command.ShowConsent }
    }

    private suspend fun loadRememberedUsername(isFreshAppStart: Boolean) {
        val username = loginUseCase.getRememberedUsername()
        // With no remembered username, state is left unchanged, including freshAppStart.
        if (username.isNotEmpty()) {
            setState {
                copy(
                    freshAppStart = isFreshAppStart,
                    username = username,
                    rememberUsername = true,
                    enableSubmit = true
                )
            }
        }
    }

    private fun handleTimeout() {
        // The timer is stopped before the timeout is shown so it cannot fire a second time.
        appBackgroundEventHandler.stopTimeoutTimer()
        setEffect { Command.ShowTimeout }
    }

    private fun lockLogin() {
        analytics.startCustomAction(StringDecoder.decode("Y5o6f"), true)
        setState {
            copy(
                loginLocked = true
            )
        }
    }
}
