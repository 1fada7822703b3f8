package app.ui.login

import androidx.lifecycle.viewModelScope
import app.account.repository.MemberProfileRepository
import app.biometrics.BiometricsRepository
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.settings.EnvironmentSettings
import app.ui.contract.MviViewModel
import app.ui.login.LoginContract.BiometricsError
import app.ui.login.LoginContract.Event
import app.ui.login.LoginContract.LoginEffect
import app.ui.login.LoginContract.State
import app.update.data.AppUpdateChecker
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.core.feature.auth.result.model.LoginDeviceInfo
import app.client.data.remote.api.session.model.response.JourneyStepData
import com.fenrolor.app.domain.appdata.AppDataCleaner
import com.example.app.common.events.BackgroundEventHandler
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class LoginViewModel : MviViewModel<Event, State, LoginEffect>() {

    private val loginUseCase: LoginUseCase = getKoin().get()
    private val biometricsUseCase: BiometricsRepository = getKoin().get()
    private val environmentRepository: EnvironmentSettings = getKoin().get()
    private val appVersionUseCase: AppUpdateChecker = getKoin().get()
    /**
     * Both loads read the current environment before writing state, so the state never holds a
     * selection without its list of available environments.
     */
    private val appDataUseCase: AppDataCleaner = getKoin().get()
    private val profileRepository: MemberProfileRepository = getKoin().get()
    private val timeRepository: DateHelper = getKoin().get()
    private val oidcUseCase: JourneyController = getKoin().get()
    private val appBackgroundEventHandler : BackgroundEventHandler = getKoin().get()

    private suspend fun loadEnvironments() {
        val selectedEnvironment = environmentRepository.getCurrentEnvironment()
        setState { state ->
            state.copy(
                selectedEnvironment = selectedEnvironment,
                availableEnvironments = environmentRepository.getAllAvailableEnvironments()
            )
        }

        val selectedMosaicEnvironment = environmentRepository.getCurrentMosaicEnvironment()
        setState { state ->
            state.copy(
                selectedMosaicEnvironment = selectedMosaicEnvironment,
                availableMosaicEnvironments = environmentRepository.getAllMosaicAvailableEnvironments()
            )
        }
    }

    private fun handleFailedPassword(response: JourneyStepData) {
        // A missing appData or flag counts as not locked, so the lock status is always reset on
        // each failed password.
        val statusValue = response.appData?.isAccountLocked ?: false
        oidcUseCase.setIsAccountLocked(statusValue)

        // The username is saved in a separate coroutine, so the state reset and the PasswordFailed
        // effect below do not wait for it.
        viewModelScope.launch {
            saveRememberedUsername()
        }

        setState { state ->
            state.copy(
                isProcessing = false
            )
        }
        setEffect { LoginContract.LoginEffect.Command.PasswordFailed }
    }

    private fun saveMobileApproveRequest(response: JourneyStepData) {
        val isCiba = response.appData?.isCiba ?: false
        // Fallback for every missing text field
        val fallback = StringDecoder.decode("Y5o6C")
        val username = response.appData?.username ?: fallback
        val city = response.appData?.clientIpGeocode?.city ?: fallback
        val state = response.appData?.clientIpGeocode?.state ?: fallback
        val phoneNumber = response.appData?.phoneNumber ?: fallback
        // A missing timestamp passes the fallback text to getTimeWithTimeZone, not null.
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
            os = os
        )

        loginUseCase.saveMobileApproveRequestInfo(loginDeviceInfo)
    }

    private fun clearLoginErrors() {
        setState { state ->
            state.copy(
                isProcessing = false,
                usernameErrorText = null
            )
        }
    }

    private fun handleWebSessionAck(response: JourneyStepData) {
        // The approval info is saved before the effect is emitted, so whatever handles
        // WebSessionAcknowledged finds it already stored.
        saveMobileApproveRequest(response)
        setState { state ->
            state.copy(
                isProcessing = false
            )
        }

        setEffect { LoginEffect.Command.WebSessionAcknowledged }
    }

    private fun incrementErrorRetries(viewModel: LoginViewModel, state: State) = with(state) {
        // The count is read from viewState rather than the state being copied. Example: with
        // viewState holding 2 retries, the copy gets 3 whatever the passed state holds.
        copy(isProcessing = true, errorLoginRetries = viewModel.viewState.value.errorLoginRetries + 1
            ) }


    private fun notEnabledState(state : LoginContract.State) = with(state) {
        copy(
            isProcessing = false, biometricsError = BiometricsError.NOT_ENABLED_ERROR,
            hasBiometricsError = true
        )
    }

    private suspend fun handleFailedLogin(status: Int, isBiometricsLogin : Boolean) {
        // The timeout timer is stopped before any state change, on every failure path, including
        // the early return.
        appBackgroundEventHandler.stopTimeoutTimer()
        // A biometric failure is tolerated once: the first one only sets
        // hasBiometricsLoginFailedOnce, and the second disables biometrics and returns before the
        // generic failed-login state is applied.
        if (isBiometricsLogin && viewState.value.hasBiometricsLoginFailedOnce){
            biometricsUseCase.disableBiometrics()
            setState { state ->
                notEnabledState(state)
            }
            return
        }else if(isBiometricsLogin && !viewState.value.hasBiometricsLoginFailedOnce) {
            setState { state ->
                state.copy(
                    hasBiometricsLoginFailedOnce = true
                )
            }
        }
        setState { state ->
            failedLoginState(status, state)
        }
    }
}
