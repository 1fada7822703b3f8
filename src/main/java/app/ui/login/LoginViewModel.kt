/*
 * Drives the login screen: handleEvents turns each UI or callback event into state changes through
 * setState and into one-shot effects through setEffect. There are two login paths. The direct one
 * calls loginUseCase, retries in performLogin and branches on the returned status in
 * handleAuthStatus. The journey one calls oidcUseCase, whose onResult and onError callbacks come
 * back as OidcSuccess, OidcFailure or InformationReceived events, and handleJourneyResponse
 * dispatches them by journeyStepId. Startup runs once from init: migration, remembered username,
 * environments, version, maintenance, biometrics, root status, then optional auto-login. Many
 * methods read viewState.value right after an earlier setState, so the order of their state writes
 * decides what later steps see.
 */
package app.ui.login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.MemberProfileRepository
import app.auth.journey.JourneyController
import app.biometrics.BiometricsRepository
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.core.feature.auth.result.model.AppVersionStatus
import app.core.feature.auth.result.model.AuthResult
import app.core.feature.auth.result.model.LoginDeviceInfo
import app.core.feature.auth.result.model.LoginErrorStatus
import app.migration.AppMigrator
import app.mobile.client.data.api.auth.TokenRequest
import app.settings.EnvironmentSettings
import app.ui.common.TextFormatter
import app.ui.contract.MviViewModel
import app.ui.login.LoginContract.BiometricsError
import app.ui.login.LoginContract.Event
import app.ui.login.LoginContract.LoginEffect
import app.ui.login.LoginContract.LoginEffect.Command
import app.ui.login.LoginContract.State
import app.update.data.AppUpdateChecker
import com.app.auth.login.result.model.state.CibaData
import com.app.auth.login.result.model.state.ErrorCode
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcErrorType
import com.app.auth.login.result.model.state.PhoneNumbers
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.app.mobile.shared.result.providers.DeviceInfoProvider
import com.example.app.common.events.BackgroundEventHandler
import com.fenrolor.app.domain.appdata.AppDataCleaner
import com.obridex.idosdk.TSIdoJourneyActionType
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ActionName
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiError
import java.util.Locale
import java.util.NoSuchElementException
import javax.crypto.Cipher
import kotlin.system.exitProcess
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder
import timber.log.Timber

/**
 * View model for the login screen, built on MviViewModel with the LoginContract types Event,
 * State and LoginEffect. Every collaborator is passed in through the constructor and none is
 * created here, so each one can be swapped for a substitute when the class is built, for example
 * in tests.
 */
