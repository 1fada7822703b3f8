package app.ui.login

import android.content.Context
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.core.feature.auth.result.model.LoginErrorStatus
import app.mobile.client.data.api.auth.TokenRequest
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.CibaData
import javax.crypto.Cipher

/**
 * Events, state and effects of the login screen and its view model, [LoginViewModel].
 */
object LoginContract {

    // The first 48 fields keep the order the login previews pass them in.
    data class State(
        val isLoading: Boolean = false,
        val error: ErrorDialog? = null,
        val loginFailedStatus: LoginErrorStatus? = null,
        val username: String = "",
        val password: String = "",
        val showPasswordTextField: Boolean = false,
        val loginButtonEnableState: Boolean = false,
        val continueButtonEnableState: Boolean = false,
        val isRememberMe: Boolean = false,
        val selectedEnvironment: String = "",
        val availableEnvironments: List<String> = emptyList(),
        val selectedMosaicEnvironment: String = "",
        val availableMosaicEnvironments: List<String> = emptyList(),
        val freshAppStart: Boolean = true,
        val isDebugMenuAllowed: Boolean = false,
        val biometricsErrorUi: BiometricsError? = null,
        val successfulLoginInfo: AccountStatus? = null,
        val isUsernameEmpty: Boolean = false,
        val isPasswordEmpty: Boolean = false,
        val isUnauthorizedLoginError: Boolean = false,
        val animate: Boolean = true,
        val useOidc: Boolean = false,
        val showBiometricsPrompt: Boolean = false,
        val versionName: String = "",
        val currentYear: String = "",
        val hasBiometricsErrorShown: Boolean = false,
        val hasBiometricsLoginFailedOnce: Boolean = false,
        val isMobileApproveRequestReceived: Boolean = false,
        val isMobileApproveRequestJourneyStarted: Boolean = false,
        val continueButtonStartedByBiometrics: Boolean = false,
        val showDeviceRootedDialog: Boolean = false,
        val showOsNotSupportedAfterLogin: Boolean = false,
        val errorMessage: ErrorMessage? = null,
        val shouldPreventPasswordLogin: Boolean = false,
        val errorLoginRetries: Int = 0,
        val showChangePassword: Boolean = false,
        val showRequiredUpdate: Boolean = false,
        val oidcSdkInitState: InitializationState = InitializationState.NOT_INITIALIZED,
        val showUnsupportedOsPopup: Boolean = false,
        val showPasskeySetupDialog: Boolean = false,
        val loginLocked: Boolean = false,
        val shortenedFlowIdForError: String = "",
        val usernameErrorText: String? = null,
        val errorEvent: String? = null,
        val showTnCDialog: Boolean = false,
        val showAppVersionDialog: Boolean = false,
        val isLimitExceeded: Boolean = false,
        val showDebugMenu: String? = null,
        val showOsVersionDialog: Boolean = false,
        val isUpdateRequired: Boolean = false,
        val isOsNotSupportedPopupShown: Boolean = false,
        val isRooted: Boolean = false,
        val isDeviceBiometricsAvailable: Boolean = false,
        val isEncryptedBiometric: Cipher? = null,
        val isUsernameLoading: Boolean = false,
        val isCredentialLoading: Boolean = false,
        val showConfirmSetupPopup: Boolean = false,
        val isAwaitingUserAction: Boolean = false,
        val isBiometricsLogin: Boolean = false,
        val isSubmitting: Boolean = false,
        val isUsernameSubmitted: Boolean = false,
        val acceptsValidUsername: Boolean = false,
        val isPasskeyConsent: Boolean = false,
        val continueButtonDisabled: Boolean = false,
        val navigateToNextScreen: Boolean = false,
        val navigateToPasswordResetPage: Boolean = false,
        val navigateToSignInPage: Boolean = false,
        val optionsVisible: Boolean = false,
        val showSuccessState: Boolean = false,
        val showLoginError: Boolean = false,
        val successMessage: String? = null,
        val errorDetails: String? = null,
        val errorCount: Int = 0,
        val showError: Boolean = false,
        val showLoading: Boolean = false,
        val setUpPasskey: Boolean = false,
        val isEnvironmentMenuVisible: Boolean = false,
        val isEnvironmentDialogVisible: Boolean = false,
    ) : UiState

