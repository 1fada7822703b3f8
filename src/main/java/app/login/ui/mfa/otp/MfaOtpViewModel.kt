/*
 * Runs the one-time-code verification screen in MVI style. handleEvents receives user actions and
 * either updates OtpScreenState through setState or emits one-shot NavigationEffects through
 * setEffect. The init block fills the state from the contact data source, and those flags later
 * decide where onSuccess routes. Verification and resend run in viewModelScope and begin with
 * startLoading. Their success, invalid-code, error and lock outcomes each clear isLoading. All
 * shared state lives in viewState, which each coroutine reads when it needs a value.
 */
package app.login.ui.mfa.otp

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import app.ui.contract.MviViewModel
import app.contact.verify.ContactVerification.ContactOption
import app.login.ui.mfa.otp.OtpScreenStates.OtpAction
import app.login.ui.mfa.otp.OtpScreenStates.OtpEffect
import app.login.ui.mfa.otp.OtpScreenStates.OtpEffect.NavigationEffect
import app.login.ui.mfa.otp.OtpScreenStates.OtpScreenState
import app.biometrics.BiometricsRepository
import app.client.core.domain.login.LoginFlow
import com.mobile.app.datasource.mfa.ContactInfoDataSource
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * Six characters enable the confirm button. Longer input is ignored as a whole rather than
 * truncated.
 */
private const val MAX_OTP_LENGTH = 6

