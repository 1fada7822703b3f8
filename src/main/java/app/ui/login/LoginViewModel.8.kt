package app.ui.login

import androidx.lifecycle.viewModelScope
import app.client.data.remote.api.session.model.response.AuthStatusResponse
import app.core.feature.auth.result.model.AppVersionStatus
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.auth.login.result.model.state.ErrorCode
import app.biometrics.BiometricsRepository
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.ui.contract.MviViewModel
import java.util.Locale
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val biometricsUseCase: BiometricsRepository,
    private val oidcUseCase: JourneyController
) : MviViewModel<LoginContract.Event, LoginContract.State2, LoginContract.LoginEffect>() {

    /**
     * Returns the first LoginErrorStatus whose status equals the given code and hides the loader;
     * throws NoSuchElementException when no entry matches.
     */
    private fun stateWithErrorStatus(status: Int, state: LoginContract.State2): LoginContract.State2 {
        for (errorStatus in LoginErrorStatus.entries) {
            if (errorStatus.status == status) {
                return state.copy(isShowLoader = false, errorStatus = errorStatus)
            }
        }
        throw NoSuchElementException(StringDecoder.decode("Y5oFx"))
    }

    private fun startNewPasskeySetup() {
        // The loader is shown and the dialog hidden before the setup call, so its result arrives
        // as an OidcSuccess or OidcFailure event.
        setState {
            copy(isShowLoader = true, showPasskeySetupDialog = false)
        }
        oidcUseCase.setupNewPasskey(
            onSuccess = { data -> setEvent(LoginContract.Event.OidcSuccess(data)) },
            onFailure = { error -> setEvent(LoginContract.Event.OidcFailure(error)) }
        )
    }

    /**
     * Error codes are matched in order and the first match wins; a null code or one matching no
     * branch falls back to handleOidcError with the response message, or the default message when
     * that is null.
     */
    private fun handleLoginError(response: AuthStatusResponse) {
        val defaultErrorMessage = StringDecoder.decode("Y5oFC")
        val errorCode = response.jsonData?.errorCode
        if (errorCode == null) {
            handleOidcError(response.errorMessage ?: defaultErrorMessage)
        }
        else if (errorCode == ErrorCode.LOGIN_USER_DOES_NOT_EXIST.code) {
            resetLoginFlow()
            setState { copy(errorStatus = LoginErrorStatus.OIDC_INVALID_PASSWORD) }
        }
        else if (errorCode == ErrorCode.LOGIN_IS_LOCKED.code || errorCode == ErrorCode.SELFIE_IDV_SUCCEEDED_BUT_CHECK_FAILED.code || errorCode == ErrorCode.USER_LOCK.code)
            onLoginFailed(LoginErrorStatus.OIDC_TEMPORARILY_LOCKED)

        else if (errorCode == ErrorCode.LOGIN_COMPROMISED_PASSWORD.code)
            handleCompromisedPassword()

        else if (errorCode == ErrorCode.LOGIN_PASSWORD_FAILS_COMPLEXITY_CHECK.code || errorCode == ErrorCode.LOGIN_PASSWORD_EXPIRED.code)
            handlePasswordChangeFailure()

        else if (errorCode == ErrorCode.LOGIN_PASSKEY_AUTHENTICATION_FAIL.code)
            onLoginFailed(LoginErrorStatus.OIDC_PASSKEY_AUTHENTICATION_FAIL)

        else if (errorCode == ErrorCode.PUSH_NOTIFICATION_NOT_APPROVED.code || errorCode == ErrorCode.PASSKEY_AUTHENTICATION_FAILED_FOR_PUSH_NOTIFICATION.code)
            clearLoginErrors()

        else if (errorCode == ErrorCode.SELFIE_IDV_FAILED.code || errorCode == ErrorCode.LOGIN_IS_FROZEN.code)
            onLoginFailed(LoginErrorStatus.OIDC_FULLY_LOCKED)

        else if (errorCode == ErrorCode.PASSKEY_AUTHENTICATION_CANCELLED.code)
            resetLoginFlow()

        else {
            handleOidcError(response.errorMessage ?: defaultErrorMessage)
        }
    }

    // Looks the header up by its exact, upper-case and lower-case key.
    private fun hasMatchingHeader(headers: Map<String, String>? = null): Boolean {
        if (headers == null) return false

        val key = StringDecoder.decode("Y5o6g")
        val value = headers[key]
            ?: headers[key.uppercase()]
            ?: headers[key.lowercase(Locale.getDefault())]

        // A null value means no header form matched, so the result is false; otherwise the match
        // is a case-insensitive substring test.
        return value?.contains(StringDecoder.decode("Y5o62"), ignoreCase = true) ?: return false
    }

    private fun checkVersionThenLogin(postVersionCheckLoginCall: () -> Unit) {
        viewModelScope.launch {
            val needsUpdateCheckForLogin = appUpdateChecker.isUpdatesCheckNeededForLogin()
            // When no check is needed the login call runs at once, without showing the loader.
            if (!needsUpdateCheckForLogin) {
                postVersionCheckLoginCall()
                return@launch
            }
            setState { copy(isShowLoader = true) }
            // The loader is cleared on REQUIRED_APP_VERSION_UPDATE and CHECK_FAILED, where login
            // stops; OS_NOT_SUPPORTED shows its dialog but still goes on to log in.
            when (appUpdateChecker.checkForVersionUpdates()) {
                AppVersionStatus.REQUIRED_APP_VERSION_UPDATE -> {
                    setState {
                        copy(
                            isShowLoader = false,
                            showAppVersionDialog = true
                        )
                    }
                }
                // Loader stays as set above, since the login call that follows owns it.
                AppVersionStatus.OS_NOT_SUPPORTED -> {
                    setState {
                        copy(showOsVersionDialog = true)
                    }
                    postVersionCheckLoginCall()
                }
                AppVersionStatus.CHECK_FAILED -> {
                    setState { copy(isShowLoader = false, isLimitExceeded = true) }
                }
                AppVersionStatus.NO_UPDATES -> {
                    postVersionCheckLoginCall()
                }
            }
        }
    }

    private fun handleTriggerAction(response: AuthStatusResponse) {
        // A fallback action name is used when the response carries no app data or action name.
        val action = response.appData?.actionName ?: StringDecoder.decode("Y5o6l")
        oidcUseCase.performAction(
            action = action,
            onSuccess = { data -> setEvent(LoginContract.Event.OidcSuccess(data)) },
            onFailure = { error -> setEvent(LoginContract.Event.OidcFailure(error)) }
        )
    }

    private suspend fun saveRememberedUsername() {
        val isRememberMe = viewState.value.isRememberMe
        // When remember-me is off, a fixed value is stored in place of the typed username.
        val username = if (viewState.value.isRememberMe) viewState.value.username else StringDecoder.decode("Y5o5M")
        loginUseCase.setRememberedUsername(username)
        val state = if (isRememberMe) StringDecoder.decode("Y5o5m") else StringDecoder.decode("Y5o5V")
        analytics.startCustomAction(StringDecoder.decode("Y5o5i") + state, confirmed = true)
    }

    private fun clearEffect() {
        // Replaces the last effect with a no-op so it is not handled again.
        setEffect { LoginContract.LoginEffect.Command.NoOpEffect }
    }

    private suspend fun checkBiometricLogin() {
        val isDeviceBiometricsSetUp = biometricsUseCase.isDeviceBiometricsSetup()
        val isBiometricsEnabled = biometricsUseCase.isBiometricsEnabled()
        // The cipher is fetched only when device biometrics are set up and enabled, on a fresh app
        // start, and with neither the rooted-device dialog nor a mobile-approve request showing.
        if (isDeviceBiometricsSetUp && isBiometricsEnabled && loginUseCase.isFreshAppStart() &&
            !viewState.value.showDeviceRootedDialog &&
            !viewState.value.isMobileApproveRequestReceived) {
            val fingerPrintExceptionKey = biometricsUseCase.getBiometricCipher(deleteEnrolledBiometrics = false)
            // A null cipher leaves the state unchanged.
            if (fingerPrintExceptionKey != null)
                setState {
                    bindCipherToState(fingerPrintExceptionKey, this)
                }
        }
    }
}
