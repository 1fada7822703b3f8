package app.ui.login

import androidx.lifecycle.viewModelScope
import com.example.app.common.events.BackgroundEventHandler
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.core.feature.auth.result.model.AuthResult
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.auth.login.result.model.state.ErrorCode
import com.app.auth.login.result.model.state.OidcErrorType
import com.app.mobile.shared.result.providers.DeviceInfoProvider
import app.ui.contract.BaseViewModel
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder
import timber.log.Timber
import javax.crypto.Cipher

class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val appBackgroundEventHandler: BackgroundEventHandler,
    private val oidcUseCase: JourneyController,
    private val deviceDataProvider: DeviceInfoProvider
) : BaseViewModel<LoginContract.Event, LoginContract.State, LoginContract.LoginEffect>() {

    private fun withCipherState(cipher: Cipher, di: LoginContract.State) =
        di.copy(isUsernameLoading = true, isEncryptedBiometric = cipher)

    /**
     * Loading is set before the call, so the UI is busy before either callback can fire; results
     * come back as events, not direct state changes.
     */
    private fun submitPasswordFlow() {
        setState { setLoadingState(this) }
        oidcUseCase.submitPassword(
            password = viewState.value.password,
            onSuccess = { sendSuccessEvent(it) },
            onError = { sendErrorEvent(it) }
        )
    }

    private fun setLoadingState(di: LoginContract.State) =
        di.copy(isLoading = true)

    private fun sendSuccessEvent(response: JourneyStepData) =
        setEvent(LoginContract.Event.OidcSuccess(response))

    private fun sendErrorEvent(error: String) =
        setEvent(LoginContract.Event.OidcFailure(error))

    private suspend fun handleAuthenticationResult(
        authenticationEntity: AuthResult,
        isBiometricsLogin: Boolean
    ) {
        // The activity timeout timer starts before the status is read, so it runs whatever status
        // comes back.
        appBackgroundEventHandler.startAppActivityTimeoutTimer()
        // Status and memberId come from an optional payload and may be null; the null status is
        // still appended to the analytics action name.
        val status = authenticationEntity.authResponseDTO.d?.status
        analytics.startCustomAction(
            "${StringDecoder.decode("Y5o6I")}$status",
            trackAppVersion = true
        )
        handleAuthStatus(authenticationEntity, status, authenticationEntity.authResponseDTO.d?.memberId, isBiometricsLogin)
    }

    private fun switchMosaicEnvironment(mosaicEnvironment: String) {
        Timber.d("${StringDecoder.decode("Y5o6Y")}$mosaicEnvironment")
        viewModelScope.launch {
            // The environment is stored before the state change and the exit, so the new value is
            // already persisted when the process stops.
            environmentSettings.setCurrentMosaicEnvironment(mosaicEnvironment)
            setState { withMosaicEnvironment(mosaicEnvironment, this) }
            // Terminates the process after the environment has been stored
            System.exit(0)
            // Never reached while System.exit(0) ends the process; the throw gives this branch no
            // normal completion, so nothing after it in the coroutine would run if exit returned.
            throw RuntimeException(StringDecoder.decode("Y5ooG"))
        }
    }

    private fun withMosaicEnvironment(mosaicEnvironment: String, di: LoginContract.State) =
        di.copy(
            isEnvironmentMenuVisible = false,
            isEnvironmentDialogVisible = false,
            mosaicEnvironment = mosaicEnvironment
        )

    private fun handleOidcError(errorMessage: String) = when (
        val errorType = oidcUseCase.mapOidcErrorResponseToCustomType(errorMessage)
    ) {
        OidcErrorType.CANCELLED_BY_USER -> {
            setState { clearLoadingStateOnCancel(this) }
        }
        else -> {
            // Every non-cancel OIDC error resets auth state before the generic error is set, so
            // the next attempt starts from a fresh journey.
            resetAuthState()
            setState { setOidcGenericErrorState(this) }
        }
    }

    private fun clearLoadingStateOnCancel(di: LoginContract.State) =
        di.copy(isLoading = false, showLoading = true)

    private fun setOidcGenericErrorState(di: LoginContract.State) =
        di.copy(
            errorStatus = LoginErrorStatus.OIDC_GENERIC_ERROR
        )

    private fun handleErrorCode(errorCode: String) {
        if (errorCode == ErrorCode.INCORRECT_PASSWORD.code) {
            setState { setInvalidPasswordState(this) }
        } else {
            setState { setErrorMessageState(errorCode, this) }
        }
        // Runs after either branch, so isLoading always drops to false once an error code is
        // handled, whichever error state was set.
        setState { clearErrorState(this) }
    }

    private fun setInvalidPasswordState(di: LoginContract.State) = di.copy(
        errorStatus = LoginErrorStatus.OIDC_INVALID_PASSWORD
    )

    private fun setErrorMessageState(errorCode: String, di: LoginContract.State) =
        di.copy(
            errorMessage = LoginContract.ErrorMessage(
                "${StringDecoder.decode("Y5oF5")}${
                    errorCode.ifEmpty { StringDecoder.decode("Y5oFF") }
                }"
            )
        )

    private fun clearErrorState(di: LoginContract.State) =
        di.copy(
            isLoading = false
        )

    /**
     * The debug menu state and submit-enabled refresh apply only when the use case allows the
     * debug menu; otherwise nothing changes.
     */
    private fun clearSessionState() {
        if (loginUseCase.isDebugMenuAllowed()) {
            setState { setDebugMenuState(this) }
            updateSubmitEnabled()
        }
    }

    private fun setDebugMenuState(di: LoginContract.State) = di.copy(
        showDebugMenu = StringDecoder.decode("Y5o6Z")
    )

    private fun emitNavigateEffect() =
        setEffect(::createNavigateEffect)

    private fun createNavigateEffect() = LoginContract.LoginEffect.Command.Navigate

    /**
     * Success and failure are sent back as the same OidcSuccess and OidcFailure events used by the
     * password and resume steps, so one handler serves every step.
     */
    private fun startJourney() {
        oidcUseCase.startJourney(
            username = viewState.value.username,
            onSuccess = { sendStartSuccessEvent(it) },
            onError = { sendStartErrorEvent(it) }
        )
    }

    private fun sendStartSuccessEvent(response: JourneyStepData) {
        setEvent(LoginContract.Event.OidcSuccess(response))
    }

    private fun sendStartErrorEvent(error: String) {
        setEvent(LoginContract.Event.OidcFailure(error))
    }

    private fun showLoading() =
        setState { setLoadingStartedState(this) }

    /**
     * Starting a load clears every error field and resets errorCount to zero, so earlier failures
     * do not carry into the new attempt.
     */
    private fun setLoadingStartedState(di: LoginContract.State) =
        di.copy(
            isLoading = true,
            errorStatus = null,
            errorMessage = null,
            errorDetails = null,
            errorCount = 0,
            showError = false
        )

    private fun reportWebAuthnUnsupported() {
        if (!oidcUseCase.isWebAuthnSupported()) {
            analytics.sendError(
                snowplowEventType = String.format(StringDecoder.decode("Y5o6o")),
                action = String.format(
                    StringDecoder.decode("Y5o6F"),
                    deviceDataProvider.deviceModel,
                    deviceDataProvider.osVersionName
                )
            )
        }
    }

    private fun emitSuccessEffect() =
         setEffect(::createSuccessEffect)

    private fun createSuccessEffect() = LoginContract.LoginEffect.Command.Success

    /**
     * Both checks run on their own, so an empty username and an empty password can both be flagged
     * at once; neither stops the other.
     */
    private fun validateCredentials() {
        if (viewState.value.username.isEmpty()) {
            setState { setUsernameEmptyState(this) }
        }
        if (viewState.value.password.isEmpty()) {
            setState { setPasswordEmptyState(this) }
        }
    }

    private fun setUsernameEmptyState(di: LoginContract.State) =
        di.copy(errorStatus = null, errorMessage = null, errorDetails = null, isUsernameEmpty = true)

    private fun setPasswordEmptyState(di: LoginContract.State) =
        di.copy(errorStatus = null, errorMessage = null, errorDetails = null, isPasswordEmpty = true)

    /**
     * State and response are handled before the success effect, so whatever reacts to it sees
     * isLoading false and the response already stored; the username is saved in a coroutine that
     * is not awaited.
     */
    private fun handleLoginSuccess(response: JourneyStepData) {
        setState { setSuccessState(this) }
        persistLoginResponse(response)
        viewModelScope.launch { rememberUsername() }
        emitSuccessEffect()
    }

    private fun setSuccessState(di: LoginContract.State) =
        di.copy(isLoading = false)

    private fun resumeJourney() {
        setState { setResumingState(this) }
        oidcUseCase.continueJourney(
            onSuccess = { sendResumeSuccessEvent(it) },
            onError = { sendResumeErrorEvent(it) }
        )
    }

    /**
     * Resuming clears isAwaitingUserAction while setting loading, so the UI leaves the waiting
     * step before the journey goes on.
     */
    private fun setResumingState(di: LoginContract.State) =
        di.copy(isLoading = true, isAwaitingUserAction = false)

    private fun sendResumeSuccessEvent(response: JourneyStepData) {
        setEvent(LoginContract.Event.OidcSuccess(response))
    }

    private fun sendResumeErrorEvent(error: String) {
        setEvent(LoginContract.Event.OidcFailure(error))
    }

    /**
     * The token is handed over before the effect is sent, so the verification flow has it ready
     * when it starts.
     */
    private fun beginIdentityVerification(startToken: String) {
        setState { setIdentityVerificationState(this) }
        oidcUseCase.setIdentityVerificationToken(startToken)
        setEffect(::createIdentityVerificationEffect)

    }

}
