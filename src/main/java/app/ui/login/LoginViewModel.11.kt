package app.ui.login

import androidx.lifecycle.viewModelScope
import app.biometrics.BiometricsRepository
import com.example.app.data.login.LoginRepository
import app.auth.journey.JourneyController
import app.ui.contract.MviViewModel
import runtime.strings.StringDecoder
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val loginRepository: LoginRepository,
    private val journeyController: JourneyController,
    private val biometricsRepository: BiometricsRepository
) : MviViewModel<LoginContract.Event, LoginContract.State, LoginContract.LoginEffect>() {
    override fun handleEvents(event: LoginContract.Event) {
        when (event) {
            is LoginContract.Event.UsernameChanged -> handleUsernameChanged(event)
            is LoginContract.Event.ForgotPasswordClicked -> handleForgotPasswordClicked()
            is LoginContract.Event.ForgotUsernameClicked -> handleForgotUsernameClicked()
            is LoginContract.Event.PasswordChanged -> handlePasswordChanged(event)
            is LoginContract.Event.AnimateChanged -> handleAnimateChanged(event)
            is LoginContract.Event.AnimateDelayed -> handleAnimateDelayed(event)
            is LoginContract.Event.CheckedChanged -> handleCheckedChanged(event)
            LoginContract.Event.VersionCheckRequested -> handleVersionCheckRequested()
            is LoginContract.Event.LoginTokenReceived -> handleLoginTokenReceived(event)
            LoginContract.Event.ClearError -> handleClearError()
            LoginContract.Event.ClearMessage -> handleClearMessage()
            LoginContract.Event.HideLoading -> handleHideLoading()
            is LoginContract.Event.SwitchEnvironment -> handleSwitchEnvironment(event)
            is LoginContract.Event.SwitchMosaic -> handleSwitchMosaic(event)
            LoginContract.Event.ResetSubmit -> handleResetSubmit()
            LoginContract.Event.Logout -> handleLogout()
            LoginContract.Event.ShowSetup -> handleShowSetup()
            is LoginContract.Event.BiometricResult -> handleBiometricResult(event)
            LoginContract.Event.ShowPasskey -> handleShowPasskey()
            LoginContract.Event.ClearFields -> handleClearFields()
            LoginContract.Event.ClearPassword -> handleClearPassword()
            LoginContract.Event.ClearAll -> handleClearAll()
            LoginContract.Event.ResetAnimation -> handleResetAnimation()
            LoginContract.Event.ShowEffect -> handleShowEffect()
            LoginContract.Event.ForgotPasswordNav -> handleForgotPasswordNav()
            LoginContract.Event.Continue -> handleContinue()
            LoginContract.Event.PasskeyAuth -> handlePasskeyAuth()
            LoginContract.Event.ShowError -> setEffect {
                LoginContract.LoginEffect.ShowError
            }
            LoginContract.Event.ResetState2 -> handleResetState2()
            LoginContract.Event.ShowEffect2 -> handleShowEffect2()
            LoginContract.Event.Resume -> handleResume()
            LoginContract.Event.ContinueNo -> handleContinueNo()
            is LoginContract.Event.OidcSuccess,
            is LoginContract.Event.OidcFailure,
            is LoginContract.Event.OidcOther -> handleOidcEvent(event)
            LoginContract.Event.CancelPasskey -> handleCancelPasskey()
            LoginContract.Event.StartPasskey -> handleStartPasskey()
            is LoginContract.Event.OidcInit -> handleOidcInit(event)
            LoginContract.Event.Unknown -> setEffect { LoginContract.LoginEffect.ShowUnknown }
        }
    }

    private fun handleUsernameChanged(event: LoginContract.Event.UsernameChanged) {
        setState {
            copy(
                username = event.value,
                error = null
            )
        }
        // The order matters. The username is stored first, so the submit and validity updates
        // below read the new value.
        updateSubmitEnabled()
        updateUsernameValidity()
        // Password validity is only recomputed while the password field is visible.
        if (viewState.value.showPasswordTextField) {
            updatePasswordValidity()
        }
    }

    private fun handleForgotPasswordClicked() {
        // disableBiometrics finishes before the URL is fetched, so the navigation effect is only
        // sent after biometrics are off.
        viewModelScope.launch {
            // Biometric login is switched off before the reset page opens.
            biometricsRepository.disableBiometrics()
            val url = loginRepository.getForgotPasswordUrl()
            setEffect { LoginContract.LoginEffect.Navigation.ForgotPasswordNav(url) }
        }
    }

    private fun handleForgotUsernameClicked() {
        viewModelScope.launch {
            analytics.startCustomAction(StringDecoder.decode("Y5ooE"), true)
            val url = loginRepository.getForgotUsernameUrl()
            // The forgot-username URL reuses the ForgotPasswordNav navigation effect.
            setEffect { LoginContract.LoginEffect.Navigation.ForgotPasswordNav(url) }
        }
    }

    private fun handlePasswordChanged(event: LoginContract.Event.PasswordChanged) {
        setState {
            copy(
                password = event.value,
                error = null
            )
        }
        updateSubmitEnabled()
    }

    private fun handleAnimateChanged(event: LoginContract.Event.AnimateChanged) {
        setState {
            copy(
                animateUsername = event.animate,
                error = null
            )
        }
    }

    private fun handleAnimateDelayed(event: LoginContract.Event.AnimateDelayed) {
        viewModelScope.launch {
            // A 1 ms suspension moves this state write to a later dispatch than the current event,
            // so it lands after whatever state the current frame sets.
            delay(1)
            setState {
                copy(animateUsername = event.animate)
            }
        }
    }

    private fun handleCheckedChanged(event: LoginContract.Event.CheckedChanged) {
        setState {
            copy(
                isRemembered = event.isChecked,
                error = null
            )
        }
        // Unchecking "remember" also overwrites the stored remembered username in the background.
        // Checking it stores nothing here.
        if (!event.isChecked) {
            viewModelScope.launch {
                loginRepository.setRememberedUsername(StringDecoder.decode("Y5oo9"))
            }
        }
    }

    private fun handleVersionCheckRequested() {
        // The effect is built inside a lambda passed to versionCheck, so SubmitToLogin is only
        // emitted if versionCheck calls it.
        versionCheck {
            LoginContract.LoginEffect.SubmitToLogin
        }
    }

    private fun handleLoginTokenReceived(event: LoginContract.Event.LoginTokenReceived) {
        // The token and context are captured now, and the PKCE login effect is only produced
        // through versionCheck.
        versionCheck {
            LoginContract.LoginEffect.StartPKCELogin(
                token = event.token,
                context = event.context
            )
        }
    }

    private fun handleClearError() {
        setState {
            copy(error = null)
        }
    }

    private fun handleClearMessage() {
        setState {
            copy(errorMessage = null)
        }
    }

    private fun handleHideLoading() {
        setState {
            copy(
                isLoading = false,
                isSubmitting = false
            )
        }
    }

    private fun handleSwitchEnvironment(event: LoginContract.Event.SwitchEnvironment) {
        switchEnvironment(event.environment)
    }

    private fun handleSwitchMosaic(event: LoginContract.Event.SwitchMosaic) {
        switchMosaicEnvironment(event.mosaicEnvironment)
    }

    private fun handleResetSubmit() {
        setState {
            copy(
                isSubmitting = false,
                isUsernameSubmitted = false
            )
        }
    }

    private fun handleLogout() {
        clearSession()
    }

    private fun handleShowSetup() {
        // The ShowSetup effect is queued before the state marks consent, so a collector may react
        // before isPasskeyConsent becomes true.
        setEffect { LoginContract.LoginEffect.ShowSetup }
        setState {
            copy(
                isSubmitting = false,
                isPasskeyConsent = true
            )
        }
    }

    private fun handleBiometricResult(event: LoginContract.Event.BiometricResult) {
        authenticateWithBiometrics(event.cipher)
    }

    private fun handleShowPasskey() {
        setEffect {
            LoginContract.LoginEffect.ShowPasskey
        }
    }

    /**
     * This returns the form to its first step. The password field is hidden, submission flags are
     * reset, and the submit button is disabled, then the ShowCleared effect follows.
     */
    private fun handleClearFields() {
        setState {
            copy(
                username = "",
                password = "",
                showPasswordTextField = false,
                acceptsValidUsername = false,
                isUsernameSubmitted = false,
                isSubmitting = false,
                isSubmitButtonEnabled = false,
                error = null
            )
        }
        setEffect {
            LoginContract.LoginEffect.ShowCleared
        }
    }

    private fun handleClearPassword() {
        setState {
            copy(password = "")
        }
    }

    /**
     * Only the text is cleared here. Visibility, validity and submit flags keep their current
     * values.
     */
    private fun handleClearAll() {
        setState {
            copy(
                username = "",
                password = ""
            )
        }
    }

    private fun handleResetAnimation() {
        setState {
            copy(animateUsername = false)
        }
    }

    private fun handleShowEffect() {
        setEffect {
            LoginContract.LoginEffect.ShowDefault
        }
    }

    /**
     * Loading and submit flags are reset at once. The navigation effect waits until the URL is
     * fetched, without touching biometrics, unlike handleForgotPasswordClicked.
     */
    private fun handleForgotPasswordNav() {
        setState {
            copy(
                isSubmitting = false,
                isLoading = false,
                isUsernameSubmitted = false,
                error = null
            )
        }
        viewModelScope.launch {
            val url = loginRepository.getForgotPasswordUrl()
            setEffect { LoginContract.LoginEffect.Navigation.ForgotPasswordNav(url) }
        }
    }

    private fun handleContinue() {
        // The effect is emitted first, then the passkey setup dialog is closed.
        setEffect { LoginContract.LoginEffect.NavigateToResume }
        setState {
            copy(showPasskeySetupDialog = false)
        }
    }

    private fun handlePasskeyAuth() {
        // isSubmitting is set synchronously before the suspending setup starts, so the UI shows
        // progress at once.
        setState {
            copy(isSubmitting = true)
        }
        viewModelScope.launch {
            runPasskeySetup()
        }
    }

    private fun handleResetState2() {
        setState {
            copy(isSubmitting = false)
        }
    }

    private fun handleShowEffect2() {
        setEffect {
            LoginContract.LoginEffect.ShowEffect
        }
    }

    private fun handleResume() {
        resumeJourney()
    }

    private fun handleContinueNo() {
        // canResume = false makes login continue without resuming.
        continueLogin(canResume = false)
    }

    private fun handleOidcEvent(event: LoginContract.Event) {
        // Only a failure yields an error. A non-blank error wins, otherwise a non-blank
        // errorDescription, otherwise null. For example, error = " " with errorDescription =
        // "denied" resolves to "denied".
        val resolvedError = (event as? LoginContract.Event.OidcFailure)?.let {
            it.error
                ?.takeIf(String::isNotBlank)
                ?: it.errorDescription
                ?.takeIf(String::isNotBlank)
        }

        // errorEvent is always cleared here, and error is overwritten even on success, where
        // resolvedError is null, so an earlier failure message does not survive a later OIDC
        // result.
        setState {
            copy(
                errorEvent = null,
                error = resolvedError
            )
        }

        // Only OidcSuccess carries an otpResponse. Failure and OidcOther send null here, and an
        // unresolved error is sent as an empty string.
        val otpResponse = (event as? LoginContract.Event.OidcSuccess)?.otpResponse
        setEffect {
            LoginContract.LoginEffect.OIDCResponse(
                otpResponse = otpResponse,
                error = resolvedError.orEmpty()
            )
        }
    }

    private fun handleCancelPasskey() {
        cancelPasskeySetup()
    }

    private fun handleStartPasskey() {
        startNewPasskeySetup()
    }

    private fun handleOidcInit(event: LoginContract.Event.OidcInit) {
        // Init runs at most once: any state other than NOT_INITIALIZED, including INITIALIZING
        // while an earlier call is still suspended, returns early so a repeated OidcInit event
        // cannot start a second initialize.
        if (viewState.value.oidcSdkInitState != LoginContract.InitializationState.NOT_INITIALIZED) {
            return
        }
        // The state moves to INITIALIZING before the coroutine launches, so the guard above
        // already sees it on the next event. If initialize throws, the state stays INITIALIZING
        // and later OidcInit events are ignored.
        setState { copy(oidcSdkInitState = LoginContract.InitializationState.INITIALIZING) }
        viewModelScope.launch {
            journeyController.initialize(event.context)
            setState { copy(oidcSdkInitState = LoginContract.InitializationState.INITIALIZED) }
        }
    }
}
