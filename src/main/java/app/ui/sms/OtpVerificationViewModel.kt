/*
 * Drives a one-time-code verification screen in an MVI loop. User input and journey callbacks
 * arrive as OtpResult events, and handleEvents turns them into OtpUiState updates or navigation
 * effects. Submitting, resending and continuing each call the JourneyController with callbacks
 * that post the reply back as another event, so every reply reaches handleJourneyResponse, which
 * picks a handler from the journey step id. The isResendCode flag tells resend replies apart from
 * verification replies. Failures and unknown steps go through exitJourney, which ends the journey
 * in the controller before emitting ExitFlow.
 */
package app.ui.sms

import androidx.lifecycle.SavedStateHandle
import app.client.data.remote.api.session.model.response.JourneyStepData
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.auth.login.result.model.state.ErrorCode
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import app.ui.contract.MviViewModel
import app.ui.sms.OtpScreenState.OtpEffect
import app.ui.sms.OtpScreenState.OtpEffect.OtpNavigationEffect
import app.ui.sms.OtpScreenState.OtpResult
import app.ui.sms.OtpScreenState.OtpUiState
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import runtime.strings.StringDecoder
import com.obridex.idosdk.TSIdoJourneyActionType
import timber.log.Timber

/**
 * The controller holds the journey and the selected contact, and the login flow is read only for
 * its debug-menu flag.
 */