    /** A server error shown in a banner as its title and message. */
    data class ErrorDialog(val title: String, val message: String)

    /** A journey error shown as text, built from the step's error code. */
    data class ErrorMessage(val message: String)

    /** What the login service said about the member once sign-in succeeded. */
    data class AccountStatus(
        val isMfaNeeded: Boolean,
        val isKbaNeeded: Boolean,
        val isAccountFrozen: Boolean,
        val memberData: String?,
    )

    /**
     * Which biometric failure the screen reports. State keeps it in biometricsErrorUi, where null
     * means no biometric error is shown.
     */
    enum class BiometricsError { LOGIN_ERROR, NOT_ENABLED_ERROR, DEVICE_NOT_ENABLED_ERROR, KEY_INVALIDATED_ERROR }

    /**
     * The start-up stages of the OIDC SDK. State.oidcSdkInitState starts at NOT_INITIALIZED.
     */
    enum class InitializationState { NOT_INITIALIZED, INITIALIZING, INITIALIZED }

    /**
     * Every user action and callback the view model takes is one of these subtypes. Being sealed,
     * a `when` over them can be exhaustive, so a new subtype flags each handler that misses it.
     */
    sealed class Event : UiEvent {
        data class UsernameChanged(val username: String) : Event()
        data class PasswordChanged(val password: String) : Event()
        data class AnimateChanged(val animate: Boolean) : Event()
        data class AnimateDelayed(val animate: Boolean) : Event()
        data class CheckedChanged(val isChecked: Boolean) : Event()
        data class InformationReceived(val response: JourneyStepData) : Event()
        data class LoginTokenReceived(val loginTokenDTO: TokenRequest) : Event()
        /**
         * Carries the CIBA request data behind a mobile-approve sign-in. State tracks it
         * separately with isMobileApproveRequestReceived and isMobileApproveRequestJourneyStarted.
         */
        data class MobileApproveRequest(val authReqIdData: CibaData) : Event()
        /**
         * As a data class, two OidcInit events holding the same Context are equal.
         */
        data class OidcInit(val context: Context) : Event()
        data class OidcSuccess(val response: JourneyStepData) : Event()
        data class OidcFailure(val errorMessage: String) : Event()
        /**
         * The Cipher from the biometric prompt. State holds a Cipher in isEncryptedBiometric,
         * which stays null until one is set.
         */
        data class BiometricResult(val cipher: Cipher) : Event()
        /**
         * Both environment events carry a bare String. State keeps the regular and Mosaic
         * selections in separate fields, selectedEnvironment and selectedMosaicEnvironment, each
         * with its own list of choices.
         */
        data class SwitchEnvironment(val environment: String) : Event()
        data class SwitchMosaic(val mosaicEnvironment: String) : Event()
        /**
         * Events without a payload are data objects, so each has one instance and a readable
         * toString.
         */
        data object OidcOther : Event()
        data object Unauthorized : Event()
        data object CodeSubmitted : Event()
        data object OidcCallCompleted : Event()
        data object RequirementsDetermined : Event()
        data object CheckBiometrics : Event()
        data object CheckBiometricsDone : Event()
        data object ClearErrorMessage : Event()
        data object ClearSuccessMessage : Event()
        data object Initialize : Event()
        data object ContinueWithBiometricsClicked : Event()
        data object LoginWithCredentialsClicked : Event()
        data object OptionsToggleClicked : Event()
        data object RegisterUserClicked : Event()
        data object ForgotPasswordClicked : Event()
        data object ForgotUsernameClicked : Event()
        data object LoginClicked : Event()
        data object ContinueClicked : Event()
        data object PasskeyHelpClicked : Event()
        data object UsernameRetrievalSuccess : Event()
        data object BackPressed : Event()
        data object SetLoadingOn : Event()
        data object SetLoadingOff : Event()
        data object ShowSuccess : Event()
        data object ShowError : Event()
        data object NothingToDo : Event()
        data object VersionCheckRequested : Event()
        data object ClearError : Event()
        data object ClearMessage : Event()
        data object HideLoading : Event()
        data object ResetSubmit : Event()
        data object Logout : Event()
        data object ShowSetup : Event()
        data object ShowPasskey : Event()
        data object ClearFields : Event()
        data object ClearPassword : Event()
        data object ClearAll : Event()
        data object ResetAnimation : Event()
        data object ShowEffect : Event()
        data object ForgotPasswordNav : Event()
        data object Continue : Event()
        data object PasskeyAuth : Event()
        data object ResetState2 : Event()
        data object ShowEffect2 : Event()
        data object Resume : Event()
        data object ContinueNo : Event()
        data object CancelPasskey : Event()
        data object StartPasskey : Event()
        data object Unknown : Event()
        // The debug options menu's four items (OptionsMenuContent), by position.
        data object FirstMenuItemClicked : Event()
        data object SecondMenuItemClicked : Event()
        data object ThirdMenuItemClicked : Event()
        data object FourthMenuItemClicked : Event()
    }

