package app.ui.login

import androidx.lifecycle.viewModelScope
import com.example.app.common.events.BackgroundEventHandler
import app.mobile.client.data.api.auth.TokenRequest
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ActionName
import app.core.feature.auth.result.model.AuthResult
import app.core.feature.auth.result.model.LoginErrorStatus
import app.client.core.domain.login.LoginFlow
import app.ui.contract.MviViewModel
import java.util.NoSuchElementException
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder
import timber.log.Timber

internal class LoginViewModel(
    private val loginUseCase: LoginFlow,
    private val appBackgroundEventHandler: BackgroundEventHandler,
) : MviViewModel<LoginContract.Event, LoginContract.State, LoginContract.LoginEffect>() {

    private fun showError(error: ApiResult.ApiError) {
        setState {
            copy(
                isLoading = false,
                loginErrorDialog = LoginContract.ErrorDialog(
                    title = error.title,
                    message = error.message,
                ),
            )
        }
    }

    private suspend fun handleStatusError(status: Int) {
        // The timeout timer is stopped before the error is handled, including when the status is
        // unknown and an exception is thrown.
        appBackgroundEventHandler.stopTimeoutTimer()

        // A status that matches no LoginErrorStatus entry throws instead of being treated as a
        // failed login.
        LoginErrorStatus.entries.find { it.status == status }
            ?.let { se ->
                Timber.e(StringDecoder.decode("Y5oFy") + status + StringDecoder.decode("Y5oF8") + se.name)
                // Always reported as a non-biometric failure, whatever started the login.
                handleFailedLogin(status, false)
            } ?: throw NoSuchElementException(StringDecoder.decode("Y5oFk"))
    }

    private suspend fun performLogin(
        username: String,
        password: String,
        isBiometricsLogin: Boolean,
        token: TokenRequest? = null,
    ) {
        // Kept outside the loop so the last attempt's result can still be checked after the
        // retries run out.
        var result: ApiResult<AuthResult>? = null

        // Retries until the state reports three or more failed login attempts
        while (viewState.value.errorLoginRetries < 3) {
            analytics.startAction(ActionName.LOGIN_DATA_LOAD, true)
            result = when {
                // A login token, when given, is used instead of the username and password.
                token is TokenRequest -> loginUseCase.loginWithLoginToken(token)
                else -> loginUseCase.login(username, password)
            }
            analytics.endAction(ActionName.LOGIN_DATA_LOAD)

            if (result is ApiResult.ApiSuccess) {
                val authResult = result.data
                // A compromised password takes priority over everything else. A missing header
                // value finishes the login, while a present one runs additional verification and
                // then the loop tries the login again.
                when {
                    authResult.authResponseDTO.wasPasswordCompromised -> {
                        handleCompromisedPassword()
                        return
                    }
                    !hasHeaderValue(authResult.authResponseDTO.headers) -> {
                        handleAuthenticationResult(authResult, isBiometricsLogin)
                        return
                    }
                    else -> handleAdditionalVerification()
                }
            }

            if (result is ApiResult.ApiFailure) {
                // A true return means the error was fully handled and no further attempts are
                // made.
                if (handleLoginError(result.error)) {
                    return
                }
            }
        }

        // The result is still null when retries were already at 3 before the first pass, so no
        // failure is reported in that case.
        if (result?.errorOrNull != null) {
            handleFailedLogin(LoginErrorStatus.FAILED.status, isBiometricsLogin)
        }
    }

    private fun handleContinue(continueStartedByBiometrics: Boolean) {
        // Stored before the lookup so the non-OIDC branch can tell whether the biometric button
        // started this flow.
        setState {
            copy(
                continueButtonStartedByBiometrics = continueStartedByBiometrics,
            )
        }
        showLoading()

        viewModelScope.launch {
            setState {
                copy(
                    isLoading = true,
                )
            }
            // Stored verification timestamps and app data are reset before the username lookup, so
            // nothing from an earlier session carries over.
            memberProfileRepository.setResendEmailVerificationTimestamp(0L)
            memberProfileRepository.setSendNewOtpRestestForPhoneNumberVerificationTimestamp(0L)
            appDataCleaner.clearAppData()

            val username = viewState.value.username
            val result = loginUseCase.shouldUsernameUseOidc(username)

            if (result is ApiResult.ApiSuccess) {
                val value = result.data
                setState {
                    copy(
                        usernameUsesOidcFlow = value,
                    )
                }

                if (value) {
                    loginUseCase.saveUsernameFromLogin(username)
                    prepareOidcLogin()
                    continueWithOidcLogin()
                } else {
                    // When continue was triggered via biometric button continue with password
                    if (viewState.value.continueButtonStartedByBiometrics == true) {
                        startLogin(
                            username,
                            viewState.value.password,
                            true,
                        )
                    } else {
                        setState {
                            copy(
                                isLoading = false,
                                continueButtonDisabled = true,
                            )
                        }
                        preparePasswordLogin()
                        continueWithPasswordLogin()
                    }
                }
            }

            if (result is ApiResult.ApiFailure) {

                // A 403 blocks password login. Any other failure only disables the continue
                // button.
                if (result.error.code == 403) {
                    setState {
                        copy(
                            isLoading = false,
                            shouldPreventPasswordLogin = true,
                        )
                    }
                } else {
                    setState {
                        copy(
                            isLoading = false,
                            continueButtonDisabled = true,
                        )
                    }
                }
            }
        }
    }

    private fun clearSession() {
        setState {
            copy(
                isLoading = false,
            )
        }
        viewModelScope.launch {
            resetLoginData()
        }
        // The reset effect is emitted straight away and does not wait for resetLoginData to
        // finish.
        setEffect {
            LoginContract.LoginEffect.Command.Reset
        }
    }
}