internal class OtpVerificationViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val oidcUseCase: JourneyController,
    private val loginUseCase: LoginUseCase,
) : MviViewModel<OtpResult, OtpUiState, OtpEffect>(analytics,savedStateHandle) {

    /**
     * The contact's name is shown only when the selected contact is an email. A null selection or
     * a non-email contact falls back to a fixed decoded string, which overrides contactName from
     * setInitialState.
     */
    init {
        oidcUseCase.let {
            val selectedContactInfo = it.selectedContactInfo

            setState {
                copy(
                    contactName = if (selectedContactInfo != null && selectedContactInfo.isEmail) {
                        selectedContactInfo.name
                    } else {
                        StringDecoder.decode("Y5N5")
                    },
                )
            }
        }
    }

    /**
     * Sends the code currently held in state. The reply is posted as ResendResponse, so
     * handleJourneyResponse receives isResendCode = false and treats it as a verification result.
     */
    private fun submitOtp() {
        setState { copy(isLoading = true, showResendSent = false, isInvalidCode = false) }

        oidcUseCase.submitVerificationCode(
            code = viewState.value.otpCode,
            onResult = {
                setEvent(OtpResult.ResendResponse(it))
            },
            onError = {
                setEvent(OtpResult.VerifyError(it))
            },
        )
    }


    /**
     * Resend-exhausted and user-lock codes end the journey as OIDC_TEMPORARILY_LOCKED. Any other
     * code, including a null errorCode or missing jsonData, exits with the generic error.
     */
    private fun handleRejection(response: JourneyStepData) {
        val errorCode = response.jsonData?.errorCode
        when (errorCode) {
            ErrorCode.OTP_RESEND_EXHAUSTED.code, ErrorCode.USER_LOCK.code -> { exitJourney(LoginErrorStatus.OIDC_TEMPORARILY_LOCKED) }
            else -> { showError() }
        }
    }

    /**
     * The target, which may be null, is stored in the controller before NavigateBack is emitted.
     */
    private fun onValidationSuccess(target: String?) {
        oidcUseCase.setSuccessValidationTarget(target)
        setEffect { OtpNavigationEffect.NavigateBack }
    }

    /**
     * The info dialog appears only when the debug menu is allowed, and each missing field falls
     * back to its own decoded default. Otherwise the journey continues with no dialog shown.
     */
    private fun handleInformation(response: JourneyStepData) {
        if (loginUseCase.isDebugMenuAllowed) {
            setState {
                copy(
                    isLoading = false,
                    dialogConfig = OidcDialogConfig(
                        showOidcInfoDialog = true,
                        oidcDialogTitle = response.title ?: StringDecoder.decode("Y5NO"),
                        oidcDialogBody = response.text ?: StringDecoder.decode("Y5Nb"),
                        oidcDialogButtonText = response.buttonText ?: StringDecoder.decode("Y5NU"),
                    ),
                )
            }
        } else {
            continueJourney()
        }
    }

    /**
     * Also disables validation while the request is pending. The reply arrives as
     * ResendJourneyResponse, so it is handled with isResendCode = true.
     */
    private fun resendOtp(){
         setState { copy(isLoading = true, isValidationEnabled = false, showResendSent = false, isInvalidCode = false) }
        oidcUseCase.resendOtp( onResult = {
            setEvent(OtpResult.ResendJourneyResponse(it))
        }, onError = { setEvent(OtpResult.ResendFailure(it)) })

    }

    /**
     * A resend reply only shows the resend-sent banner, and its errorCode is not checked. For a
     * verification reply, INCORRECT_PASSCODE clears the entered code and flags it invalid so the
     * user can retry. Any other errorCode, including null, exits with the generic error.
     */
    private fun handlePasscodeResponse( response: JourneyStepData, isResendCode: Boolean) {
        if (isResendCode)  setState { copy(isLoading = false, showResendSent = true) } else {
            if (response.jsonData?.errorCode == ErrorCode.INCORRECT_PASSCODE.code) {
                setState {
                    copy(
                        isLoading = false,
                        otpCode = StringDecoder.decode("Y5NP"),
                        isCodeComplete = false,
                        showResendSent = false,
                        isInvalidCode = true,
                    )
                }
            } else {
                showError()
            }
        }
    }

    /**
     * A null status is passed through to endJourney, which happens on ResendSuccess.
     */
    private fun exitJourney(loginErrorStatus: LoginErrorStatus? = null){
        oidcUseCase.endJourney(loginErrorStatus)
        setEffect { OtpNavigationEffect.ExitFlow }
               }


    /**
     * Every error path ends here: the message is logged, then the journey exits with
     * OIDC_GENERIC_ERROR.
     */
    private fun showError(errorMessage: String = StringDecoder.decode("Y5NB")) {
        Timber.d(StringDecoder.decode("Y5Nu") + errorMessage)
        exitJourney(LoginErrorStatus.OIDC_GENERIC_ERROR)
    }


    private fun continueJourney() {
        // Resetting dialogConfig to its default also hides any open info dialog.
        setState { copy(isLoading = true, dialogConfig = OidcDialogConfig()) }
        oidcUseCase.continueJourney(
            onResult = {
                setEvent(OtpResult.ResendResponse(it))
            },
            onError = {
                setEvent(OtpResult.VerifyError(it))
            },
        )
    }

    private fun onCodeChanged(code: String) {
        // Input longer than 6 characters is ignored and the previous code stays. For example, 5
        // characters gives isCodeComplete false, 6 gives true, and 7 changes nothing.
        if (code.length <= 6) {
            setState {
                copy(
                    otpCode = code,
                    isCodeComplete = code.length == 6,
                )
            }
        }
    }

    private fun handleJourneyResponse(
        response: JourneyStepData,
        isResendCode: Boolean,
    ) {
        Timber.d(StringDecoder.decode("Y5NQ") + response)

        val journeyStepId = response.journeyStepId
        val isSuccessValidation = journeyStepId == JourneyStepType.SUCCESS_VALIDATION.type

        // The success step is checked first. Information and DebugBreak share one handler. An
        // unmatched or null step id is reported, with null sent as an empty string, and then the
        // journey exits with the generic error.
        when {
            isSuccessValidation -> onValidationSuccess(response.jsonData?.target)
            journeyStepId == JourneyStepType.COLLECT_PASSCODE.type ->
                handlePasscodeResponse(response, isResendCode)

            journeyStepId == TSIdoJourneyActionType.Information.type ||
                    journeyStepId == TSIdoJourneyActionType.DebugBreak.type ->
                handleInformation(response)

            journeyStepId == TSIdoJourneyActionType.Rejection.type -> handleRejection(response)
            else -> {
                reportUnhandledJourneyStep(response.journeyStepId.orEmpty())
                showError()
            }
        }
    }

    /**
     * Cancelled triggers a resend, RateLimited continues the journey, and ResendSuccess exits
     * without a status.
     */
    override fun handleEvents(event: OtpResult) {
        when (event) {
            is OtpResult.ServerCode -> onCodeChanged(event.code)
            is OtpResult.Timeout -> submitOtp()
            is OtpResult.VerifyError -> showError(event.errorMessage)
            is OtpResult.VerifySuccess -> setState { copy(isVerified = true) }
            is OtpResult.InvalidCode -> setState { copy(isVerified = false) }
            is OtpResult.Cancelled -> {
                resendOtp()
            }

            is OtpResult.ResendFailure -> showError(event.errorMessage)
            is OtpResult.ResendSuccess -> exitJourney()
            is OtpResult.ResendJourneyResponse -> handleJourneyResponse(event.response, true)
            is OtpResult.ResendResponse -> handleJourneyResponse(event.response, false)
            is OtpResult.RateLimited -> { continueJourney() }
            is OtpResult.NetworkError -> setEffect { OtpNavigationEffect.OpenUrl(StringDecoder.decode("Y5Nm")) }
            is OtpResult.Unknown -> setEffect { OtpNavigationEffect.OpenUrl(StringDecoder.decode("Y5NV")) }
        }
    }


    /**
     * Loading starts off and validation starts enabled. The init block replaces contactName
     * immediately after the view model is created.
     */
    override fun setInitialState(): OtpUiState =
        OtpUiState(
            isLoading = false,
            otpCode = StringDecoder.decode("Y5Nf"),
            contactName = StringDecoder.decode("Y5N9"),
            showResendSent = false,
            isValidationEnabled = true,
            isCodeComplete = false,
            isInvalidCode = false,
            dialogConfig = OidcDialogConfig(),
            isVerified = false
        )

}
