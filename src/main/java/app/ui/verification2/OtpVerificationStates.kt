/*
 * Groups the state snapshot, effect objects and user-action events for verifying a phone number by
 * code under one holder class.
 */
package app.ui.verification2

import com.app.mobile.hsa.result.model.OtpRequest
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class OtpVerificationStates {
    /**
     * The two attempt counters are var, so they can change in place on an instance; as constructor
     * properties they still count in equals, hashCode and copy.
     */
    data class OtpUiState constructor(
        val isLoading: Boolean,
        val showInvalidCodeMessage: Boolean,
        val showServiceErrorMessageForVerifyOtpAndUpdatePhoneNumberApi: Boolean,
        val showServiceErrorMessageForResendNewOtpApi: Boolean,
        val phoneNumber: String,
        val otpCode: String,
        val isSubmitButtonEnabled: Boolean,
        val isPhoneNumberSendVerificationCallSuccessful: Boolean,
        val verificationPhoneNumber: OtpRequest,
        var resendNewOtpRequestForPhoneNumberVerificationAttempts: Int,
        var otpCodeFailedAttempts:Int,
    ) : UiState

    sealed class OtpEffectBase : UiEffect {
        /**
         * Sole subtype of the base, so a when over these four objects is exhaustive.
         */
        sealed class OtpEffectResult : OtpEffectBase() {
            object NavigateBack : OtpEffectResult()
            object ShowDialog : OtpEffectResult()
            object ShowToast : OtpEffectResult()
            object NavigateHome : OtpEffectResult()
        }
    }

    /**
     * Only SubmitOtp carries data, the entered code; the rest are singletons.
     */
    sealed class OtpUserAction : UiEvent {
        data class SubmitOtp(val otp: String) : OtpUserAction()
        object ResendClicked : OtpUserAction()
        object BackClicked : OtpUserAction()
        object RetryClicked:OtpUserAction()
        data object EditPhoneNumberClicked:OtpUserAction()
        data object CloseClicked:OtpUserAction()
    }
}
