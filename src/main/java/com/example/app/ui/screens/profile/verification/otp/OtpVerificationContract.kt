package com.example.app.ui.screens.profile.verification.otp

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.mobile.hsa.result.model.OtpRequest

/**
 * The phone update's code step (written from app/ui/verification2's OtpVerificationViewModel, its screen
 * verifyOtpContent, which reads it as PhoneVerificationContract, and its host navigation8/NavigationHost).
 */
class OtpVerificationContract {
    /**
     * No defaults except through the preview constructor below. The two attempt counters (code
     * resends and failed code entries) are plain Ints with no bound set here.
     */
    data class OtpUiState(
        val isLoading: Boolean,
        val showInvalidCodeMessage: Boolean,
        val showServiceErrorMessageForVerifyOtpAndUpdatePhoneNumberApi: Boolean,
        val showServiceErrorMessageForResendNewOtpApi: Boolean,
        val phoneNumber: String,
        val otpCode: String,
        val isRetryAllowed: Boolean,
        val isPhoneNumberSaved: Boolean,
        val verificationPhoneNumber: OtpRequest,
        val resendNewOtpRequestForPhoneNumberVerificationAttempts: Int,
        val otpCodeFailedAttempts: Int,
    ) : UiState {
        /** The screen preview's sample: nothing entered, no flags. */
        constructor(isSubmitButtonEnabled: Boolean, resendNewOtpRequestForPhoneNumberVerificationAttempts: Int) : this(
            false, false, false, false, "", "", isSubmitButtonEnabled, false, OtpRequest("", 0, 0),
            resendNewOtpRequestForPhoneNumberVerificationAttempts, 0,
        )

        /** The screen's names: the submit button follows the retry flag, the sent message the saved number. */
        val isSubmitButtonEnabled: Boolean get() = isRetryAllowed
        /**
         * These getters are body properties, so they take no part in equals, hashCode or copy.
         * Only the constructor fields do.
         */
        val isPhoneNumberSendVerificationCallSuccessful: Boolean get() = isPhoneNumberSaved
    }

    sealed class OtpUserAction : UiEvent {
        data object BackClicked : OtpUserAction()
        data class SubmitOtp(val otp: String) : OtpUserAction()
        data object RetryClicked : OtpUserAction()
        data object ResendCode : OtpUserAction()
        data object GoToProfile : OtpUserAction()
        data object RequestCall : OtpUserAction()

        /** The screen's names: back, the typed code, and submit (its button and the keyboard's done). */
        companion object {
            /**
             * These are aliases, not new types. GoBack is BackClicked, OtpCodeChanged builds
             * SubmitOtp and HideKeyboard is RetryClicked, so the view model only ever sees the
             * sealed types.
             */
            val GoBack: OtpUserAction get() = BackClicked
            /**
             * Every change to the typed code arrives as SubmitOtp with the text so far, so the
             * type alone does not separate typing from submitting.
             */
            fun OtpCodeChanged(otp: String): OtpUserAction = SubmitOtp(otp)
            val HideKeyboard: OtpUserAction get() = RetryClicked
        }
    }

    sealed class OtpEffectBase : UiEffect {
        sealed class OtpEffectResult : OtpEffectBase() {
            data object NavigateBack : OtpEffectResult()
            data object ShowDialog : OtpEffectResult()
            data object ShowToast : OtpEffectResult()
            data object NavigateHome : OtpEffectResult()
        }
    }
}
