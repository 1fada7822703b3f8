package app.ui.login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.migration.AppMigrator
import app.account.repository.MemberProfileRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.settings.EnvironmentSettings
import com.fenrolor.app.domain.appdata.AppDataCleaner
import app.biometrics.BiometricsRepository
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.update.data.AppUpdateChecker
import app.mobile.client.data.api.auth.TokenRequest
import app.client.data.remote.api.session.model.response.JourneyStepData
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.app.mobile.shared.result.providers.DeviceInfoProvider
import app.core.feature.auth.result.model.AuthResult
import app.core.feature.auth.result.model.LoginErrorStatus
import com.example.app.common.events.BackgroundEventHandler
import app.ui.contract.MviViewModel
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val biometricsUseCase: BiometricsRepository,
    private val environmentRepository: EnvironmentSettings,
    private val appBackgroundEventHandler: BackgroundEventHandler,
    private val appDataUseCase: AppDataCleaner,
    private val appVersionUseCase: AppUpdateChecker,
    private val oidcUseCase: JourneyController,
    private val timeRepository: DateHelper,
    private val deviceDataProvider: DeviceInfoProvider,
    private val profileRepository: MemberProfileRepository,
    private val localDataMigrationManager: AppMigrator,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : MviViewModel<LoginContract.Event, LoginContract.State2, LoginContract.LoginEffect>(analytics, savedStateHandle) {

    init {
        initializeState()
        // The version check runs in its own coroutine so the first state is set synchronously
        // during construction.
        viewModelScope.launch {
            checkAppVersion()
        }
    }

    private suspend fun handleAuthStatus(
        authenticationEntity: AuthResult,
        status: Int?,
        memberId: String?,
        isBiometricsLogin: Boolean
    ) {
        // Statuses not listed below fall to the else branch and leave state unchanged, so the
        // loading indicator stays as it was.
        when (status) {
            // An optional update still counts as a successful login; only REQUIRED_UPDATE blocks
            // the user.
            LoginErrorStatus.SUCCESS.status,
            LoginErrorStatus.OPTIONAL_UPDATE.status -> {
                onAuthenticationSuccess(authenticationEntity, memberId)
            }

            LoginErrorStatus.FAILED.status -> {
                handleFailedLogin(status, isBiometricsLogin)
            }

            LoginErrorStatus.CHANGE_SECURITY_QUESTION.status,
            LoginErrorStatus.CHANGE_SEC_QUESTION_AND_PASS.status -> {
                // With no member id, navigation still happens with a fallback value, so this
                // branch never skips the member screen.
                navigateToMember(memberId ?: StringDecoder.decode("Y5o6q"))
            }

            LoginErrorStatus.FAILED_LOCKED.status,
            LoginErrorStatus.FAILED_FRAUD_BLOCKED.status -> {
                handleAccountLocked()
            }

            LoginErrorStatus.CHANGE_PASSWORD.status -> {
                // The session timeout timer is stopped so the user is not logged out while on the
                // change-password screen.
                setState { copy(showChangePassword = true) }
                appBackgroundEventHandler.stopTimeoutTimer()
            }

            LoginErrorStatus.EMAIL_NOT_VERIFIED.status,
            LoginErrorStatus.VERIFICATION_REQUIRED.status -> {
                handleStatusError(status)
            }

            LoginErrorStatus.REQUIRED_UPDATE.status -> {
                // Loading is cleared here because this branch ends the login flow; the
                // required-update screen takes over.
                setState { copy(isLoading = false, showRequiredUpdate = true) }
                appBackgroundEventHandler.stopTimeoutTimer()
            }

            LoginErrorStatus.FAILED_CHANGE_PASSWORD_COMPLEXITY.status,
            LoginErrorStatus.FAILED_CHANGE_PASSWORD_HISTORY.status -> {
                handlePasswordChangeFailure()
            }

            else -> {
                // No action needed
            }
        }
    }

    private fun handleOidcResponse(response: JourneyStepData) {
        // A successful mobile approval stops here without finalizing the login.
        if (response.jsonData?.isMobileApproveSuccess == true) {
            setState { copy(isLoading = false) }
            return
        }

        viewModelScope.launch {
            // The second argument is passed as false for every OIDC response handled here.
            when (val result = loginUseCase.finalizeLoginWithOidcResponse(response, false)) {
                is ConfirmResult.Success -> {
                    val data = result.data
                    setState { copy(isLoading = false) }
                    // The username is remembered only after the OIDC login is confirmed, so failed
                    // attempts never store it.
                    rememberUsername()
                    completeOidcLogin()
                }

                is ConfirmResult.ErrorResult -> {
                    result.error
                    // Any OIDC error maps to the generic OIDC error label; the specific error is
                    // not shown to the user.
                    setState { copy(isLoading = false, errorLabelId = LoginErrorStatus.OIDC_GENERIC_ERROR) }
                }
            }
        }
    }

    private fun loginWithToken(loginTokenDTO: TokenRequest) {
        viewModelScope.launch {
            // Earlier login state is reset before the token login starts so stale errors or flags
            // do not carry over.
            resetLoginState()

            performLogin(
                StringDecoder.decode("Y5oYp"),
                StringDecoder.decode("Y5oYP"),
                false,
                loginTokenDTO
            )
        }
    }

}
