/*
 * Drives the phone-finder screen of a login journey as an MVI view model: UI events come into
 * handleEvents, which either updates ContactInfoUiState through setState, emits one-off effects
 * through setEffect, or calls the JourneyController. Every asynchronous controller call reports
 * back by posting a JourneyResponseEvent or ErrorEvent through setEvent, so results re-enter
 * handleEvents rather than touching state from the callback. handleJourneyResponse then dispatches
 * on the returned journeyStepId to store data on the controller and navigate, show a dialog or end
 * the journey. isLoading is set true before each controller call and cleared by whichever step
 * handler runs next.
 */
package app.ui.contact.info2

import androidx.lifecycle.SavedStateHandle
import app.client.data.remote.api.session.model.response.JourneyStepData
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.core.feature.auth.result.model.LoginErrorStatus
import app.core.feature.auth.result.model.OtpContactInfo
import com.app.auth.login.result.model.state.ContactInfo
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.ui.contract.MviViewModel
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.CheckUsPhoneEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.ClearPhoneEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.ContinueEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.DismissEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.ErrorDismissedEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.ErrorEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.JourneyResponseEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.OpenHelpEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.OpenSupportEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.PhoneNumberEntered
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.RetryEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.SendOtpSmsEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.SendOtpVoiceEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoEvent.ToggleDebugEvent
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.ContactInfoUiState
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.Effect
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.Effect.Navigation.JourneyEndedEffect
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.Effect.Navigation.NavigateToContactInfoEffect
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.Effect.Navigation.NavigateToUpdatePhoneAndEmailEffect
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.Effect.Navigation.NavigateToUpdatePhoneEffect
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.Effect.Navigation.ProceedEffect
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.Effect.Navigation.ShowOtpSentEffect
import app.client.android.ui.feature.login.journey.contact.phonefinder.ContactInfoContract.Effect.Navigation.ShowToastEffect
import com.obridex.idosdk.TSIdoJourneyActionType
import timber.log.Timber
import runtime.strings.StringDecoder

/**
 * View model for the phone finder step of the OIDC login journey.
 */
class IdentityVerificationViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val oidcUseCase: JourneyController,
    private val loginUseCase: LoginUseCase,
) : MviViewModel<ContactInfoEvent, ContactInfoUiState, Effect>(analytics,savedStateHandle) {

    /**
     * Hands the controller the phone number and OTP mechanism currently held in view state, so
     * those fields must already be up to date when a COLLECT_PASSCODE step arrives.
     */
    private fun selectContactInfo() {
        oidcUseCase.setSelectedContactInfo(
            OtpContactInfo(
                name = viewState.value.phoneNumber,
                isEmail = false,
                otpMechanism = viewState.value.otpMechanism,
            ),
        )
        setState { copy(isLoading = false) }
        setEffect { NavigateToContactInfoEffect }
    }

    /**
     * When the debug menu is allowed, an information or debug step is shown as a dialog using the
     * response's title, text and button text, with StringDecoder fallbacks for any that are null;
     * otherwise the step is skipped by continuing the journey at once.
     */
    private fun handleInformationStep(response: JourneyStepData) {
        if (loginUseCase.isDebugMenuAllowed) {
            setState {
                copy(
                    isLoading = false,
                    dialog = OidcDialogConfig(
                        showOidcInfoDialog = true,
                        oidcDialogTitle = response.title ?: StringDecoder.decode("Y5m0U"),
                        oidcDialogBody = response.text ?: StringDecoder.decode("Y5m0A"),
                        oidcDialogButtonText = response.buttonText ?: StringDecoder.decode("Y5m0L"),
                    ),
                )
            }
        } else {
            continueJourney()
        }
    }

    /**
     * The token is stored on the controller before ProceedEffect is emitted, so the next screen
     * can read it from there.
     */
    private fun startIdentityVerification(token: String) {
        setState { copy(isLoading = false) }
        oidcUseCase.setIdentityVerificationToken(token)
        setEffect { ProceedEffect }
    }

    /**
     * The mechanism is 2 when called from SendOtpSmsEvent and 3 from SendOtpVoiceEvent; the
     * controller receives true only for 2. The medium choice is hidden while the request runs.
     */
    private fun requestOtp(otpMechanism: Int) {
        setState { copy(isLoading = true, showMediumChoice = false) }
        oidcUseCase.requestOtpForPhoneFinder(
            viewState.value.phoneNumber,
            otpMechanism == 2,
            { response ->
                // Update the otpMechanism in the state before processing the response
                setState { copy(otpMechanism = otpMechanism) }
                // A COLLECT_PASSCODE reply leads to selectContactInfo, which reads otpMechanism
                // from viewState, so the setState above has to run before this event is posted.
                setEvent(JourneyResponseEvent(response))
            },
            { errorMessage ->
                setEvent(ErrorEvent(errorMessage))
            },
        )
    }

    /**
     * Hides the debug panel and asks the controller to continue down the path for a user without a
     * US number; the reply goes through the same response and error events as the other calls.
     */
    private fun checkUsPhoneNumber() {
        setState { copy(isLoading = true, isDebugVisible = false) }
        oidcUseCase.userDoesNotHaveAUsPhoneNumber(
            { response ->
                setEvent(JourneyResponseEvent(response))
            },
            { errorMessage ->
                setEvent(ErrorEvent(errorMessage))
            },
        )
    }

    /**
     * Any error ends the journey with OIDC_GENERIC_ERROR and emits JourneyEndedEffect.
     */
    private fun showGenericError() {
        endJourney(LoginErrorStatus.OIDC_GENERIC_ERROR)
    }

    /**
     * Called with no status when the user dismisses an error, and with a status for generic
     * failures; the controller is told before the effect is emitted.
     */
    private fun endJourney(loginErrorStatus: LoginErrorStatus? = null) {
        oidcUseCase.endJourney(loginErrorStatus)
        setEffect { JourneyEndedEffect }
    }

    private fun continueJourney() {
        // Puts a default OidcDialogConfig in place of any information dialog and shows loading
        // before asking the controller for the next step.
        setState { copy(isLoading = true, dialog = OidcDialogConfig()) }
        oidcUseCase.continueJourney(
            { response ->
                setEvent(JourneyResponseEvent(response))
            },
            { errorMessage ->
                setEvent(ErrorEvent(errorMessage))
            },
        )
    }

    private fun handleJourneyResponse(response: JourneyStepData) {
        Timber.d(StringDecoder.decode("Y5m0Q") + response.journeyStepId)
        // Each branch must clear isLoading itself or through a helper, since the caller left it
        // true.
        when (response.journeyStepId) {
            JourneyStepType.COLLECT_PASSCODE.type -> selectContactInfo()
            // Records the number just submitted in lastPhoneNumber and marks it invalid, so
            // re-entering that same number keeps the send buttons disabled until it changes.
            JourneyStepType.PHONE_FINDER_MEDIUM.type -> setState {
                copy(
                    isLoading = false,
                    lastPhoneNumber = viewState.value.phoneNumber,
                    isPhoneNumberValid = false,
                    showMediumChoice = true,
                )
            }

            JourneyStepType.UPDATE_PHONE.type -> {
                // A missing appData or flag counts as false.
                oidcUseCase.setWasInternationalPhoneNumberSelected(response.appData?.updatedHasUsPhoneNumber ?: false)
                setEffect { ShowOtpSentEffect }
                setState { copy(isLoading = false) }
            }
            JourneyStepType.UPDATE_PHONE_AND_EMAIL.type -> {
                // This step emits NavigateToUpdatePhoneEffect, not
                // NavigateToUpdatePhoneAndEmailEffect.
                setEffect { NavigateToUpdatePhoneEffect }
                setState { copy(isLoading = false) }
            }
            JourneyStepType.CONFIRM_CONTACT_INFORMATION.type -> {
                // Phone and email each fall back to the same StringDecoder value when jsonData or
                // the field is null; details are stored before the navigation effect.
                oidcUseCase.setConfirmContactInfoDetails(
                    ContactInfo(
                        phoneNumber = response.jsonData?.phoneNumber ?: StringDecoder.decode("Y5m07"),
                        email = response.jsonData?.email ?: StringDecoder.decode("Y5m07"),
                    ),
                )
                oidcUseCase.setWasInternationalPhoneNumberSelected(response.appData?.updatedHasUsPhoneNumber ?: false)
                setEffect { NavigateToUpdatePhoneAndEmailEffect }

                setState { copy(isLoading = false) }
            }

            // A null jsonData or startToken falls back to a StringDecoder value rather than
            // failing.
            JourneyStepType.HIGH_RISK_VERIFY_IDENTITY.type -> startIdentityVerification(
                response.jsonData?.startToken ?: StringDecoder.decode("Y5m07"),
            )
            // for all information steps and all debug steps
            TSIdoJourneyActionType.Information.type, TSIdoJourneyActionType.DebugBreak.type -> handleInformationStep(
                response,
            )

            else -> {
                // A null step id is reported as an empty string, and the journey then ends with
                // the generic error.
                reportUnhandledJourneyStep(response.journeyStepId.orEmpty())
                showGenericError()
            }
        }
    }

    /**
     * Entry point for both user actions and the controller results posted back by the helpers
     * above.
     */
    override fun handleEvents(event: ContactInfoEvent) {
        when (event) {
            DismissEvent -> {
                setState { copy(isDismissed = true) }
            }
            RetryEvent -> {
                setState { copy(isDismissed = false) }
            }
            ErrorDismissedEvent -> {
                endJourney()
            }

            is PhoneNumberEntered -> {
                // Input whose digit count exceeds ten is ignored and leaves state unchanged; for
                // example, "12345678901" has eleven digits and is dropped.
                val digitsOnly = event.number.filter { it.isDigit() }
                // The digit filter only guards the length; the stored phoneNumber keeps any
                // non-digit characters as typed.
                if (digitsOnly.length <= 10) {
                    // the number already sent for medium choice stays marked invalid
                    if (viewState.value.lastPhoneNumber == event.number) {
                        setState {
                            copy(
                                phoneNumber = event.number,
                                isPhoneNumberValid = false,
                            )
                        }
                    } else {
                        // Valid only when the entered string is exactly ten characters long, e.g.
                        // "5551234567" is valid while "555123456" is not.
                        setState {
                            copy(
                                phoneNumber = event.number,
                                isPhoneNumberValid = event.number.length == 10,
                            )
                        }
                    }
                }
            }

            SendOtpSmsEvent -> {
                requestOtp(2)
            }

            SendOtpVoiceEvent -> {
                requestOtp(3)
            }

            ToggleDebugEvent -> {
                setState { copy(isDebugVisible = true) }
            }

            CheckUsPhoneEvent -> {
                checkUsPhoneNumber()
            }

            ClearPhoneEvent -> {
                setState { copy(isDebugVisible = false) }
            }

            is JourneyResponseEvent -> handleJourneyResponse(event.response)
            is ErrorEvent -> {
                // The error message carried by the event is not used; every error takes the same
                // generic path.
                showGenericError()
            }

            ContinueEvent -> {
                continueJourney()
            }

            OpenHelpEvent -> {
                setEffect { ShowToastEffect(StringDecoder.decode("Y5m0V")) }
            }

            OpenSupportEvent -> {
                setEffect { ShowToastEffect(StringDecoder.decode("Y5m0i")) }
            }
        }
    }

    /**
     * The starting OTP mechanism is 0, which neither send event uses, and no number is valid until
     * one is entered.
     */
    override fun setInitialState(): ContactInfoUiState = ContactInfoUiState(
        dialog = OidcDialogConfig(),
        isLoading = false,
        phoneNumber = StringDecoder.decode("Y5m0w"),
        lastPhoneNumber = StringDecoder.decode("Y5m0q"),
        isPhoneNumberValid = false,
        otpMechanism = 0,
        isDismissed = false,
        showMediumChoice = false,
        isDebugVisible = false,
    )
}