class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val biometricsUseCase: BiometricsRepository,
    private val environmentRepository: EnvironmentSettings,
    private val appBackgroundEventHandler: BackgroundEventHandler,
    private val appDataCleaner: AppDataCleaner,
    private val appUpdateChecker: AppUpdateChecker,
    private val oidcUseCase: JourneyController,
    private val timeRepository: DateHelper,
    private val deviceDataProvider: DeviceInfoProvider,
    private val memberProfileRepository: MemberProfileRepository,
    private val localDataMigrationManager: AppMigrator,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : MviViewModel<LoginContract.Event, LoginContract.State, LoginContract.LoginEffect>(analytics, savedStateHandle) {

    /**
     * The default State is replaced field by field in initState and runStartupChecks, so defaults
     * only matter for fields those two never set.
     */
    override fun setInitialState() = LoginContract.State()
    // ---- from LoginViewModel.2.kt


    init {
        // initState runs synchronously before the startup coroutine starts. A status left by an
        // earlier journey is therefore in state before any remembered-user or biometric check
        // runs.
        initState()
        // The startup checks are suspend calls, so they run in viewModelScope and are cancelled
        // with the view model.
        viewModelScope.launch {
            runStartupChecks()
        }
    }

    /**
     * Maps the numeric status from the auth response to one branch. A null status or a status
     * matching none of the listed entries falls into else and changes no state.
     */
    private suspend fun handleAuthStatus(
        authenticationEntity: AuthResult,
        status: Int?,
        memberId: String?,
        isBiometricsLogin: Boolean
    ) {
        when (status) {
            // SUCCESS and OPTIONAL_UPDATE share the success path, so an optional update never
            // blocks the login.
            LoginErrorStatus.SUCCESS.status,
            LoginErrorStatus.OPTIONAL_UPDATE.status -> {
                onAuthenticationSuccess(authenticationEntity, memberId)
            }

            LoginErrorStatus.FAILED.status -> {
                // Routes through handleFailedLogin so a failed biometric attempt counts toward the
                // two-strike rule there.
                handleFailedLogin(status, isBiometricsLogin)
            }

            LoginErrorStatus.CHANGE_SECURITY_QUESTION.status,
            LoginErrorStatus.CHANGE_SEC_QUESTION_AND_PASS.status -> {
                // When the response carries no member id, a fixed decoded fallback is passed to
                // the navigation effect instead of null.
                navigateToMember(memberId ?: StringDecoder.decode("Y5o6q"))
            }

            LoginErrorStatus.FAILED_LOCKED.status,
            LoginErrorStatus.FAILED_FRAUD_BLOCKED.status -> {
                // Both lock statuses share lockLogin, which only sets loginLocked and records an
                // analytics action; isLoading is not touched here.
                lockLogin()
            }

            LoginErrorStatus.CHANGE_PASSWORD.status -> {
                setState { copy(showChangePassword = true) }
                // The activity timeout started in handleAuthenticationResult is stopped because
                // the user stays on the change-password step instead of entering the app.
                appBackgroundEventHandler.stopTimeoutTimer()
            }

            LoginErrorStatus.EMAIL_NOT_VERIFIED.status,
            LoginErrorStatus.VERIFICATION_REQUIRED.status -> {
                // handleStatusError logs the status name and passes isBiometricsLogin as false, so
                // these two statuses never count as a biometric failure.
                handleStatusError(status)
            }

            LoginErrorStatus.REQUIRED_UPDATE.status -> {
                // Unlike CHANGE_PASSWORD, this branch also clears isLoading before showing the
                // required-update flag.
                setState { copy(isLoading = false, showRequiredUpdate = true) }
                appBackgroundEventHandler.stopTimeoutTimer()
            }

            LoginErrorStatus.FAILED_CHANGE_PASSWORD_COMPLEXITY.status,
            LoginErrorStatus.FAILED_CHANGE_PASSWORD_HISTORY.status -> {
                // Complexity and history failures both reopen the change-password UI through the
                // same helper used by the journey path.
                handlePasswordChangeFailure()
            }

            else -> {
                // No action needed
            }
        }
    }

    /**
     * Handles the journey's Success step. A mobile-approve success only clears loading and skips
     * finalization; every other success is finalized through loginUseCase.
     */
    private fun handleOidcResponse(response: JourneyStepData) {
        if (response.jsonData?.isMobileApproveSuccess == true) {
            setState { copy(isLoading = false) }
            return
        }

        viewModelScope.launch {
            // The second argument is false here; the result is either ApiResult.Success or
            // ApiResult.ErrorResult, and both clear isLoading.
            when (val result = loginUseCase.finalizeLoginWithOidcResponse(response, false)) {
                is ApiResult.Success -> {
                    val data = result.data
                    setState { copy(isLoading = false) }
                    // The remembered username is stored before the Success effect so the choice
                    // persists even if the screen closes at once.
                    saveRememberedUsername()
                    emitSuccessEffect()
                }

                is ApiResult.ErrorResult -> {
                    result.error
                    // A failed finalization shows the generic journey error instead of the API
                    // error's own text.
                    setState { copy(isLoading = false, loginFailedStatus = LoginErrorStatus.OIDC_GENERIC_ERROR) }
                }
            }
        }
    }

    /**
     * Token login goes through the same performLogin loop as password login. The two decoded
     * strings only fill the username and password slots, because a non-null token makes
     * performLogin call loginWithLoginToken.
     */
    private fun loginWithToken(loginTokenDTO: TokenRequest) {
        viewModelScope.launch {
            // resetLoginState sets errorLoginRetries to 0; without it the retry loop in
            // performLogin could be skipped entirely.
            resetLoginState()

            performLogin(
                StringDecoder.decode("Y5oYp"),
                StringDecoder.decode("Y5oYP"),
                false,
                loginTokenDTO
            )
        }
    }


    // ---- from LoginViewModel.3.kt


    // Reads the stored credentials with the unlocked cipher and continues the login with them.
    private fun loginWithBiometrics(cipher: Cipher) {
        viewModelScope.launch {
            // The cipher comes from the biometric prompt result and unlocks the stored pair, read
            // as first = username and second = password.
            val credentials = biometricsUseCase.getBiometricsCredentials(cipher)
            if (credentials != null) {
                val username = credentials.first
                val password = credentials.second
                // Credentials go into state before the version check, because the lambda and
                // handleContinue read them back from viewState.
                setState {
                    copy(
                        error = null,
                        errorMessage = null,
                        username = username,
                        password = password,
                        showBiometricsPrompt = false,
                        loginButtonEnableState = true,
                        isBiometricsLogin = true
                    )
                }
                // The lambda runs only when no update check is needed, on NO_UPDATES, or on
                // OS_NOT_SUPPORTED; a required update or a failed check stops the biometric login
                // here.
                checkVersionThenLogin {
                    // A visible password field means the username step already ran and set
                    // useOidc. Otherwise handleContinue(true) runs that step, and on the password
                    // path it calls startLogin with the stored password.
                    if (viewState.value.showPasswordTextField) {
                        if (viewState.value.useOidc) {
                            startOidcLogin()
                        } else {
                            login(username, password, true)
                        }
                    } else {
                        handleContinue(true)
                    }
                }
            } else {
                // No stored credentials for this cipher: the prompt is hidden and a LOGIN_ERROR is
                // shown, with no login attempt.
                setState {
                    copy(
                        errorMessage = null,
                        showBiometricsPrompt = false,
                        biometricsErrorUi = LoginContract.BiometricsError.LOGIN_ERROR
                    )
                }
            }
        }
    }

    /**
     * Emits CloseScreen; used as the last fallback after a successful login that needs no
     * biometric prompt.
     */
    private fun closeScreen() {
        setEffect { LoginContract.LoginEffect.Command.CloseScreen }
    }

    private fun navigateToMember(memberId: String) {
        setEffect { LoginContract.LoginEffect.Command.NavigateToMember(memberId) }
    }

    /**
     * Handles an incoming mobile-approve request. The received flag blocks auto-login in
     * checkRememberedUser and checkBiometricLogin, and the started flag makes repeat deliveries do
     * nothing.
     */
    private fun handleMobileApproveRequest(authReqIdData: CibaData) {
        if (!viewState.value.isMobileApproveRequestReceived) {
            setState { copy(isMobileApproveRequestReceived = true) }
        }
        if (!viewState.value.isMobileApproveRequestJourneyStarted) {
            // An auth request id that oidcUseCase reports as used is marked started without
            // starting a journey, so the same request is not approved twice.
            if (oidcUseCase.hasMobileApproveAuthReqIdBeenUsed(authReqIdData.data[StringDecoder.decode("Y5oFm")])) {
                setState { copy(isMobileApproveRequestJourneyStarted = true) }
            } else if (viewState.value.oidcSdkInitState == LoginContract.InitializationState.INITIALIZED) {
                // The journey starts only after the SDK reached INITIALIZED in handleOidcInit; its
                // results re-enter as OidcSuccess or OidcFailure events.
                setState { copy(isLoading = true, isMobileApproveRequestJourneyStarted = true) }
                oidcUseCase.startMobileApproveJourney(
                    authReqIdData,
                    onResult = { response ->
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

    /**
     * Auto-login decision at startup: a remembered username with remember-me set goes straight to
     * the username step; otherwise the biometric path is checked.
     */
    private suspend fun checkRememberedUser() {
        // loadRememberedUsername sets both username and isRememberMe together, so in practice this
        // holds whenever a remembered name was found and no mobile-approve request arrived.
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
        // Resets the visible flags and fills the static footer data: debug-menu permission,
        // version name and the current year as text.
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
        // A status left by an earlier journey in oidcUseCase is shown on the fresh screen,
        // together with its shortened flow id.
        val loginErrorStatus = oidcUseCase.loginErrorStatus
        if (loginErrorStatus != null) {
            setState {
                copy(
                    loginFailedStatus = loginErrorStatus.loginStatus,
                    shortenedFlowIdForError = loginErrorStatus.shortenedFlowId
                )
            }
        }
    }

    /**
     * Success path for direct login. It stores the username and records the account flags in
     * successfulLoginInfo, then hands over to resetBiometricsIfNeeded, which reads that field back
     * from state.
     */
    private suspend fun onAuthenticationSuccess(authenticationEntity: AuthResult, memberId: String?) {
        saveRememberedUsername()

        viewState.value.run {
            // This write must come before resetBiometricsIfNeeded, whose let block does nothing
            // while successfulLoginInfo is null.
            setState {
                copy(
                    isLoading = false,
                    successfulLoginInfo = LoginContract.AccountStatus(
                        isMfaNeeded = authenticationEntity.isMfaNeeded,
                        isKbaNeeded = authenticationEntity.isKbaNeeded,
                        isAccountFrozen = authenticationEntity.isAccountFrozen,
                        memberData = memberId
                    )
                )
            }
        }

        // With the unsupported-OS flag set, the popup is shown and all further navigation (KBA,
        // MFA, biometrics) is skipped.
        if (viewState.value.showOsNotSupportedAfterLogin) {
            setState {
                copy(showUnsupportedOsPopup = true)
            }
            return
        }
        resetBiometricsIfNeeded()
    }

    /**
     * Starts passkey authentication with a decoded argument; both callbacks re-enter handleEvents
     * as journey events.
     */
    private fun authenticatePasskey() {
        oidcUseCase.authenticatePasskey(
            StringDecoder.decode("Y5oF2"),
            onResult = { response ->
                setEvent(LoginContract.Event.OidcSuccess(response))
            },
            onError = { error ->
                setEvent(LoginContract.Event.OidcFailure(error))
            }
        )
    }

    /**
     * clearErrors runs first, so the failure status is written last and is not overwritten by the
     * reset.
     */
    private fun onLoginFailed(loginFailedStatus: LoginErrorStatus) {
        clearErrors()
        setState { copy(loginFailedStatus = loginFailedStatus) }
    }


    /**
     * Resets after a failure: the password is replaced with a decoded value, the login button is
     * disabled and both navigation flags are cleared.
     */
    private fun clearErrors() {
        setState {
            copy(
                isLoading = false,
                password = StringDecoder.decode("Y5o5n"),
                loginButtonEnableState = false,
                navigateToPasswordResetPage = false,
                navigateToSignInPage = false,
            )
        }
    }


    /**
     * Hides the setup dialog flag and shows loading until the journey answers the cancellation
     * through an event.
     */
    private fun cancelPasskeySetup() {
        setState { copy(isLoading = true, setUpPasskey = false) }
        oidcUseCase.cancelSetUpNewPasskey(
            onResult = { response ->
                setEvent(LoginContract.Event.OidcSuccess(response))
            },
            onError = { error ->
                setEvent(LoginContract.Event.OidcFailure(error))
            }
        )
    }

    /**
     * Reads viewState.value rather than the copy receiver. Login needs both fields non-empty,
     * continue only the username; username "a" with an empty password gives login false and
     * continue true.
     */
    private fun updateSubmitEnabled() {
        setState {
            copy(
                loginButtonEnableState = viewState.value.username.isNotEmpty() && viewState.value.password.isNotEmpty(),
                continueButtonEnableState = viewState.value.username.isNotEmpty()
            )
        }
    }


    // ---- from LoginViewModel.4.kt


    private fun clearErrorMessage() = setState { copy(errorMessage = null) }

    private fun clearSuccessMessage() = setState { copy(successMessage = null) }

    /**
     * Submits the current username to the journey. Its result comes back as InformationReceived,
     * which goes to handleInformation rather than to handleJourneyResponse.
     */
    private fun handleGetUsername() {
        oidcUseCase.submitUsername(
            username = viewState.value.username,
            onResult = { data -> setEvent(LoginContract.Event.InformationReceived(data)) },
            onError = { message ->
                setEvent(LoginContract.Event.OidcFailure(message))
            }
        )
    }

    /**
     * Uses the typed fields from state and marks the attempt as non-biometric.
     */
    private fun loginWithCredentials() {
        login(viewState.value.username, viewState.value.password, false)
    }

    /**
     * Availability is stored for the UI. An in-app biometric setting left on after the device's
     * own biometrics were removed is switched off.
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

    /**
     * Acts as a toggle on continueButtonStartedByBiometrics: the first call sets it, refreshes the
     * debug state and reruns the biometric check; a call made while it is already set clears the
     * biometric UI state instead.
     */
    private fun checkBiometricsDone() {
        if (viewState.value.continueButtonStartedByBiometrics.not()) {
            setState { copy(isLoading = false, continueButtonStartedByBiometrics = true) }
            clearSessionState()
            viewModelScope.launch {
                checkBiometricLogin()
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
            copy(isRememberMe = event.isChecked)
        }
    }

    /**
     * Typing a password also clears the empty-field marker set by validateCredentials.
     */
    private fun setPasswordState(event: LoginContract.Event.PasswordChanged) {
        setState {
            copy(password = event.password, isPasswordEmpty = false)
        }
    }

    /**
     * Surrounding whitespace is trimmed here, so " bob " is stored as "bob"; handleUsernameChanged
     * stores the text untrimmed.
     */
    private fun setUsernameState(event: LoginContract.Event.UsernameChanged) {
        setState {
            copy(username = event.username.trim(), isUsernameEmpty = false)
        }
    }

    /**
     * Any unrecognised step ends loading with the generic journey error; the step type is logged
     * after a decoded prefix.
     */
    private fun handleUnknownStep(type: String?) {
        Timber.d(StringDecoder.decode("Y5oFH") + type)
        setState {
            copy(
                isLoading = false,
                loginFailedStatus = LoginErrorStatus.OIDC_GENERIC_ERROR
            )
        }
    }

    /**
     * With the debug menu allowed, the journey pauses: the response text is shown and
     * isAwaitingUserAction is set until a Resume event calls resumeJourney. Otherwise the journey
     * resumes at once.
     */
    private fun handleInformation(response: JourneyStepData) {
        val isDebugMenuAllowed = viewState.value.isDebugMenuAllowed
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

    // ---- from LoginViewModel.5.kt


    private fun showError(error: ApiResult.ApiError) {
        setState {
            copy(
                isLoading = false,
                error = LoginContract.ErrorDialog(
                    title = error.title,
                    message = error.message,
                ),
            )
        }
    }

    /**
     * Only called from handleAuthStatus with EMAIL_NOT_VERIFIED or VERIFICATION_REQUIRED, so the
     * lookup finds an entry; a status with no matching LoginErrorStatus would throw.
     */
    private suspend fun handleStatusError(status: Int) {
        appBackgroundEventHandler.stopTimeoutTimer()

        LoginErrorStatus.entries.find { it.status == status }
            ?.let { se ->
                Timber.e(StringDecoder.decode("Y5oFy") + status + StringDecoder.decode("Y5oF8") + se.name)
                handleFailedLogin(status, false)
            } ?: throw NoSuchElementException(StringDecoder.decode("Y5oFk"))
    }

    /**
     * Direct login loop. It runs while errorLoginRetries is below 3 and returns on the first final
     * outcome. Callers must reset the counter first, as startLogin and resetLoginState do.
     */
    private suspend fun performLogin(
        username: String,
        password: String,
        isBiometricsLogin: Boolean,
        token: TokenRequest? = null,
    ) {
        // Stays null only when the loop body never ran because the counter was already 3 or more;
        // the final failure is then skipped.
        var result: ApiResult<AuthResult>? = null

        // Retries until the state reports three or more failed login attempts
        while (viewState.value.errorLoginRetries < 3) {
            analytics.startAction(ActionName.LOGIN_DATA_LOAD, true)
            result = when {
                // A non-null token selects token login; username and password are ignored in that
                // case.
                token is TokenRequest -> loginUseCase.loginWithLoginToken(token)
                else -> loginUseCase.login(username, password)
            }
            analytics.endAction(ActionName.LOGIN_DATA_LOAD)

            if (result is ApiResult.ApiSuccess) {
                val authResult = result.data
                when {
                    // A compromised password is checked before anything else and ends the attempt
                    // with the consent effect.
                    authResult.authResponseDTO.wasPasswordCompromised -> {
                        handleCompromisedPassword()
                        return
                    }
                    // Without the marker header the result is final. With it,
                    // handleAdditionalVerification raises the retry count and the loop calls the
                    // API again; three such responses end in FAILED.
                    !hasMatchingHeader(authResult.authResponseDTO.headers) -> {
                        handleAuthenticationResult(authResult, isBiometricsLogin)
                        return
                    }
                    else -> handleAdditionalVerification()
                }
            }

            if (result is ApiResult.ApiFailure) {
                // handleLoginApiError returns true for a terms (403) error or a shown error, which
                // ends the attempt. It returns false after locking, and the attempt is then
                // counted as a retry below.
                if (handleLoginApiError(result.error)) {
                    return
                }
                // Example: at 2 retries a locked response makes the count 3, the loop exits, and
                // handleFailedLogin reports FAILED.
                setState { incrementErrorRetries(this@LoginViewModel, this) }
            }
        }

        if (result != null) {
            handleFailedLogin(LoginErrorStatus.FAILED.status, isBiometricsLogin)
        }
    }

    /**
     * Username step. It clears stored verification timestamps and app data, then asks the server
     * whether this username uses the journey or a password. The flag records who started it: true
     * from the biometric path, false from the button or auto-login.
     */
    private fun handleContinue(continueStartedByBiometrics: Boolean) {
        setState {
            copy(
                continueButtonStartedByBiometrics = continueStartedByBiometrics,
            )
        }
        // showLoading clears all earlier error fields before the server call.
        showLoading()

        viewModelScope.launch {
            setState {
                copy(
                    isLoading = true,
                )
            }
            // Both resend timestamps are zeroed, so no earlier resend cooldown survives into this
            // login.
            memberProfileRepository.setResendEmailVerificationTimestamp(0L)
            memberProfileRepository.setSendNewOtpRestestForPhoneNumberVerificationTimestamp(0L)
            appDataCleaner.clearAppData()

            val username = viewState.value.username
            val result = loginUseCase.shouldUsernameUseOidc(username)

            if (result is ApiResult.ApiSuccess) {
                val value = result.data
                setState {
                    copy(
                        useOidc = value,
                    )
                }

                // A true result saves the username and starts the journey. A false result either
                // logs in at once with the stored password (biometric start) or reveals the
                // password field.
                if (value) {
                    loginUseCase.saveUsernameFromLogin(username)
                    prepareOidcLogin()
                    continueWithOidcLogin()
                } else {
                    // When continue was triggered via biometric button continue with password
                    if (viewState.value.continueButtonStartedByBiometrics == true) {
                        // The password in state was filled by loginWithBiometrics, and the true
                        // flag makes a failure count toward the biometric two-strike rule.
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
                        // preparePasswordLogin shows the password field; continueWithPasswordLogin
                        // then recomputes the button states from the current fields.
                        preparePasswordLogin()
                        continueWithPasswordLogin()
                    }
                }
            }

            if (result is ApiResult.ApiFailure) {

                // A 403 here blocks the password path through shouldPreventPasswordLogin; any
                // other failure only disables the continue button.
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

    /**
     * The Reset effect is emitted right away; resetLoginData runs in its own coroutine and is not
     * awaited.
     */
    private fun clearSession() {
        setState {
            copy(
                isLoading = false,
            )
        }
        viewModelScope.launch {
            resetLoginData()
        }
        setEffect {
            LoginContract.LoginEffect.Command.Reset
        }
    }

    // ---- from LoginViewModel.6.kt


    private fun login(
        username: String,
        password: String,
        isBiometricsLogin: Boolean
    ) {
        // Picks one of two decoded analytics action names depending on whether the attempt is
        // biometric.
        analytics.startCustomAction(
            if (isBiometricsLogin) {
                StringDecoder.decode("Y5o6d")
            } else {
                StringDecoder.decode("Y5o6s")
            },
            true
        )
        viewModelScope.launch {
            // Zeroes the same resend timestamps and clears app data as handleContinue, so both
            // entry points start from the same stored state.
            memberProfileRepository.setResendEmailVerificationTimestamp(0)
            memberProfileRepository.setSendNewOtpRestestForPhoneNumberVerificationTimestamp(0)
            appDataCleaner.clearAppData()
            // Biometric attempts skip the emptiness check because the credentials come from
            // storage; the check reads state, not the parameters.
            if (isBiometricsLogin || (loginUseCase.isNotEmpty(viewState.value.username) &&
                    loginUseCase.isNotEmpty(viewState.value.password))
            ) {
                clearErrors()

                // useOidc was set by the username step in handleContinue; with it set, the typed
                // password is not sent to loginUseCase.
                if (viewState.value.useOidc) {
                    startOidcLogin()
                } else {
                    startLogin(username, password, isBiometricsLogin)
                }
            } else {
                // Empty fields only set their empty markers; no request is made.
                validateCredentials()
            }
        }
    }


    /**
     * Stores the chosen environment, updates state and then ends the process with exit code 0.
     */
    private fun switchEnvironment(environment: String) {
        Timber.d(StringDecoder.decode("Y5o60") + environment)
        viewModelScope.launch {
            environmentRepository.setCurrentEnvironment(environment)
            setState {
                copy(
                    navigateToNextScreen = false,
                    isLoading = false,
                    selectedEnvironment = environment
                )
            }
            exitProcess(0)
        }
    }

    /**
     * Stores the phone numbers from the journey's app data with oidcUseCase for later steps.
     */
    private fun saveContactInfo(response: JourneyStepData) {
        val contactInfo = PhoneNumbers(response.appData?.phoneNumbers)
        oidcUseCase.setContactInfo(contactInfo)
    }

    /**
     * Post-login routing. It runs only when successfulLoginInfo is set, and first lets the
     * biometric store reset for a different member; a missing member id is replaced with a decoded
     * fallback.
     */
    private suspend fun resetBiometricsIfNeeded() {
        viewState.value.successfulLoginInfo?.let { loginInfo ->
            biometricsUseCase.resetBiometricsIfDifferentUserLoggedIn(
                loginInfo.memberData ?: StringDecoder.decode("Y5o6N")
            )
            // Checked in order, first match wins: frozen, KBA, MFA, then member data without a
            // remembered MFA device. With both isKbaNeeded and isMfaNeeded true, the KBA screen is
            // shown.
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

                loginInfo.memberData != null && !loginUseCase.getRememberDeviceForMfa() -> {
                    emitSuccessEffect()
                }
                else -> {
                    // Only when no account step is pending does the biometric offer come in: shown
                    // after an earlier biometric error or when the repository asks for it,
                    // otherwise the screen closes.
                    when {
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

    /**
     * Clears navigateToNextScreen in state before emitting Navigate, so the flag and the one-shot
     * effect do not both act on the same navigation.
     */
    private fun resetAndNavigate() {
        setState {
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
        // 403 shows the terms dialog and resets freshAppStart; the true result ends the
        // performLogin loop.
        return when (error.code) {
            403 -> {
                setState { copy(freshAppStart = false, showTnCDialog = true) }
                true
            }
            else -> if (hasMatchingHeader(error.headers)) {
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

    /**
     * An error code missing from jsonData is replaced with a decoded default. Only an empty code
     * submits the password; any other code goes to handleErrorCode.
     */
    private fun handlePasswordForm(response: JourneyStepData) {
        val errorCode = response.jsonData?.errorCode ?: StringDecoder.decode("Y5oFO")
        if (errorCode.isEmpty()) {
            submitPasswordFlow()
        } else {
            handleErrorCode(errorCode)
        }
    }

    /**
     * A compromised password always leads to the consent effect, from both the direct and the
     * journey path.
     */
    private fun handleCompromisedPassword() {
        setEffect { Command.ShowConsent }
    }

    /**
     * Nothing changes when no username is remembered, so freshAppStart is only written when a name
     * exists.
     */
    private suspend fun loadRememberedUsername(isFreshAppStart: Boolean) {
        val username = loginUseCase.getRememberedUsername().orEmpty()
        if (username.isNotEmpty()) {
            setState {
                copy(
                    freshAppStart = isFreshAppStart,
                    username = username,
                    isRememberMe = true,
                    continueButtonEnableState = true
                )
            }
        }
    }

    /**
     * Stops the activity timer before showing the timeout, used for frozen accounts after login.
     */
    private fun handleTimeout() {
        appBackgroundEventHandler.stopTimeoutTimer()
        setEffect { Command.ShowTimeout }
    }

    /**
     * Records a decoded analytics action and sets loginLocked; it does not clear isLoading.
     */
    private fun lockLogin() {
        analytics.startCustomAction(StringDecoder.decode("Y5o6f"), true)
        setState {
            copy(
                loginLocked = true
            )
        }
    }

    // ---- from LoginViewModel.7.kt



    private suspend fun loadEnvironments() {
        // Main and mosaic environments are read and stored with two separate state updates, each
        // with its list of choices.
        val selectedEnvironment = environmentRepository.getCurrentEnvironment()
        setState {
            copy(
                selectedEnvironment = selectedEnvironment,
                availableEnvironments = environmentRepository.allAvailableEnvironments
            )
        }

        val selectedMosaicEnvironment = environmentRepository.getCurrentMosaicEnvironment()
        setState {
            copy(
                selectedMosaicEnvironment = selectedMosaicEnvironment,
                availableMosaicEnvironments = environmentRepository.allMosaicAvailableEnvironments
            )
        }
    }

    /**
     * Failed password step: the lock flag (false when absent) goes to oidcUseCase, the username is
     * saved in the background, and the PasswordFailed effect is sent.
     */
    private fun handleFailedPassword(response: JourneyStepData) {
        val statusValue = response.appData?.isAccountLocked ?: false
        oidcUseCase.setIsAccountLocked(statusValue)

        viewModelScope.launch {
            saveRememberedUsername()
        }

        setState {
            copy(
                isLoading = false
            )
        }
        setEffect { LoginContract.LoginEffect.Command.PasswordFailed }
    }

    private fun saveMobileApproveRequest(response: JourneyStepData) {
        // A missing isCiba flag counts as false.
        val isCiba = response.appData?.isCiba ?: false
        // Fallback for every missing text field
        val fallback = StringDecoder.decode("Y5o6C")
        val username = response.appData?.username ?: fallback
        val city = response.appData?.clientIpGeocode?.city ?: fallback
        val state = response.appData?.clientIpGeocode?.state ?: fallback
        val phoneNumber = response.appData?.phoneNumber ?: fallback
        // The timestamp is always passed through timeRepository, even when only the fallback is
        // present.
        val timestamp = timeRepository.getTimeWithTimeZone(response.appData?.timestamp ?: fallback)
        val browser = response.appData?.browser?.name ?: fallback
        val os = response.appData?.os?.name ?: fallback

        val loginDeviceInfo = LoginDeviceInfo(
            isCiba = isCiba,
            username = username,
            city = city,
            state = state,
            phoneNumber = phoneNumber,
            timestamp = timestamp,
            browser = browser,
            osType = os
        )

        // Stored with loginUseCase for the web-session acknowledgement screen to read.
        loginUseCase.saveMobileApproveRequestInfo(loginDeviceInfo)
    }

    /**
     * Used when a push approval is declined: loading and the username error text are cleared, and
     * no failure status is set.
     */
    private fun clearLoginErrors() {
        setState {
            copy(
                isLoading = false,
                usernameErrorText = null
            )
        }
    }

    /**
     * The request details are saved before the effect, so the next screen can read them once
     * WebSessionAcknowledged arrives.
     */
    private fun handleWebSessionAck(response: JourneyStepData) {
        saveMobileApproveRequest(response)
        setState {
            copy(
                isLoading = false
            )
        }

        setEffect { LoginEffect.Command.WebSessionAcknowledged }
    }

    /**
     * The count comes from viewModel.viewState, not from the state receiver, and loading is
     * switched on for the next attempt; for example 1 becomes 2.
     */
    private fun incrementErrorRetries(viewModel: LoginViewModel, state: State) = with(state) {
        copy(isLoading = true, errorLoginRetries = viewModel.viewState.value.errorLoginRetries + 1
            ) }


    /**
     * Shown after the second failed biometric login, once biometrics have been disabled.
     */
    private fun notEnabledState(state : LoginContract.State) = with(state) {
        copy(
            isLoading = false, biometricsErrorUi = BiometricsError.NOT_ENABLED_ERROR,
            hasBiometricsErrorShown = true
        )
    }

    /**
     * Two-strike rule. The first failed biometric login sets hasBiometricsLoginFailedOnce and
     * shows the status; the second disables biometrics and shows NOT_ENABLED_ERROR without a
     * status. Non-biometric failures only show the status.
     */
    private suspend fun handleFailedLogin(status: Int, isBiometricsLogin : Boolean) {
        appBackgroundEventHandler.stopTimeoutTimer()
        if (isBiometricsLogin && viewState.value.hasBiometricsLoginFailedOnce){
            biometricsUseCase.disableBiometrics()
            setState {
                notEnabledState(this)
            }
            return
        }else if(isBiometricsLogin && !viewState.value.hasBiometricsLoginFailedOnce) {
            setState {
                copy(
                    hasBiometricsLoginFailedOnce = true
                )
            }
        }
        setState {
            stateWithErrorStatus(status, this)
        }
    }

    // ---- from LoginViewModel.8.kt


    private fun stateWithErrorStatus(status: Int, state: LoginContract.State): LoginContract.State {
        // Linear search of LoginErrorStatus by numeric code; the first match becomes
        // loginFailedStatus and isLoading is cleared.
        for (errorStatus in LoginErrorStatus.entries) {
            if (errorStatus.status == status) {
                return state.copy(isLoading = false, loginFailedStatus = errorStatus)
            }
        }
        throw NoSuchElementException(StringDecoder.decode("Y5oFx"))
    }

    /**
     * Hides the setup dialog and shows loading; the journey answers through OidcSuccess or
     * OidcFailure events.
     */
    private fun startNewPasskeySetup() {
        setState {
            copy(isLoading = true, showPasskeySetupDialog = false)
        }
        oidcUseCase.setupNewPasskey(
            onResult = { data -> setEvent(LoginContract.Event.OidcSuccess(data)) },
            onError = { error -> setEvent(LoginContract.Event.OidcFailure(error)) }
        )
    }

    /**
     * Handles a Rejection step by the error code in jsonData. No code, or an unlisted code, goes
     * to handleOidcError with the response's own code or a decoded default.
     */
    private fun handleLoginError(response: JourneyStepData) {
        val defaultErrorMessage = StringDecoder.decode("Y5oFC")
        val errorCode = response.jsonData?.errorCode
        if (errorCode == null) {
            handleOidcError(response.errorCode ?: defaultErrorMessage)
        }
        else if (errorCode == ErrorCode.LOGIN_USER_DOES_NOT_EXIST.code) {
            resetLoginFlow()
            setState { copy(loginFailedStatus = LoginErrorStatus.OIDC_INVALID_PASSWORD) }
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
            handleOidcError(response.errorCode ?: defaultErrorMessage)
        }
    }

    // Looks the header up by its exact, upper-case and lower-case key.
    private fun hasMatchingHeader(headers: Map<String, String>? = null): Boolean {
        // No headers means no marker, so a response without headers counts as final.
        if (headers == null) return false

        val key = StringDecoder.decode("Y5o6g")
        // Tries the decoded key as written, then upper-case, then lower-case, and takes the first
        // value present.
        val value = headers[key]
            ?: headers[key.uppercase()]
            ?: headers[key.lowercase(Locale.getDefault())]

        // True only when the value contains the decoded marker, ignoring case; a missing value
        // gives false.
        return value?.contains(StringDecoder.decode("Y5o62"), ignoreCase = true) ?: return false
    }

    /**
     * Runs postVersionCheckLoginCall only when no check is needed, on NO_UPDATES, or on
     * OS_NOT_SUPPORTED after showing its dialog. A required update or a failed check blocks the
     * login.
     */
    private fun checkVersionThenLogin(postVersionCheckLoginCall: () -> Unit) {
        viewModelScope.launch {
            val needsUpdateCheckForLogin = appUpdateChecker.isUpdatesCheckNeededForLogin()
            if (!needsUpdateCheckForLogin) {
                postVersionCheckLoginCall()
                return@launch
            }
            setState { copy(isLoading = true) }
            when (appUpdateChecker.checkForVersionUpdates()) {
                AppVersionStatus.REQUIRED_APP_VERSION_UPDATE -> {
                    setState {
                        copy(
                            isLoading = false,
                            showAppVersionDialog = true
                        )
                    }
                }
                AppVersionStatus.OS_NOT_SUPPORTED -> {
                    setState {
                        copy(showOsVersionDialog = true)
                    }
                    // Loading set above stays on here, because the login call that follows manages
                    // it.
                    postVersionCheckLoginCall()
                }
                AppVersionStatus.CHECK_FAILED -> {
                    // A failed check clears loading and sets isLimitExceeded; the login is not
                    // attempted.
                    setState { copy(isLoading = false, isLimitExceeded = true) }
                }
                AppVersionStatus.NO_UPDATES -> {
                    postVersionCheckLoginCall()
                }
            }
        }
    }

    /**
     * A missing action name is replaced with a decoded default before oidcUseCase performs it.
     */
    private fun handleTriggerAction(response: JourneyStepData) {
        val action = response.appData?.actionName ?: StringDecoder.decode("Y5o6l")
        oidcUseCase.performAction(
            actionType = action,
            onResult = { data -> setEvent(LoginContract.Event.OidcSuccess(data)) },
            onError = { error -> setEvent(LoginContract.Event.OidcFailure(error)) }
        )
    }

    /**
     * With remember-me off, a decoded value is stored instead of the username. The analytics name
     * is a decoded prefix plus one of two decoded suffixes chosen by the same flag.
     */
    private suspend fun saveRememberedUsername() {
        val isRememberMe = viewState.value.isRememberMe
        val username = if (viewState.value.isRememberMe) viewState.value.username else StringDecoder.decode("Y5o5M")
        loginUseCase.setRememberedUsername(username)
        val state = if (isRememberMe) StringDecoder.decode("Y5o5m") else StringDecoder.decode("Y5o5V")
        analytics.startCustomAction(StringDecoder.decode("Y5o5i") + state, true)
    }

    /**
     * Emits NoOpEffect, which replaces the last effect with one that does nothing.
     */
    private fun clearEffect() {
        setEffect { LoginContract.LoginEffect.Command.NoOpEffect }
    }

    /**
     * Prepares biometric auto-login. All five conditions must hold: device biometrics set up, app
     * setting on, fresh app start, no rooted-device dialog and no mobile-approve request.
     */
    private suspend fun checkBiometricLogin() {
        val isDeviceBiometricsSetUp = biometricsUseCase.isDeviceBiometricsSetup()
        val isBiometricsEnabled = biometricsUseCase.isBiometricsEnabled()
        if (isDeviceBiometricsSetUp && isBiometricsEnabled && loginUseCase.isFreshAppStart &&
            !viewState.value.showDeviceRootedDialog &&
            !viewState.value.isMobileApproveRequestReceived) {
            // Asks for a decryption cipher (isForEncryption = false) and stores it in
            // isEncryptedBiometric; a null cipher leaves state unchanged.
            val fingerPrintExceptionKey = biometricsUseCase.getBiometricCipher(isForEncryption = false)
            if (fingerPrintExceptionKey != null)
                setState {
                    withCipherState(fingerPrintExceptionKey, this)
                }
        }
    }

    // ---- from LoginViewModel.9.kt


    private fun withCipherState(cipher: Cipher, di: LoginContract.State) =
        di.copy(isUsernameLoading = true, isEncryptedBiometric = cipher)

    /**
     * Loading goes on before the password is sent; the journey answers through OidcSuccess or
     * OidcFailure.
     */
    private fun submitPasswordFlow() {
        setState { setLoadingState(this) }
        oidcUseCase.submitPassword(
            password = viewState.value.password,
            onResult = { sendSuccessEvent(it) },
            onError = { sendErrorEvent(it) }
        )
    }

    private fun setLoadingState(di: LoginContract.State) =
        di.copy(isLoading = true)

    private fun sendSuccessEvent(response: JourneyStepData) =
        setEvent(LoginContract.Event.OidcSuccess(response))

    private fun sendErrorEvent(error: String) =
        setEvent(LoginContract.Event.OidcFailure(error))

    /**
     * Starts the activity timeout and logs the status into a decoded analytics name; a null status
     * appears as the text "null" in that name. It then branches in handleAuthStatus.
     */
    private suspend fun handleAuthenticationResult(
        authenticationEntity: AuthResult,
        isBiometricsLogin: Boolean
    ) {
        appBackgroundEventHandler.startAppActivityTimeoutTimer()
        val status = authenticationEntity.authResponseDTO.d?.status
        analytics.startCustomAction(
            "${StringDecoder.decode("Y5o6I")}$status",
            true
        )
        handleAuthStatus(authenticationEntity, status, authenticationEntity.authResponseDTO.d?.memberId, isBiometricsLogin)
    }

    /**
     * Stores the mosaic environment, closes the environment menu and dialog in state, then ends
     * the process with exit code 0.
     */
    private fun switchMosaicEnvironment(mosaicEnvironment: String) {
        Timber.d("${StringDecoder.decode("Y5o6Y")}$mosaicEnvironment")
        viewModelScope.launch {
            environmentRepository.setCurrentMosaicEnvironment(mosaicEnvironment)
            setState { withMosaicEnvironment(mosaicEnvironment, this) }
            // Terminates the process after the environment has been stored
            System.exit(0)
            throw RuntimeException(StringDecoder.decode("Y5ooG"))
        }
    }

    private fun withMosaicEnvironment(mosaicEnvironment: String, di: LoginContract.State) =
        di.copy(
            isEnvironmentMenuVisible = false,
            isEnvironmentDialogVisible = false,
            selectedMosaicEnvironment = mosaicEnvironment
        )

    /**
     * oidcUseCase maps the raw message to an OidcErrorType. A cancel by the user only stops
     * loading. Any other type clears journey data and shows the generic error.
     */
    private fun handleOidcError(errorMessage: String) = when (
        val errorType = oidcUseCase.mapOidcErrorResponseToCustomType(errorMessage)
    ) {
        OidcErrorType.CANCELLED_BY_USER -> {
            setState { clearLoadingStateOnCancel(this) }
        }
        else -> {
            resetAuthState()
            setState { setOidcGenericErrorState(this) }
        }
    }

    /**
     * Clears isLoading but sets showLoading to true.
     */
    private fun clearLoadingStateOnCancel(di: LoginContract.State) =
        di.copy(isLoading = false, showLoading = true)

    private fun setOidcGenericErrorState(di: LoginContract.State) =
        di.copy(
            loginFailedStatus = LoginErrorStatus.OIDC_GENERIC_ERROR
        )

    /**
     * An incorrect password gets the invalid-password status; any other code is shown as a
     * message. Loading is cleared afterwards in both cases.
     */
    private fun handleErrorCode(errorCode: String) {
        if (errorCode == ErrorCode.INCORRECT_PASSWORD.code) {
            setState { setInvalidPasswordState(this) }
        } else {
            setState { setErrorMessageState(errorCode, this) }
        }
        setState { clearErrorState(this) }
    }

    private fun setInvalidPasswordState(di: LoginContract.State) = di.copy(
        loginFailedStatus = LoginErrorStatus.OIDC_INVALID_PASSWORD
    )

    /**
     * The message is a decoded prefix followed by the code; an empty code is replaced with a
     * decoded fallback.
     */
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
     * Only with the debug menu allowed: the debug menu value is set to a decoded string and the
     * button states are recomputed.
     */
    private fun clearSessionState() {
        if (loginUseCase.isDebugMenuAllowed) {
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
     * Starts the journey with the current username; its first step comes back as an OidcSuccess
     * event.
     */
    private fun startJourney() {
        oidcUseCase.startJourney(
            username = viewState.value.username,
            onResult = { sendStartSuccessEvent(it) },
            onError = { sendStartErrorEvent(it) }
        )
    }

    private fun sendStartSuccessEvent(response: JourneyStepData) {
        setEvent(LoginContract.Event.OidcSuccess(response))
    }

    private fun sendStartErrorEvent(error: String) {
        setEvent(LoginContract.Event.OidcFailure(error))
    }

    /**
     * Resets every error field and the error count together with turning on loading, so a new
     * attempt starts from a clean state.
     */
    private fun showLoading() =
        setState { setLoadingStartedState(this) }

    private fun setLoadingStartedState(di: LoginContract.State) =
        di.copy(
            isLoading = true,
            loginFailedStatus = null,
            errorMessage = null,
            errorDetails = null,
            errorCount = 0,
            showError = false
        )

    /**
     * Sends an analytics error with the device model and OS version when WebAuthn is unsupported;
     * the login still goes on.
     */
    private fun reportWebAuthnUnsupported() {
        if (!oidcUseCase.isWebAuthnSupported()) {
            analytics.sendError(
                errorName = String.format(StringDecoder.decode("Y5o6o")),
                errorText = String.format(
                    StringDecoder.decode("Y5o6F"),
                    deviceDataProvider.deviceModel,
                    deviceDataProvider.getOSVersionName()
                )
            )
        }
    }

    private fun emitSuccessEffect() =
         setEffect(::createSuccessEffect)

    private fun createSuccessEffect() = LoginContract.LoginEffect.Command.Success

    /**
     * Both checks run, so two empty fields mark both at once; each also clears earlier failure and
     * message fields.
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
        di.copy(loginFailedStatus = null, errorMessage = null, errorDetails = null, isUsernameEmpty = true)

    private fun setPasswordEmptyState(di: LoginContract.State) =
        di.copy(loginFailedStatus = null, errorMessage = null, errorDetails = null, isPasswordEmpty = true)

    /**
     * LOW_RISK_PHONE_OTP step: loading stops, contact info is stored, the username is saved in the
     * background and Success is emitted.
     */
    private fun handleLoginSuccess(response: JourneyStepData) {
        setState { setSuccessState(this) }
        saveContactInfo(response)
        viewModelScope.launch { saveRememberedUsername() }
        emitSuccessEffect()
    }

    private fun setSuccessState(di: LoginContract.State) =
        di.copy(isLoading = false)

    /**
     * Clears isAwaitingUserAction and turns loading on before asking the journey for its next
     * step.
     */
    private fun resumeJourney() {
        setState { setResumingState(this) }
        oidcUseCase.continueJourney(
            onResult = { sendResumeSuccessEvent(it) },
            onError = { sendResumeErrorEvent(it) }
        )
    }

    private fun setResumingState(di: LoginContract.State) =
        di.copy(isLoading = true, isAwaitingUserAction = false)

    private fun sendResumeSuccessEvent(response: JourneyStepData) {
        setEvent(LoginContract.Event.OidcSuccess(response))
    }

    private fun sendResumeErrorEvent(error: String) {
        setEvent(LoginContract.Event.OidcFailure(error))
    }

    /**
     * The token is stored with oidcUseCase before the effect is emitted; a missing token is
     * replaced with a decoded default.
     */
    private fun beginIdentityVerification(startToken: String) {
        setState { setIdentityVerificationState(this) }
        oidcUseCase.setIdentityVerificationToken(startToken)
        setEffect(::createIdentityVerificationEffect)

    }


    // ---- from LoginViewModel.10.kt


    private suspend fun runStartupChecks() {
        // Migrate the local data first if the app-start migration hasn't completed yet.
        if (!localDataMigrationManager.hasAppStartMigrationCompleted()) {
            localDataMigrationManager.startAppStartMigration()
        }
        // Check whether this is a fresh app start or re-launch,
        // that determines whether the app goes through auto-login screen.
        val isFreshAppStart = loginUseCase.isFreshAppStart
        loadRememberedUsername(isFreshAppStart)

        loadEnvironments()

        // The version result is used twice. A required update stops the checks at once. An
        // unsupported OS stops them later, after the maintenance and biometric checks.
        val versionStatus = appUpdateChecker.checkForVersionUpdates()
        when (versionStatus) {
            AppVersionStatus.REQUIRED_APP_VERSION_UPDATE -> {
                setState { copy(isUpdateRequired = true) }
                return
            }
            else -> {}
        }

        // Maintenance ends startup with a navigation effect, before biometrics or root status are
        // checked.
        if (loginUseCase.areServersUnderMaintenance()) {
            setEffect { LoginContract.LoginEffect.Command.GoToMaintenanceScreen }

            return
        }

        // Runs before the OS check, so biometric availability is known even when the
        // unsupported-OS popup stops startup.
        checkBiometrics()

        when (versionStatus) {
            AppVersionStatus.OS_NOT_SUPPORTED -> {
                setState { copy(isOsNotSupportedPopupShown = true) }

                return
            }
            else -> {}
        }

        // Check whether the device is rooted and update the rooted state accordingly
        val isDeviceRooted = loginUseCase.isDeviceRooted()
        setState { copy(isRooted = isDeviceRooted) }

        // Safety check for not triggering the auto-login if it's not a fresh app start.
        if (!isFreshAppStart) return
        checkRememberedUser()
    }

    /**
     * Dispatches each journey step by its journeyStepId. Steps named from TSIdoJourneyActionType
     * and from JourneyStepType are mixed in one when.
     */
    private fun handleJourneyResponse(response: JourneyStepData) {
        Timber.d(StringDecoder.decode("Y5oF1") + response)

        when (response.journeyStepId) {
            // Success is finalized through loginUseCase; Rejection is mapped by error code in
            // handleLoginError.
            TSIdoJourneyActionType.Success.type -> handleOidcResponse(response)

            TSIdoJourneyActionType.Rejection.type -> handleLoginError(response)

            JourneyStepType.LOW_RISK_PHONE_OTP.type -> handleLoginSuccess(response)

            JourneyStepType.HIGH_RISK_VERIFY_IDENTITY.type -> {
                val startToken = response.jsonData?.startToken ?: StringDecoder.decode("Y5oF9")
                beginIdentityVerification(startToken)
            }

            JourneyStepType.GET_USERNAME.type -> handleGetUsername()

            JourneyStepType.CREDENTIAL_PASSKEY_FORM.type -> authenticatePasskey()

            JourneyStepType.CREDENTIAL_PASSWORD_FORM.type -> handlePasswordForm(response)

            JourneyStepType.COLLECT_WEB_SESSION_ACK.type -> handleWebSessionAck(response)

            // Information and DebugBreak share the pause-or-resume handling in handleInformation.
            TSIdoJourneyActionType.Information.type,
            TSIdoJourneyActionType.DebugBreak.type,
                -> handleInformation(response)

            // The passkey education step clears the session and emits Reset.
            JourneyStepType.MOBILE_PASSKEY_EDUCATION.type -> clearSession()

            JourneyStepType.FAILED_PASSWORD.type -> handleFailedPassword(response)

            JourneyStepType.TRIGGER_ACTION.type -> handleTriggerAction(response)

            // Confirming a new passkey only stops the credential loader and shows the confirmation
            // popup.
            JourneyStepType.CONFIRM_SETUP_NEW_PASSKEY.type -> setState {
                copy(isCredentialLoading = false, showConfirmSetupPopup = true)
            }

            else -> {
                // An unknown step is reported with its id (empty when null) and then ends with the
                // generic error.
                reportUnhandledJourneyStep(response.journeyStepId.orEmpty())
                handleUnknownStep(response.journeyStepId)
            }
        }
    }

    // ---- from LoginViewModel.11.kt

    override fun handleEvents(event: LoginContract.Event) {
        // The when covers every listed event, and each branch delegates to a helper or sets one
        // state field or effect.
        when (event) {
            is LoginContract.Event.UsernameChanged -> handleUsernameChanged(event)
            is LoginContract.Event.ForgotPasswordClicked -> handleForgotPasswordClicked()
            is LoginContract.Event.ForgotUsernameClicked -> handleForgotUsernameClicked()
            is LoginContract.Event.PasswordChanged -> handlePasswordChanged(event)
            is LoginContract.Event.AnimateChanged -> handleAnimateChanged(event)
            is LoginContract.Event.AnimateDelayed -> handleAnimateDelayed(event)
            is LoginContract.Event.CheckedChanged -> handleCheckedChanged(event)
            LoginContract.Event.VersionCheckRequested -> handleVersionCheckRequested()
            is LoginContract.Event.LoginTokenReceived -> loginWithToken(event.loginTokenDTO)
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
            // Continue calls the no-argument overload, which only emits NavigateToResume; the
            // username step is ContinueClicked, which calls handleContinue(false).
            LoginContract.Event.Continue -> handleContinue()
            LoginContract.Event.PasskeyAuth -> handlePasskeyAuth()
            LoginContract.Event.ShowError -> setEffect {
                LoginContract.LoginEffect.ShowError
            }
            LoginContract.Event.ResetState2 -> handleResetState2()
            LoginContract.Event.ShowEffect2 -> handleShowEffect2()
            LoginContract.Event.Resume -> handleResume()
            LoginContract.Event.ContinueNo -> handleContinueNo()
            is LoginContract.Event.MobileApproveRequest -> handleMobileApproveRequest(event.authReqIdData)
            is LoginContract.Event.OidcFailure -> handleOidcError(event.errorMessage)
            is LoginContract.Event.OidcSuccess -> handleJourneyResponse(event.response)
            is LoginContract.Event.OidcOther -> handleOidcEvent(event)
            LoginContract.Event.CancelPasskey -> handleCancelPasskey()
            LoginContract.Event.StartPasskey -> handleStartPasskey()
            is LoginContract.Event.OidcInit -> handleOidcInit(event)
            LoginContract.Event.Unknown -> setEffect { LoginContract.LoginEffect.ShowUnknown }

            is LoginContract.Event.CheckBiometrics -> viewModelScope.launch { checkBiometrics() }
            is LoginContract.Event.CheckBiometricsDone -> checkBiometricsDone()
            is LoginContract.Event.ClearErrorMessage -> clearErrorMessage()
            is LoginContract.Event.ClearSuccessMessage -> clearSuccessMessage()
            is LoginContract.Event.InformationReceived -> handleInformation(event.response)
            is LoginContract.Event.Initialize -> setState { copy(oidcSdkInitState = LoginContract.InitializationState.INITIALIZING) }
            is LoginContract.Event.ContinueWithBiometricsClicked -> setState { copy(continueButtonStartedByBiometrics = true) }
            is LoginContract.Event.LoginWithCredentialsClicked -> loginWithCredentials()
            LoginContract.Event.OptionsToggleClicked -> setState { copy(optionsVisible = optionsVisible.not()) }
            LoginContract.Event.RegisterUserClicked -> setEffect { LoginContract.LoginEffect.Command.RouteSignUp }
            // LoginClicked submits the username to the journey, not a password login.
            LoginContract.Event.LoginClicked -> handleGetUsername()
            LoginContract.Event.ContinueClicked -> handleContinue(false)
            LoginContract.Event.UsernameRetrievalSuccess -> setEffect { LoginContract.LoginEffect.Navigation.NavigateBack }
            LoginContract.Event.BackPressed -> setEffect { LoginContract.LoginEffect.Command.RouteBack }
            LoginContract.Event.SetLoadingOn -> setState { copy(isLoading = true) }
            LoginContract.Event.SetLoadingOff -> setState { copy(isLoading = false) }
            LoginContract.Event.ShowSuccess -> setState { copy(showSuccessState = true) }
            is LoginContract.Event.Unauthorized -> setEffect { LoginContract.LoginEffect.Command.RouteWithMessage(url = StringDecoder.decode("Y5o6O")) }

            // These events are accepted but need no action here. The debug options menu's items are among
            // them: no handler in the tree says what any of the four does.
            LoginContract.Event.NothingToDo,
            LoginContract.Event.FirstMenuItemClicked,
            LoginContract.Event.SecondMenuItemClicked,
            LoginContract.Event.ThirdMenuItemClicked,
            LoginContract.Event.FourthMenuItemClicked,
            LoginContract.Event.PasskeyHelpClicked,
            is LoginContract.Event.CodeSubmitted,
            is LoginContract.Event.OidcCallCompleted,
            is LoginContract.Event.RequirementsDetermined,
            -> Unit
        }
    }

    /**
     * Unlike setUsernameState, the text is stored untrimmed. The button and validity updates run
     * afterwards and read the new value from viewState.
     */
    private fun handleUsernameChanged(event: LoginContract.Event.UsernameChanged) {
        setState {
            copy(
                username = event.username,
                error = null
            )
        }
        updateSubmitEnabled()
        updateUsernameValidity()
        // Password validity is only refreshed once the password step is visible.
        if (viewState.value.showPasswordTextField) {
            updatePasswordValidity()
        }
    }

    /**
     * Biometrics are disabled before the reset URL is fetched, so a later biometric login cannot
     * use the old stored password.
     */
    private fun handleForgotPasswordClicked() {
        viewModelScope.launch {
            // Biometric login is switched off before the reset page opens.
            biometricsUseCase.disableBiometrics()
            val url = loginUseCase.getForgotPasswordUrl()
            setEffect { LoginContract.LoginEffect.Navigation.ForgotPasswordNav(url) }
        }
    }

    /**
     * The forgot-username URL is sent through the same ForgotPasswordNav effect as the password
     * reset.
     */
    private fun handleForgotUsernameClicked() {
        viewModelScope.launch {
            analytics.startCustomAction(StringDecoder.decode("Y5ooE"), true)
            val url = loginUseCase.getForgotUsernameUrl()
            setEffect { LoginContract.LoginEffect.Navigation.ForgotPasswordNav(url) }
        }
    }

    private fun handlePasswordChanged(event: LoginContract.Event.PasswordChanged) {
        setState {
            copy(
                password = event.password,
                error = null
            )
        }
        updateSubmitEnabled()
    }

    private fun handleAnimateChanged(event: LoginContract.Event.AnimateChanged) {
        setState {
            copy(
                animate = event.animate,
                error = null
            )
        }
    }

    /**
     * The animate value is applied after a one-millisecond delay, in a separate state update from
     * anything the caller set synchronously.
     */
    private fun handleAnimateDelayed(event: LoginContract.Event.AnimateDelayed) {
        viewModelScope.launch {
            delay(1)
            setState {
                copy(animate = event.animate)
            }
        }
    }

    /**
     * Unchecking writes a decoded value as the remembered username right away, not at the next
     * login.
     */
    private fun handleCheckedChanged(event: LoginContract.Event.CheckedChanged) {
        setState {
            copy(
                isRememberMe = event.isChecked,
                error = null
            )
        }
        if (!event.isChecked) {
            viewModelScope.launch {
                loginUseCase.setRememberedUsername(StringDecoder.decode("Y5oo9"))
            }
        }
    }

    /**
     * SubmitToLogin goes out only on the paths where checkVersionThenLogin runs its callback.
     */
    private fun handleVersionCheckRequested() {
        // The effect is built inside a lambda passed to checkVersionThenLogin, so SubmitToLogin is only
        // emitted if checkVersionThenLogin calls it.
        checkVersionThenLogin {
            setEffect { LoginContract.LoginEffect.SubmitToLogin }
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

    /**
     * Clears both loading and the submit flag; other fields are left as they are.
     */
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

    /**
     * The ShowSetup effect is emitted before the state marks passkey consent.
     */
    private fun handleShowSetup() {
        setEffect { LoginContract.LoginEffect.ShowSetup }
        setState {
            copy(
                isSubmitting = false,
                isPasskeyConsent = true
            )
        }
    }

    private fun handleBiometricResult(event: LoginContract.Event.BiometricResult) {
        loginWithBiometrics(event.cipher)
    }

    private fun handleShowPasskey() {
        setEffect {
            LoginContract.LoginEffect.ShowPasskey
        }
    }

    /**
     * Returns to the username step: fields emptied, password field hidden, buttons and submit
     * flags reset, then ShowCleared.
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
                loginButtonEnableState = false,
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
            copy(animate = false)
        }
    }

    private fun handleShowEffect() {
        setEffect {
            LoginContract.LoginEffect.ShowDefault
        }
    }

    /**
     * Resets submit and loading flags at once; the URL is fetched in a coroutine before the
     * navigation effect.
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
            val url = loginUseCase.getForgotPasswordUrl()
            setEffect { LoginContract.LoginEffect.Navigation.ForgotPasswordNav(url) }
        }
    }

    private fun handleContinue() {
        setEffect { LoginContract.LoginEffect.NavigateToResume }
        setState {
            copy(showPasskeySetupDialog = false)
        }
    }

    /**
     * Marks submitting and then starts passkey setup, whose result arrives as a journey event.
     */
    private fun handlePasskeyAuth() {
        setState {
            copy(isSubmitting = true)
        }
        viewModelScope.launch {
            startNewPasskeySetup()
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
        continueLogin(canResume = false)
    }

    /**
     * Forwards a journey result to the screen as an OIDCResponse effect and keeps the resolved
     * error in errorEvent.
     */
    private fun handleOidcEvent(event: LoginContract.Event) {
        // Only a failure yields an error: its message when it is not blank, otherwise null.
        val resolvedError = (event as? LoginContract.Event.OidcFailure)?.let {
            it.errorMessage
                .takeIf(String::isNotBlank)
        }

        // errorEvent is overwritten even on success, where resolvedError is null, so an earlier
        // failure message does not survive a later OIDC result.
        setState {
            copy(
                errorEvent = resolvedError
            )
        }

        // Only OidcSuccess carries a response. Failure and OidcOther send null here, and an
        // unresolved error is sent as an empty string.
        val otpResponse = (event as? LoginContract.Event.OidcSuccess)?.response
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

    /**
     * Initializes the SDK once: any state other than NOT_INITIALIZED returns early. INITIALIZED is
     * set only after initialize returns, and handleMobileApproveRequest waits for that state.
     */
    private fun handleOidcInit(event: LoginContract.Event.OidcInit) {
        if (viewState.value.oidcSdkInitState != LoginContract.InitializationState.NOT_INITIALIZED) {
            return
        }
        setState { copy(oidcSdkInitState = LoginContract.InitializationState.INITIALIZING) }
        viewModelScope.launch {
            oidcUseCase.initialize(event.context)
            setState { copy(oidcSdkInitState = LoginContract.InitializationState.INITIALIZED) }
        }
    }

    // ---- members that the parts above call and none of them held

    private fun resetLoginState() {
        // Used before token login: retries go back to 0, loading goes on and earlier errors are
        // cleared.
        setState { copy(isLoading = true, errorLoginRetries = 0, error = null, loginFailedStatus = null) }
    }

    /**
     * Shows the change-password UI and stops loading.
     */
    private fun handlePasswordChangeFailure() {
        setState { copy(isLoading = false, showChangePassword = true) }
    }

    /**
     * Reports missing WebAuthn support, shows loading with cleared errors, then starts the journey
     * with the current username.
     */
    private fun startOidcLogin() {
        reportWebAuthnUnsupported()
        showLoading()
        startJourney()
    }

    /**
     * Counts the marker-header response as a retry, so performLogin calls the API again until the
     * count reaches 3.
     */
    private fun handleAdditionalVerification() {
        setState { incrementErrorRetries(this@LoginViewModel, this) }
    }

    /**
     * Resets the retry count so performLogin gets its full three attempts.
     */
    private suspend fun startLogin(username: String, password: String, isBiometricsLogin: Boolean) {
        setState { copy(isLoading = true, errorLoginRetries = 0) }
        performLogin(username, password, isBiometricsLogin)
    }

    private fun prepareOidcLogin() = setState { copy(useOidc = true) }

    private fun continueWithOidcLogin() = startOidcLogin()

    private fun preparePasswordLogin() = setState { copy(useOidc = false, showPasswordTextField = true) }

    private fun continueWithPasswordLogin() = updateSubmitEnabled()

    /**
     * Clears app data, then the journey data, in the coroutine launched by clearSession.
     */
    private suspend fun resetLoginData() {
        appDataCleaner.clearAppData()
        oidcUseCase.clearOidcData()
    }

    private fun showKbaScreen() {
        setEffect { LoginContract.LoginEffect.Command.ShowKba }
    }

    /**
     * Clears journey data and returns to the username step with an empty password.
     */
    private fun resetLoginFlow() {
        oidcUseCase.clearOidcData()
        setState { copy(isLoading = false, showPasswordTextField = false, password = "") }
    }

    private fun resetAuthState() = oidcUseCase.clearOidcData()

    /**
     * Pauses the journey: loading stops, the step text goes into errorDetails and the screen waits
     * for the user.
     */
    private fun applyInformationState(response: JourneyStepData, state: LoginContract.State) =
        state.copy(isLoading = false, isAwaitingUserAction = true, errorDetails = response.text)

    private fun clearBiometricsState() {
        setState { copy(biometricsErrorUi = null, hasBiometricsErrorShown = false, isEncryptedBiometric = null) }
    }

    private fun setIdentityVerificationState(di: LoginContract.State) = di.copy(isLoading = false)

    private fun createIdentityVerificationEffect() = LoginContract.LoginEffect.Command.StartIdentityVerification

    /**
     * canResume true resumes the current journey. false asks oidcUseCase to continue the passkey
     * education step; both report through the resume event helpers.
     */
    private fun continueLogin(canResume: Boolean) {
        if (canResume) {
            resumeJourney()
        } else {
            oidcUseCase.continuePasskeyEducation(onResult = ::sendResumeSuccessEvent, onError = ::sendResumeErrorEvent)
        }
    }

    /**
     * A username counts as valid here as soon as it is non-empty.
     */
    private fun updateUsernameValidity() = setState { copy(acceptsValidUsername = username.isNotEmpty()) }

    private fun updatePasswordValidity() = setState { copy(isPasswordEmpty = false) }
}