    /**
     * One-off outputs of the view model, kept apart from State. Several names repeat across this
     * file: ShowError appears in Event, Command and here, and ShowSetup, ShowPasskey, ShowEffect
     * and ForgotPasswordNav appear in both Event and LoginEffect. A `when` or import has to
     * qualify them by their parent.
     */
    sealed class LoginEffect : UiEffect {
        /**
         * Being sealed, a `when` over the commands can be exhaustive. Every command but
         * NavigateToMember and RouteWithMessage is a payload-free data object.
         */
        sealed class Command : LoginEffect() {
            data object Idle : Command()
            data object Loading : Command()
            data class NavigateToMember(val memberId: String) : Command()
            data object OpenAppSettings : Command()
            data object RouteAbout : Command()
            data object RouteBack : Command()
            data object RouteDetails : Command()
            data object RouteForgotPassword : Command()
            data object RouteHelp : Command()
            data object RouteHistory : Command()
            data object RouteHome : Command()
            data object RouteProfile : Command()
            data object RouteSettings : Command()
            data object RouteSignUp : Command()
            data object RouteSupport : Command()
            data object RouteTerms : Command()
            data object RoutePrivacy : Command()
            data class RouteWithMessage(val url: String) : Command()
            data object NoOpEffect : Command()
            data object Retry : Command()
            data object Finish : Command()
            data object CloseScreen : Command()
            data object Reset : Command()
            data object Navigate : Command()
            data object Success : Command()
            data object ShowBiometrics : Command()
            data object ShowError : Command()
            data object ShowConsent : Command()
            data object ShowTimeout : Command()
            data object PasswordFailed : Command()
            data object WebSessionAcknowledged : Command()
            data object GoToMaintenanceScreen : Command()
            data object StartIdentityVerification : Command()
            data object ShowKba : Command()
        }

        sealed class Navigation : LoginEffect() {
            data object NavigateBack : Navigation()
            /**
             * The url is nullable, so every handler has to cover the case where no link comes with
             * the effect.
             */
            data class ForgotPasswordNav(val url: String?) : Navigation()
        }

        /**
         * Not the same type as Command.ShowError. A branch on one of them never matches the other.
         */
        data object ShowError : LoginEffect()
        data object ShowUnknown : LoginEffect()
        data object SubmitToLogin : LoginEffect()
        data object ShowSetup : LoginEffect()
        data object ShowPasskey : LoginEffect()
        data object ShowCleared : LoginEffect()
        data object ShowDefault : LoginEffect()
        data object ShowEffect : LoginEffect()
        data object NavigateToResume : LoginEffect()
        /**
         * otpResponse may be null, but error is a non-null String, so a response with no error
         * still has to pass some string.
         */
        data class OIDCResponse(val otpResponse: JourneyStepData?, val error: String) : LoginEffect()
    }
}
