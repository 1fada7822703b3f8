package app.ui.login

import androidx.lifecycle.viewModelScope
import app.core.feature.auth.result.model.LoginErrorStatus
import app.auth.journey.JourneyController
import app.biometrics.BiometricsRepository
import app.ui.contract.MviViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch
import timber.log.Timber

// This file shows part of the class LoginViewModel. This part holds the biometrics check,
// the username and password handling, and the state and effect updates the view model applies.
// Members used here, declared in other parts:
//   private fun loginWithToken(loginTokenDTO: LoginTokenDTO)
//   private fun login(username: String, password: String, isBiometricsLogin: Boolean)
//   private fun clearBiometricsState()
//   private fun clearSessionState()
//   private fun resumeJourney()
//   private suspend fun biometricLogin()
//   private fun applyInformationState(response: JourneyStepData, state: LoginContract.State): LoginContract.State
class LoginViewModel(
    private val biometricsUseCase: BiometricsRepository,
    private val oidcUseCase: JourneyController,
) : MviViewModel<LoginContract.Event, LoginContract.State, LoginContract.LoginEffect>() {

    override fun handleEvent(event: LoginContract.Event) {
        when (event) {
            is LoginContract.Event.CheckBiometrics -> viewModelScope.launch { checkBiometrics() }
            is LoginContract.Event.CheckBiometricsDone -> checkBiometricsDone()

            is LoginContract.Event.ClearErrorMessage -> clearErrorMessage()
            is LoginContract.Event.ClearSuccessMessage -> clearSuccessMessage()
            is LoginContract.Event.UsernameChanged -> setUsernameState(event)
            is LoginContract.Event.PasswordChanged -> setPasswordState(event)
            is LoginContract.Event.AnimateChanged -> setAnimateState(event)
            is LoginContract.Event.CheckedChanged -> setCheckedState(event)
            is LoginContract.Event.InformationReceived -> handleInformation(event.response)

            is LoginContract.Event.Initialize -> setState { copy(initializationState = LoginContract.InitializationState.INITIALIZING) }
            is LoginContract.Event.ContinueWithBiometricsClicked -> setState { copy(continueButtonStartedByBiometrics = true) }
            is LoginContract.Event.LoginWithCredentialsClicked -> loginWithCredentials()
            is LoginContract.Event.LoginTokenReceived -> loginWithToken(event.loginTokenDTO)

            // Each click flips the current visibility, so two clicks restore the original state.
            LoginContract.Event.OptionsToggleClicked -> setState { copy(optionsVisible = optionsVisible.not()) }
            LoginContract.Event.RegisterUserClicked -> setEffect { LoginContract.LoginEffect.Command.RouteSignUp }
            LoginContract.Event.ForgotPasswordClicked -> setEffect { LoginContract.LoginEffect.Command.RouteForgotPassword }
            // Login first submits the username alone; the password is not sent on this path.
            LoginContract.Event.LoginClicked -> handleGetUsername()

            LoginContract.Event.UsernameRetrievalSuccess -> setEffect { LoginContract.LoginEffect.Navigation.NavigateBack }
            LoginContract.Event.BackPressed -> setEffect { LoginContract.LoginEffect.Command.RouteBack }
            LoginContract.Event.SetLoadingOn -> setState { copy(isLoading = true) }
            LoginContract.Event.SetLoadingOff -> setState { copy(isLoading = false) }
            LoginContract.Event.ShowSuccess -> setState { copy(showSuccessState = true) }
            LoginContract.Event.ShowError -> setState { copy(showLoginError = true) }
            is LoginContract.Event.Unauthorized -> setEffect { LoginContract.LoginEffect.Command.RouteWithMessage(message = StringDecoder.decode("Y5o6O")) }

            // These events are accepted but need no action in this part of the view model.
            LoginContract.Event.NothingToDo,
            is LoginContract.Event.CodeSubmitted,
            is LoginContract.Event.OidcCallCompleted,
            is LoginContract.Event.OidcFailure,
            is LoginContract.Event.OidcSuccess,
            is LoginContract.Event.RequirementsDetermined,
            -> Unit
        }
    }

    private fun clearErrorMessage() = setState { copy(errorMessage = null) }

    private fun clearSuccessMessage() = setState { copy(successMessage = null) }

    private fun handleGetUsername() {
        // Both callbacks answer by posting events rather than changing state directly, so success
        // and failure go back through handleEvent.
        oidcUseCase.submitUsername(
            username = viewState.value.username,
            onSuccess = { data -> setEvent(LoginContract.Event.InformationReceived(data)) },
            onError = { message ->
                setEvent(LoginContract.Event.OidcFailure(message))
            }
        )
    }

    private fun loginWithCredentials() {
        // The false flag marks this as a credential login, not a biometric one.
        login(viewState.value.username, viewState.value.password, false)
    }

    /**
     * Publishes device support before reading the setup and enabled flags, so the UI can react to
     * availability even if the later checks are slow.
     */
    private suspend fun checkBiometrics() {
        val isSupported: Boolean = biometricsUseCase.isDeviceBiometricsAvailable()
        setState { copy(isDeviceBiometricsAvailable = isSupported) }
        val isSetup: Boolean = biometricsUseCase.isDeviceBiometricsSetup()
        val isEnabled: Boolean = biometricsUseCase.isBiometricsEnabled()
        // Biometrics stay enabled in the app only while the device still has them set up
        if (!isSetup && isEnabled) {
            biometricsUseCase.disableBiometrics()
        }
    }

    private fun checkBiometricsDone() {
        // The flag acts as a one-shot guard: the first completion starts a biometric login and
        // sets it, any later completion only clears biometrics state.
        if (viewState.value.continueButtonStartedByBiometrics.not()) {
            setState { copy(isLoading = false, continueButtonStartedByBiometrics = true) }
            // The old session is cleared before the biometric login runs, so that login starts
            // with no leftover session data.
            clearSessionState()
            viewModelScope.launch {
                biometricLogin()
            }
        } else {
            clearBiometricsState()
        }
    }

    private fun setAnimateState(event: LoginContract.Event.AnimateChanged) {
        setState {
            copy(animate = event.animate)
        }
    }

    private fun setCheckedState(event: LoginContract.Event.CheckedChanged) {
        setState {
            copy(rememberMe = event.isChecked)
        }
    }

    private fun setPasswordState(event: LoginContract.Event.PasswordChanged) {
        setState {
            // The password is stored as typed, without trimming, and editing hides any earlier
            // password error.
            copy(password = event.password, showPasswordError = false)
        }
    }

    private fun setUsernameState(event: LoginContract.Event.UsernameChanged) {
        setState {
            // Stored trimmed, so a later username submit or credential login never sees
            // surrounding whitespace; editing also hides any earlier username error.
            copy(username = event.username.trim(), showUsernameError = false)
        }
    }

    /**
     * A null type is still logged by string concatenation, and the user sees the generic error
     * with loading stopped.
     */
    private fun handleUnknownStep(type: String?) {
        Timber.d(StringDecoder.decode("Y5oFH") + type)
        setState {
            copy(
                isLoading = false,
                errorMessage = LoginErrorStatus.OIDC_GENERIC_ERROR
            )
        }
    }

    private fun handleInformation(response: JourneyStepData) {
        val isDebugMenuAllowed = viewState.value.isDebugMenuAllowed
        // With the debug menu allowed, the step data is folded into the state for display;
        // otherwise the journey continues without showing it.
        if (isDebugMenuAllowed) {
            setState {
                applyInformationState(
                    response = response,
                    state = this
                )
            }
        } else {
            resumeJourney()
        }
    }
}
