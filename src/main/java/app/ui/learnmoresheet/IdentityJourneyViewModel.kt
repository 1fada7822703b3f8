/*
 * Runs an identity journey screen as an MVI view model, turning UI events and journey responses
 * into state changes and one-shot navigation effects. Every input enters through handleEvents.
 * Calls to JourneyController for continuing, passkey education or triggered actions report back
 * through callbacks that post ResponseReceived or ErrorMessageReceived. handleJourneyStep then
 * routes each response by its step id, so the loop repeats until a step emits a screen effect,
 * shows a dialog or ends the journey. Error paths tell the controller to end the journey with a
 * status before emitting ExitEffect.
 */
package app.ui.learnmoresheet

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.auth.login.result.model.state.ContactInfo
import com.app.auth.login.result.model.state.ErrorCode
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import com.app.auth.login.result.model.state.PhoneNumbers
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.ui.contract.MviViewModel
import app.ui.learnmoresheet.IdentityJourneyContract.Effects
import app.ui.learnmoresheet.IdentityJourneyContract.Effects.Navigation.ExitEffect
import app.ui.learnmoresheet.IdentityJourneyContract.Effects.Navigation.NavigateEffect
import app.ui.learnmoresheet.IdentityJourneyContract.Effects.Navigation.OpenLinkEffect
import app.ui.learnmoresheet.IdentityJourneyContract.Effects.Navigation.ShowDebugEffect
import app.ui.learnmoresheet.IdentityJourneyContract.Effects.Navigation.ShowEmailUpdateEffect
import app.ui.learnmoresheet.IdentityJourneyContract.Effects.Navigation.ShowPhoneAndEmailUpdateEffect
import app.ui.learnmoresheet.IdentityJourneyContract.Effects.Navigation.ShowPhoneFinderEffect
import app.ui.learnmoresheet.IdentityJourneyContract.Effects.Navigation.ShowPhoneUpdateEffect
import app.ui.learnmoresheet.IdentityJourneyContract.Effects.Navigation.ShowSelfieEffect
import app.ui.learnmoresheet.IdentityJourneyContract.Event
import app.ui.learnmoresheet.IdentityJourneyContract.Event.ContinueRequested
import app.ui.learnmoresheet.IdentityJourneyContract.Event.ErrorMessageReceived
import app.ui.learnmoresheet.IdentityJourneyContract.Event.ExitRequested
import app.ui.learnmoresheet.IdentityJourneyContract.Event.OpenDebugMenu
import app.ui.learnmoresheet.IdentityJourneyContract.Event.OtherEffectRequested
import app.ui.learnmoresheet.IdentityJourneyContract.Event.PasskeyEducationContinue
import app.ui.learnmoresheet.IdentityJourneyContract.Event.ResponseReceived
import app.ui.learnmoresheet.IdentityJourneyContract.Event.SpinnerOff
import app.ui.learnmoresheet.IdentityJourneyContract.Event.SpinnerOn
import app.ui.learnmoresheet.IdentityJourneyContract.Event.ToggleFlagOff
import app.ui.learnmoresheet.IdentityJourneyContract.Event.ToggleFlagOn
import app.ui.learnmoresheet.IdentityJourneyContract.ViewState
import com.obridex.idosdk.TSIdoJourneyActionType
import runtime.strings.StringDecoder

/**
 * analytics and savedStateHandle only go to the base class; the other two dependencies are used
 * here, and step data is stored on oidcUseCase for the screens that the emitted effects open.
 */
class IdentityJourneyViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val oidcUseCase: JourneyController,
    private val loginUseCase: LoginUseCase
) : MviViewModel<Event, ViewState, Effects>(analytics, savedStateHandle) {

    /**
     * The dialog starts as a default OidcDialogConfig, the same value that continueJourney later
     * puts back.
     */
    override fun setInitialState() = ViewState(
        isFlagEnabled = false,
        isSpinnerVisible = false,
        isContinuing = false,
        dialog = OidcDialogConfig()
    )

    /**
     * Both UI actions and asynchronous journey results arrive here, because the controller
     * callbacks re-post their results through setEvent. The toggle and spinner events only flip a
     * boolean in the state.
     */
    override fun handleEvents(event: Event) {
        when (event) {
            ToggleFlagOn -> setState { copy(isFlagEnabled = true) }
            ToggleFlagOff -> setState { copy(isFlagEnabled = false) }
            ExitRequested -> exitJourney()
            PasskeyEducationContinue -> onPasskeyEducationContinue()
            SpinnerOn -> setState { copy(isSpinnerVisible = true) }
            SpinnerOff -> setState { copy(isSpinnerVisible = false) }
            ContinueRequested -> continueJourney()
            is ResponseReceived -> handleJourneyStep(event.result)
            is ErrorMessageReceived -> showGenericError()
            // Both debug-menu and other-effect requests navigate to fixed routes built from
            // decoded constants.
            OpenDebugMenu -> setEffect { NavigateEffect(StringDecoder.decode("Y56x")) }
            OtherEffectRequested -> setEffect { NavigateEffect(StringDecoder.decode("Y56O")) }
        }
    }

    /**
     * The id is matched against type strings from two enums. Information and DebugBreak share the
     * dialog path. An id that matches nothing is reported and then ends the journey with the
     * generic error status.
     */
    private fun handleJourneyStep(response: JourneyStepData) {
        when (response.journeyStepId) {
            JourneyStepType.LOW_RISK_PHONE_OTP.type -> {
                // The phone numbers are handed to the controller before the effect is emitted, so
                // they are already stored when the phone finder screen is requested.
                sendPhoneNumbers(response)
                setEffect { ShowPhoneFinderEffect }
            }

            JourneyStepType.PHONE_FINDER_MEDIUM.type -> {
                setEffect { OpenLinkEffect }
            }

            JourneyStepType.HIGH_RISK_VERIFY_IDENTITY.type -> {
                // A missing jsonData or startToken stores a decoded fallback string rather than
                // null.
                oidcUseCase.setIdentityVerificationToken(
                    response.jsonData?.startToken ?: StringDecoder.decode("Y56w")
                )
                setEffect { ShowDebugEffect }
            }

            JourneyStepType.CONFIRM_CONTACT_INFORMATION.type -> {
                // Each field falls back on its own. For example, jsonData with a phone number but
                // no email keeps the number and stores the fallback as the email.
                oidcUseCase.setConfirmContactInfoDetails(
                    ContactInfo(
                        phoneNumber = response.jsonData?.phoneNumber ?: StringDecoder.decode("Y56w"),
                        email = response.jsonData?.email ?: StringDecoder.decode("Y56w")
                    )
                )
                setEffect { ShowSelfieEffect }
                // Only this branch and the dialog branch clear isContinuing. The other step
                // branches leave it true, as continueJourney set it.
                setState { copy(isContinuing = false) }
            }

            JourneyStepType.UPDATE_EMAIL.type -> setEffect { ShowEmailUpdateEffect }
            JourneyStepType.UPDATE_PHONE.type -> setEffect { ShowPhoneUpdateEffect }
            JourneyStepType.UPDATE_PHONE_AND_EMAIL.type -> setEffect { ShowPhoneAndEmailUpdateEffect }
            TSIdoJourneyActionType.Information.type, TSIdoJourneyActionType.DebugBreak.type -> handleDialogStep(response)

            JourneyStepType.TRIGGER_ACTION.type -> performTriggeredAction(response)

            TSIdoJourneyActionType.Rejection.type -> handleRejection(response)

            else -> {
                // A null step id is reported as an empty string.
                reportUnhandledJourneyStep(response.journeyStepId.orEmpty())
                showGenericError()
            }
        }
    }

    // The step is shown as a dialog only when the debug menu is allowed; otherwise it is skipped.
    private fun handleDialogStep(response: JourneyStepData) {
        // Only when the debug menu is allowed is the dialog built, with each missing title, text
        // or button label replaced by its own decoded default.
        if (loginUseCase.isDebugMenuAllowed) {
            setState {
                copy(
                    isContinuing = false, dialog = OidcDialogConfig(
                        showOidcInfoDialog = true,
                        oidcDialogTitle = response.title ?: StringDecoder.decode("Y56D"),
                        oidcDialogBody = response.text ?: StringDecoder.decode("Y56I"),
                        oidcDialogButtonText = response.buttonText ?: StringDecoder.decode("Y56c")
                    )
                )
            }
        } else {
            // Skipping the dialog continues the journey at once, and the next step returns through
            // ResponseReceived.
            continueJourney()
        }
    }

    private fun handleRejection(response: JourneyStepData) {
        // Only the SELFIE_IDV_FAILED code ends the journey with OIDC_FULLY_LOCKED. Any other code,
        // and a null jsonData, falls through to the generic error.
        when (response.jsonData?.errorCode) {
            ErrorCode.SELFIE_IDV_FAILED.code -> exitJourney(LoginErrorStatus.OIDC_FULLY_LOCKED)
            else -> showGenericError()
        }
    }

    /**
     * A missing action name is replaced by a decoded default. The outcome re-enters handleEvents
     * like any other response.
     */
    private fun performTriggeredAction(response: JourneyStepData) {
        oidcUseCase.performAction(
            response.appData?.actionName ?: StringDecoder.decode("Y56b"),
            { setEvent(ResponseReceived(it)) },
            { setEvent(ErrorMessageReceived(it)) }
        )
    }

    /**
     * isContinuing is set before the call, so the state shows progress while the controller works.
     */
    private fun onPasskeyEducationContinue() {
        setState { copy(isContinuing = true) }
        oidcUseCase.continuePasskeyEducation(
            { setEvent(ResponseReceived(it)) },
            { setEvent(ErrorMessageReceived(it)) }
        )
    }

    /**
     * The controller is told to end the journey first, then ExitEffect closes the screen. A
     * user-requested exit passes a null status.
     */
    private fun exitJourney(loginErrorStatus: LoginErrorStatus? = null) {
        oidcUseCase.endJourney(loginErrorStatus)
        setEffect { ExitEffect }
    }

    private fun showGenericError() {
        // Every unhandled step, rejection without a known code, or callback error ends here with
        // OIDC_GENERIC_ERROR.
        exitJourney(loginErrorStatus = LoginErrorStatus.OIDC_GENERIC_ERROR)
    }

    private fun continueJourney() {
        // Resetting the dialog to its default value replaces any config that handleDialogStep set,
        // so confirming the dialog clears it.
        setState { copy(isContinuing = true, dialog = OidcDialogConfig()) }
        oidcUseCase.continueJourney(
            { setEvent(ResponseReceived(it)) },
            { setEvent(ErrorMessageReceived(it)) }
        )
    }

    private fun sendPhoneNumbers(response: JourneyStepData){
        // PhoneNumbers is built even when appData is null; in that case it receives null.
        val phoneNumbers = PhoneNumbers(response.appData?.phoneNumbers)
        oidcUseCase.setContactInfo(phoneNumbers)
    }
}
