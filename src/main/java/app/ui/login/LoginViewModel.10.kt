package app.ui.login

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.core.feature.auth.result.model.AppVersionStatus
import com.app.auth.login.result.model.state.JourneyStepType
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.update.data.AppUpdateChecker
import app.migration.AppMigrator
import app.ui.contract.MviViewModel
import com.obridex.idosdk.TSIdoJourneyActionType
import runtime.strings.StringDecoder
import timber.log.Timber

class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val appVersionUseCase: AppUpdateChecker,
    private val localDataMigrationManager: AppMigrator,
) :
    MviViewModel<LoginContract.Event, LoginContract.LoginState, LoginContract.LoginEffect>(LoginContract.LoginState()) {

    /**
     * Order matters: migration, app-start handling, environments, version, maintenance,
     * biometrics, OS support, root state, then auto-login. Each early return skips every later
     * step.
     */
    private suspend fun runStartupChecks() {
        // Migrate the local data first if the app-start migration hasn't completed yet.
        if (!localDataMigrationManager.hasAppStartMigrationCompleted()) {
            localDataMigrationManager.startAppStartMigration()
        }
        // Check whether this is a fresh app start or re-launch,
        // that determines whether the app goes through auto-login screen.
        val isFreshAppStart = loginUseCase.isFreshAppStart()
        // The fresh-start result is kept for the final auto-login guard, so it is read before any
        // of the early returns below.
        handleAppStart(isFreshAppStart)

        loadEnvironments()

        // The status is read once here and used twice: a required update stops startup before the
        // maintenance check, while OS_NOT_SUPPORTED is only acted on after biometrics have been
        // checked.
        val versionStatus = appVersionUseCase.checkForVersionUpdates()
        when (versionStatus) {
            AppVersionStatus.REQUIRED_APP_VERSION_UPDATE -> {
                setState { copy(isUpdateRequired = true) }
                return
            }
            else -> {}
        }

        // Runs only when no update is required, so a required update takes precedence over the
        // maintenance screen.
        if (loginUseCase.areServersUnderMaintenance()) {
            setEffect { LoginContract.LoginEffect.Command.GoToMaintenanceScreen }

            return
        }

        checkBiometrics()

        // An unsupported OS shows its popup and stops before the rooted-device state is set and
        // before auto-login.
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
        checkAutoLogin()
    }

    /**
     * Dispatches on journeyStepId; any id not listed is reported and then passed to the
     * unknown-step handler.
     */
    private fun handleJourneyResponse(response: JourneyStepData) {
        Timber.d(StringDecoder.decode("Y5oF1") + response)

        when (response.journeyStepId) {
            TSIdoJourneyActionType.Success.type -> handleOidcResponse(response)

            TSIdoJourneyActionType.Rejection.type -> handleLoginError(response)

            JourneyStepType.LOW_RISK_PHONE_OTP.type -> handleLoginSuccess(response)

            JourneyStepType.HIGH_RISK_VERIFY_IDENTITY.type -> {
                // A missing jsonData or startToken falls back to a decoded default, so identity
                // verification still starts.
                val startToken = response.jsonData?.startToken ?: StringDecoder.decode("Y5oF9")
                beginIdentityVerification(startToken)
            }

            JourneyStepType.GET_USERNAME.type -> handleGetUsername()

            JourneyStepType.CREDENTIAL_PASSKEY_FORM.type -> authenticatePasskey()

            JourneyStepType.CREDENTIAL_PASSWORD_FORM.type -> handlePasswordForm(response)

            JourneyStepType.COLLECT_WEB_SESSION_ACK.type -> handleWebSessionAck(response)

            TSIdoJourneyActionType.Information.type,
            TSIdoJourneyActionType.DebugBreak.type,
                -> handleInformation(response)

            JourneyStepType.MOBILE_PASSKEY_EDUCATION.type -> clearSession()

            JourneyStepType.FAILED_PASSWORD.type -> handleFailedPassword(response)

            JourneyStepType.TRIGGER_ACTION.type -> handleTriggerAction(response)

            // Clears the credential loading flag in the same update that shows the popup.
            JourneyStepType.CONFIRM_SETUP_NEW_PASSKEY.type -> setState {
                copy(isCredentialLoading = false, showConfirmSetupPopup = true)
            }

            else -> {
                reportUnhandledJourneyStep(response.journeyStepId)
                handleUnknownStep(response.journeyStepId)
            }
        }
    }
}