class MfaOtpViewModel(
    private val mfaUseCase: ContactInfoDataSource,
    private val loginUseCase: LoginFlow,
    private val biometricsUseCase: BiometricsRepository,
    private val loginRepository: LoginRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<OtpAction, OtpScreenState, OtpEffect>(analytics, savedStateHandle) {
    /**
     * Overwrites the placeholder contact and flags from setInitialState. A null contact falls back
     * to a default label, isEmail false and mechanism 0. isDeviceRemembered starts equal to the
     * profile-screen flag, so arriving from the profile screen pre-selects remembering the device.
     */
    init {
        val contactInfo = mfaUseCase.getContactInfo()
        val isContactInfoPossibleUpdate = mfaUseCase.isContactInfoUpdateNeeded()
        val isPreviousScreenProfile = mfaUseCase.getIsPreviousScreenProfileScreen()
        setState {
            copy(
                selectedContactInfo = ContactOption(
                    itemIndex = 0,
                    contactInfo = contactInfo?.name ?: StringDecoder.decode("Y5kt"),
                    isEmail = contactInfo?.isEmail == true,
                    otpMechanism = contactInfo?.otpMechanism ?: 0,
                    isPrimary = false,
                ),
                isDeviceRemembered = isPreviousScreenProfile,
                nextScreenShouldBeUpdateContactInfo = isContactInfoPossibleUpdate,
                isPreviousScreenProfileScreen = isPreviousScreenProfile,
            )
        }
    }

    /**
     * Shared failure end state for both network calls and for a resend the server did not accept.
     * startLoading hides the banner again on the next attempt.
     */
    private fun showError() {
        setState {
            copy(
                isLoading = false,
                showServiceErrorMessage = true,
            )
        }
    }

    /**
     * Reached when the server reports the challenge or account as locked. Loading is cleared
     * before the login navigation is emitted.
     */
    private fun navigateToLogin() {
        setState { copy(isLoading = false) }
        setEffect(NavigationEffect.NavigateToLogin)
    }

    /**
     * Persists the current remember-device choice first, then routes by priority: a profile-screen
     * origin goes to help, a pending contact update goes to terms, and only otherwise is the login
     * finalized. For example, with both flags true the result is NavigateToHelp and finalizeLogin
     * is never called.
     */
    private suspend fun onSuccess() {
        val isDeviceRemembered = viewState.value.isDeviceRemembered
        loginUseCase.setRememberDeviceForMfa(isDeviceRemembered)

        if (viewState.value.isPreviousScreenProfileScreen) {
            setState { copy(isLoading = false) }
            setEffect(NavigationEffect.NavigateToHelp)
            return
        }
        if (viewState.value.nextScreenShouldBeUpdateContactInfo) {
            setState { copy(isLoading = false) }
            setEffect(NavigationEffect.NavigateToTerms)
            return
        }
        // On success, the biometrics check chooses between going back and the support screen. On
        // failure, showError clears loading and shows the service error.
        when (val result = loginUseCase.finalizeLogin()) {
            is ApiResult.ApiSuccess -> {
                result.data
                setState { copy(isLoading = false) }
                if (biometricsUseCase.shouldSuccessfulLoginNavigateToBiometricsScreen()) {
                    setEffect(NavigationEffect.NavigateBack)
                } else {
                    setEffect(NavigationEffect.NavigateToSupport)
                }
            }
            is ApiResult.ApiFailure -> {
                result.error
                showError()
            }
        }
    }

    /**
     * Replaces the typed code with a fixed value and disables confirm. OtpChanged enables it again
     * at six characters. Hiding the new-code notice leaves only the invalid-code message visible.
     */
    private fun showInvalidCode() {
        setState {
            copy(
                isLoading = false,
                otpCode = StringDecoder.decode("Y5k05"),
                isConfirmButtonEnabled = false,
                isNewCodeSent = false,
                showInvalidCodeMessage = true,
            )
        }
    }

    /**
     * Code and remember-device flag are read inside the coroutine after startLoading, so the
     * request uses the latest state.
     */
    private fun submitOtp() {
        analytics.startCustomAction(StringDecoder.decode("Y5k0B"), immediatelyComplete = true)
        viewModelScope.launch {
            startLoading()
            val code = viewState.value.otpCode
            val isDeviceRemembered = viewState.value.isDeviceRemembered
            when (val result = mfaUseCase.verifyOtp(code, isDeviceRemembered)) {
                is ApiResult.ApiSuccess -> {
                    val response = result.data
                    when {
                        // Lock flags are checked before success, so a response with success true
                        // and isLocked true still goes to login. A null flag counts as false
                        // because of the == true comparisons.
                        response.challengeLocked == true || response.isLocked == true -> {
                            analytics.startCustomAction(
                                actionName = StringDecoder.decode("Y5k5"),
                                immediatelyComplete = true,
                            )
                            navigateToLogin()
                        }
                        response.success == true -> {
                            analytics.startCustomAction(
                                actionName = StringDecoder.decode("Y5kN"),
                                immediatelyComplete = true,
                            )
                            onSuccess()
                        }
                        else -> {
                            analytics.startCustomAction(
                                actionName = StringDecoder.decode("Y5k5"),
                                immediatelyComplete = true,
                            )
                            showInvalidCode()
                        }
                    }
                }
                is ApiResult.ApiFailure -> {
                    result.error
                    showError()
                }
            }
        }
    }

    /**
     * Email contacts send a fixed target instead of the address, while other contacts send
     * contactInfo. A lock goes to login and success sets isNewCodeSent. Any other response shows
     * the service error, not the invalid-code message.
     */
    private fun resendOtp() {
        startLoading()
        viewState.value.selectedContactInfo?.let { contact ->
            viewModelScope.launch {
                val sendTo = if (contact.isEmail) StringDecoder.decode("Y5ku") else contact.contactInfo
                when (val result = mfaUseCase.requestOtp(contact.otpMechanism, sendTo)) {
                    is ApiResult.ApiSuccess -> {
                        val response = result.data
                        when {
                            response.challengeLocked == true || response.isLocked == true -> {
                                navigateToLogin()
                            }
                            response.success == true -> {
                                setState {
                                    copy(
                                        isLoading = false,
                                        isNewCodeSent = true,
                                    )
                                }
                            }
                            else -> showError()
                        }
                    }
                    is ApiResult.ApiFailure -> {
                        result.error
                        showError()
                    }
                }
            }
        }
    }

    /**
     * Hides both messages, so a retry never shows a stale error next to the spinner.
     */
    private fun startLoading() {
        setState {
            copy(
                isLoading = true,
                showInvalidCodeMessage = false,
                showServiceErrorMessage = false,
            )
        }
    }

    /**
     * Defaults for every field, with all flags false and confirm disabled. init then replaces the
     * contact and the three flags.
     */
    override fun setInitialState(): OtpScreenState = OtpScreenState(
        isLoading = false,
        selectedContactInfo = ContactOption(
            itemIndex = 0,
            contactInfo = StringDecoder.decode("Y5k0p"),
            isEmail = false,
            otpMechanism = 0,
            isPrimary = false,
        ),
        isDeviceRemembered = false,
        otpCode = StringDecoder.decode("Y5k0P"),
        isConfirmButtonEnabled = false,
        isNewCodeSent = false,
        showInvalidCodeMessage = false,
        showServiceErrorMessage = false,
        nextScreenShouldBeUpdateContactInfo = false,
        isPreviousScreenProfileScreen = false,
    )

    /**
     * Each action maps to one state change, effect or call. Only OtpChanged filters its input.
     */
    override fun handleEvents(event: OtpAction) {
        when (event) {
            OtpAction.ConfirmOtp -> {
                setEffect(NavigationEffect.NavigateToHome)
            }
            is OtpAction.DeviceRememberChanged -> {
                setState { copy(isDeviceRemembered = event.isDeviceRemembered) }
            }
            OtpAction.ResendCode -> {
                // ResendCode calls submitOtp, which verifies the current code. resendOtp is
                // reached through DismissError.
                submitOtp()
            }
            is OtpAction.OtpChanged -> {
                // Example: "12345" is stored with confirm off, "123456" enables confirm, and a
                // seventh digit is dropped, keeping the six-digit value.
                if (event.otp.length <= MAX_OTP_LENGTH) {
                    setState {
                        copy(
                            otpCode = event.otp,
                            isConfirmButtonEnabled = event.otp.length == MAX_OTP_LENGTH,
                        )
                    }
                }
            }
            OtpAction.DismissError -> {
                resendOtp()
            }
            OtpAction.ChangeContact -> {
                // The repository flag is saved before NavigateToProfile is emitted.
                loginRepository.saveIsContactScreenFromMfa(true)
                setEffect(NavigationEffect.NavigateToProfile)
            }
            OtpAction.RequestSupport -> {
                setEffect(NavigationEffect.OpenUrl(StringDecoder.decode("Y5k0Y")))
            }
            OtpAction.ClearInput -> {
                setEffect(NavigationEffect.OpenUrl(StringDecoder.decode("Y5k0o")))
            }
        }
    }
}
