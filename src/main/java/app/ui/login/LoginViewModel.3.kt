package app.ui.login

import androidx.lifecycle.viewModelScope
import runtime.strings.StringDecoder
import app.core.feature.auth.result.model.AuthResult
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.auth.login.result.model.state.CibaData
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.ui.common.TextFormatter
import app.ui.contract.MviViewModel
import javax.crypto.Cipher
import kotlinx.coroutines.launch

class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val oidcUseCase: JourneyController,
) : MviViewModel<LoginContract.Event, LoginContract.State, LoginContract.LoginEffect>() {

    // Reads the stored credentials with the unlocked cipher and continues the login with them.
    private fun loginWithBiometrics(cipher: Cipher) {
        viewModelScope.launch {
            val credentials = biometricsRepository.getBiometricsCredentials(cipher)
            if (credentials != null) {
                val username = credentials.first
                val password = credentials.second
                setState {
                    copy(
                        error = null,
                        errorMessage = null,
                        username = username,
                        password = password,
                        showBiometricsPrompt = false,
                        errorType = null,
                        submitEnabled = true,
                        isBiometricsLogin = true
                    )
                }
                // Which path runs is decided by the state after the version check, not when the
                // prompt returned, so a later change to showPasswordTextField or useOidc takes
                // effect.
                checkVersionAndLogin {
                    if (viewState.value.showPasswordTextField) {
                        if (viewState.value.useOidc) {
                            loginWithOidc()
                        } else {
                            loginWithCredentials(username, password, true)
                        }
                    } else {
                        // Without the password field the flow continues from the username step,
                        // flagged as a biometrics login.
                        handleContinue(true)
                    }
                }
            } else {
                // Missing stored credentials end in a login error with the prompt hidden; the
                // fields stay as they were.
                setState {
                    copy(
                        errorMessage = null,
                        showBiometricsPrompt = false,
                        errorType = LoginContract.ErrorType.LOGIN_ERROR
                    )
                }
            }
        }
    }

    private fun closeScreen() {
        setEffect { LoginContract.LoginEffect.Command.CloseScreen }
    }

    private fun navigateToMember(memberId: String) {
        setEffect { LoginContract.LoginEffect.Command.NavigateToMember(memberId) }
    }

    private fun handleMobileApproveRequest(authReqIdData: CibaData) {
        // Set before any journey check so checkRememberedUser stops auto-continuing once a mobile
        // approve request has arrived.
        if (!viewState.value.isMobileApproveRequestReceived) {
            setState { copy(isMobileApproveRequestReceived = true) }
        }
        if (!viewState.value.isMobileApproveRequestJourneyStarted) {
            // An auth request id already used means its journey must not be started again, so it
            // is only marked as started.
            if (oidcUseCase.hasMobileApproveAuthReqIdBeenUsed(authReqIdData.data[StringDecoder.decode("Y5oFm")])) {
                setState { copy(isMobileApproveRequestJourneyStarted = true) }
            } else if (viewState.value.oidcSdkInitState == LoginContract.OidcSdkInitState.INITIALIZED) {
                // The started flag is set before the call so a repeated request while loading
                // never starts a second journey.
                setState { copy(isLoading = true, isMobileApproveRequestJourneyStarted = true) }
                oidcUseCase.startMobileApproveJourney(
                    authReqIdData,
                    onSuccess = { response ->
                        setEvent(LoginContract.Event.OidcSuccess(response))
                    },
                    onError = { error ->
                        setEvent(LoginContract.Event.OidcFailure(error))
                    }
                )
            } else {
                // The OIDC SDK is not ready yet, wait for it while loading
                setState { copy(isLoading = true) }
            }
        }
    }

    private suspend fun checkRememberedUser() {
        // A remembered non-empty username skips the biometrics check and continues straight away,
        // unless a mobile approve request is pending.
        if (viewState.value.username.isNotEmpty() &&
            viewState.value.isRememberMe &&
            !viewState.value.isMobileApproveRequestReceived
        ) {
            handleContinue(false)
            return
        }
        checkBiometricLogin()
    }

    private fun initState() {
        setState {
            copy(
                isLoading = false,
                isDebugMenuAllowed = loginUseCase.isDebugMenuAllowed,
                showBiometricsPrompt = false,
                errorDetails = null,
                versionName = loginUseCase.versionName,
                currentYear = TextFormatter.currentYear.toString()
            )
        }
        // An error status left by the OIDC controller is shown on a fresh screen together with its
        // shortened flow id.
        val loginErrorStatus = oidcUseCase.loginErrorStatus
        if (loginErrorStatus != null) {
            setState {
                copy(
                    error = loginErrorStatus.loginStatus,
                    shortenedFlowId = loginErrorStatus.shortenedFlowId
                )
            }
        }
    }

    private suspend fun onAuthenticationSuccess(authenticationEntity: AuthResult, memberId: String) {
        // The username is saved before the account status is set, so it is kept even when the
        // unsupported OS popup stops the login below.
        saveRememberedUsername()

        viewState.value.run {
            setState {
                copy(
                    isLoading = false,
                    isFrozen = LoginContract.AccountStatus(
                        isMfaNeeded = authenticationEntity.isMfaNeeded,
                        isKbaNeeded = authenticationEntity.isKbaNeeded,
                        isAccountFrozen = authenticationEntity.isAccountFrozen,
                        memberData = memberId
                    )
                )
            }
        }

        // Login completes only when no unsupported OS popup is due; otherwise it stops here with
        // the status already stored.
        if (viewState.value.showOsNotSupportedAfterLogin) {
            setState {
                copy(showUnsupportedOsPopup = true)
            }
            return
        }
        completeLogin()
    }

    private fun authenticatePasskey() {
        // Both results come back as events, so they are handled on the same path as the other OIDC
        // calls.
        oidcUseCase.authenticatePasskey(
            StringDecoder.decode("Y5oF2"),
            onSuccess = { response ->
                setEvent(LoginContract.Event.OidcSuccess(response))
            },
            onError = { error ->
                setEvent(LoginContract.Event.OidcFailure(error))
            }
        )
    }

    private fun onLoginFailed(loginFailedStatus: LoginErrorStatus) {
        // The password is reset and submit disabled before the new error is shown, so a failed
        // attempt cannot be resubmitted unchanged.
        clearErrors()
        setState { copy(error = loginFailedStatus) }
    }


    private fun clearErrors() {
        setState {
            copy(
                isLoading = false,
                password = StringDecoder.decode("Y5o5n"),
                submitEnabled = false,
                navigateToPasswordResetPage = false,
                navigateToSignInPage = false,
            )
        }
    }


    private fun cancelPasskeySetup() {
        // Loading stays on until the cancel result comes back through the OidcSuccess or
        // OidcFailure event.
        setState { copy(isLoading = true, setUpPasskey = false) }
        oidcUseCase.cancelSetUpNewPasskey(
            onSuccess = { response ->
                setEvent(LoginContract.Event.OidcSuccess(response))
            },
            onError = { error ->
                setEvent(LoginContract.Event.OidcFailure(error))
            }
        )
    }

    private fun updateSubmitEnabled() {
        setState {
            copy(
                submitEnabled = viewState.value.username.isNotEmpty() && viewState.value.password.isNotEmpty()
            )
        }
    }

}
