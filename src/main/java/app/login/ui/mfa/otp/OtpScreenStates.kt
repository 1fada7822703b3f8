package app.login.ui.mfa.otp

import app.contact.verify.ContactVerification.ContactOption
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The MFA one-time-code step: what the screen shows, what the member does on it, and where the
 * view model sends them next.
 */
class OtpScreenStates {
    /**
     * The defaults are the screen before any input: no code, the confirm button disabled and no
     * messages shown.
     */
    data class OtpScreenState(
        val isLoading: Boolean = false,
        val selectedContactInfo: ContactOption? = null,
        val isDeviceRemembered: Boolean = false,
        val otpCode: String = "",
        val isConfirmButtonEnabled: Boolean = false,
        val isNewCodeSent: Boolean = false,
        val showInvalidCodeMessage: Boolean = false,
        val showServiceErrorMessage: Boolean = false,
        val nextScreenShouldBeUpdateContactInfo: Boolean = false,
        val isPreviousScreenProfileScreen: Boolean = false,
    ) : UiState

    /**
     * These are the member's actions on the code step; the view model turns them into state
     * changes or effects.
     */
    sealed class OtpAction : UiEvent {
        data object ConfirmOtp : OtpAction()
        data class DeviceRememberChanged(val isDeviceRemembered: Boolean) : OtpAction()
        data object ResendCode : OtpAction()
        data class OtpChanged(val otp: String) : OtpAction()
        data object DismissError : OtpAction()
        data object ChangeContact : OtpAction()
        data object RequestSupport : OtpAction()
        data object ClearInput : OtpAction()
    }

    /**
     * These are one-off navigation requests; unlike OtpScreenState, they are not kept.
     */
    sealed class OtpEffect : UiEffect {
        sealed class NavigationEffect : OtpEffect() {
            data object NavigateToHome : NavigationEffect()
            data object NavigateToSupport : NavigationEffect()
            data object NavigateBack : NavigationEffect()
            data object NavigateToProfile : NavigationEffect()
            data object NavigateToLogin : NavigationEffect()
            data object NavigateToTerms : NavigationEffect()
            data object NavigateToHelp : NavigationEffect()
            /**
             * This is the only effect that carries data: the link to open.
             */
            data class OpenUrl(val url: String) : NavigationEffect()
        }
    }
}
