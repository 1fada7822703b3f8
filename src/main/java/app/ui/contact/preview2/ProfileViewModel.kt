/*
 * Runs a contact-details form inside a login journey: every user action and every server reply
 * arrives as an event in handleEvents. Handlers either update the email, confirmation email and
 * phone fields and recompute whether submit is enabled, or call the journey controller. Controller
 * callbacks post their results back as ResponseReceivedEvent or ErrorShownEvent, so replies take
 * the same event path as user input. handleJourneyStep then routes each step id to a navigation
 * effect, an information dialog, or the end of the journey with a generic error.
 */
package app.ui.contact.preview2

import androidx.lifecycle.SavedStateHandle
import app.auth.journey.JourneyController
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.ui.common.ProfileValidator.isValidEmail
import app.ui.common.ProfileValidator.isValidPhone
import app.ui.components.PhoneNumberType
import app.ui.contact.preview2.ContactDetailsStates.ContactDetailsEvent
import app.ui.contact.preview2.ContactDetailsStates.ContactDetailsViewState
import app.ui.contact.preview2.ContactDetailsStates.NavigationTarget
import app.ui.contact.preview2.ContactDetailsStates.NavigationTarget.ExternalNavigation
import app.ui.contract.MviViewModel
import com.obridex.idosdk.TSIdoJourneyActionType
import app.core.feature.auth.result.model.LoginErrorStatus
import app.core.feature.auth.result.model.OtpContactInfo
import com.app.auth.login.result.model.state.ContactType
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.client.data.remote.api.session.model.response.JourneyStepData
import runtime.strings.StringDecoder
import timber.log.Timber

class ProfileViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val oidcUseCase: JourneyController,
    private val loginUseCase: LoginUseCase
) : MviViewModel<ContactDetailsEvent, ContactDetailsViewState, NavigationTarget>(
    analytics,
    savedStateHandle
) {

    /**
     * Replaces the default US phone type from setInitialState with the choice the journey
     * controller has recorded.
     */
    init {
        if (oidcUseCase.wasInternationalPhoneNumberSelected) {
            setState { copy(phoneNumberType = PhoneNumberType.INTERNATIONAL) }
        } else {
            setState { copy(phoneNumberType = PhoneNumberType.US) }
        }
    }

    /**
     * Switching to INTERNATIONAL hides any phone error, because international numbers skip the
     * phone check. Switching to US leaves the error flag as it was. validateForm runs last so the
     * submit button reflects the new type.
     */
    private fun updatePhoneNumberType(phoneNumberType: PhoneNumberType) {
        setState { copy(phoneNumberType = phoneNumberType) }

        if (phoneNumberType == PhoneNumberType.INTERNATIONAL) {
            setState { copy(showPhoneNumberError = false) }
        }

        validateForm()
    }

    /**
     * For the first field, the mismatch flag is only updated once the confirmation field has text,
     * so a mismatch isn't flagged before the second email is typed. For the second field, both its
     * format and the match are always checked. Both branches read the snapshot taken at the start.
     */
    private fun validateEmailFields(isEmail1: Boolean) {
        val state = viewState.value

        if (isEmail1) {
            setState {copy(showEmail1Error = !isValidEmail(state.email1))}

            if (state.email2.isNotEmpty()) {
                setState {copy(showEmailsMustMatchError = state.email1 != state.email2)}
            }
        } else {
            setState {copy(
                showEmail2Error = !isValidEmail(state.email2),
                showEmailsMustMatchError = state.email1 != state.email2
            )}
        }
    }

    /**
     * Stores the phone number as the selected OTP contact (not an email) before navigating Home.
     */
    private fun navigateToNextStep() {
        oidcUseCase.setSelectedContactInfo(
            OtpContactInfo(
                name = viewState.value.phoneNumber,
                isEmail = false
            )
        )
        setEffect { NavigationTarget.ExternalNavigation.Home }
    }

    /**
     * Error flags are re-evaluated only while already shown, so editing can clear an error but
     * never raise one; new errors come from validateEmailFields. Every check reads the snapshot
     * taken before these setState calls. Example: two equal valid emails with a US phone that
     * fails isValidPhone gives isSubmitEnabled false; switching to INTERNATIONAL makes it true.
     */
    private fun validateForm() {
        val state = viewState.value

        if (state.showEmail1Error) {
            setState {copy(showEmail1Error = !isValidEmail(state.email1))}
        }
        if (state.showEmail2Error) {
            setState {copy(showEmail2Error = !isValidEmail(state.email2))}
        }
        if (state.showEmailsMustMatchError) {
            setState {copy(showEmailsMustMatchError = state.email1 != state.email2)}
        }

        val isPhoneValid = state.phoneNumberType == PhoneNumberType.INTERNATIONAL || isValidPhone(
            phone = state.phoneNumber,
            canBeEmpty = false
        )

        val shouldEnableButton = isValidEmail(state.email1) &&
                isValidEmail(state.email2) &&
                state.email1 == state.email2 &&
                isPhoneValid

        setState {copy(isSubmitEnabled = shouldEnableButton)}
    }

    /**
     * Information and debug-break steps show a dialog only when the debug menu is allowed.
     * Otherwise the step is passed over by continuing the journey at once. Missing title, body or
     * button text fall back to decoded defaults.
     */
    private fun handleInformationStep(journeyStep: JourneyStepData) {
        if (loginUseCase.isDebugMenuAllowed) {
            setState {
                copy(
                    isLoading = false,
                    idoDialogConfig = OidcDialogConfig(
                        showOidcInfoDialog = true,
                        oidcDialogTitle = journeyStep.title ?: StringDecoder.decode("Y5y0n"),
                        oidcDialogBody = journeyStep.text ?: StringDecoder.decode("Y5y0p"),
                        oidcDialogButtonText = journeyStep.buttonText ?: StringDecoder.decode("Y5y0P")
                    )
                )
            }
        } else {
            continueJourney()
        }
    }

    /**
     * The boolean argument is true only for US numbers.
     */
    private fun requestOtp() {
        setState { copy(isLoading = true, isDismissed = false) }
        oidcUseCase.requestOtpForPhoneAndEmail(
            viewState.value.email1,
            viewState.value.phoneNumber,
            viewState.value.phoneNumberType == PhoneNumberType.US,
            onResult = { setEvent(ContactDetailsEvent.ResponseReceivedEvent(it)) },
            onError = {
                setEvent(ContactDetailsEvent.ErrorShownEvent(it))
            },
        )
    }

    /**
     * Acts only on email-type passcode steps. It records the target as the selected email contact,
     * navigates back and stops loading; other types change nothing here.
     */
    private fun handleCollectPasscode(journeyStep: JourneyStepData) {
        val contactAppData = journeyStep.appData
        val contactType = contactAppData?.context?.type
        if (contactType == ContactType.EMAIL.value) {
            oidcUseCase.setSelectedContactInfo(
                OtpContactInfo(
                    name = contactAppData.target ?: StringDecoder.decode("Y5y0Y"),
                    isEmail = true
                )
            )
            setEffect { NavigationTarget.ExternalNavigation.BackNavigation }
            setState { copy(isLoading = false) }
        }
    }

    /**
     * A null status is used for the normal finish from SubmitEvent. The controller is told first,
     * then the Close effect is emitted.
     */
    private fun endJourney(loginErrorStatus: LoginErrorStatus? = null) {
        oidcUseCase.endJourney(loginErrorStatus)
        setEffect { NavigationTarget.ExternalNavigation.Close }
    }

    private fun showGenericError() {
        endJourney(LoginErrorStatus.OIDC_GENERIC_ERROR)
    }

    /**
     * Replaces the dialog config with a fresh default instance while loading. The first lambda
     * handles a step and the trailing lambda handles an error string; both post events back
     * instead of changing state directly.
     */
    private fun continueJourney() {
        setState { copy(isLoading = true, idoDialogConfig = OidcDialogConfig()) }
        oidcUseCase.continueJourney(
            { response: JourneyStepData -> setEvent(ContactDetailsEvent.ResponseReceivedEvent(response)) }
        ) { error: String ->
            setEvent(ContactDetailsEvent.ErrorShownEvent(error))
        }
    }

    /**
     * Step ids are matched against types from both the app's step enum and the SDK action types.
     */
    private fun handleJourneyStep(journeyStep: JourneyStepData) {
        Timber.d("${StringDecoder.decode("Y5y0V")}$journeyStep")
        when (journeyStep.journeyStepId) {
            JourneyStepType.UPDATE_PHONE.type,
            JourneyStepType.UPDATE_PHONE_OTP.type,
            -> {
                navigateToNextStep()
            }

            JourneyStepType.COLLECT_PASSCODE.type -> {
                handleCollectPasscode(journeyStep)
            }

            TSIdoJourneyActionType.DebugBreak.type,
            TSIdoJourneyActionType.Information.type,
            -> {
                handleInformationStep(
                    journeyStep
                )
            }

            else -> {
                // A null step id is reported as an empty string. Any unmatched id reports the step
                // and ends the journey with a generic error.
                reportUnhandledJourneyStep(journeyStep.journeyStepId.orEmpty())
                showGenericError()
            }
        }
    }

    override fun handleEvents(event: ContactDetailsEvent) {
        when (event) {
            ContactDetailsEvent.DismissEvent -> setState {
                copy(
                    isDismissed = true
                )
            }

            ContactDetailsEvent.PhoneNumberClearedEvent -> {
                // Shows the error only for non-international numbers under 10 characters. Every
                // character counts here, unlike the digit-only limit on input. Example: "555-1234"
                // has 8 characters, so the error shows.
                setState { copy(showPhoneNumberError = viewState.value.phoneNumberType!= PhoneNumberType.INTERNATIONAL && viewState.value.phoneNumber.length < 10) }
            }

            ContactDetailsEvent.ContinueEvent -> setEffect { NavigationTarget.ExternalNavigation.OpenUrl(url = StringDecoder.decode("Y5y0Z")) }
            ContactDetailsEvent.CancelEvent -> setEffect { ExternalNavigation.OpenUrl(url = StringDecoder.decode("Y5y00")) }

            is ContactDetailsEvent.EmailChangedEvent -> {
                setState { copy(email1 = event.email) }
                validateForm()
            }

            is ContactDetailsEvent.EmailConfirmChangedEvent -> {
                setState { copy(email2 = event.email) }
                validateForm()
            }

            is ContactDetailsEvent.PhoneNumberChangedEvent -> {
                // Only digits count towards the length limit
                if (event.phone.filter { it.isDigit() }.length <= 10) {
                    // Input over 10 digits is dropped whole and the previous number kept. Example:
                    // "(555) 123-4567" has 10 digits and is accepted.
                    setState { copy(phoneNumber = event.phone) }
                }
                    // Runs even when the input was rejected.
                    validateForm()
            }

            is ContactDetailsEvent.Email1ToggledEvent -> {
                validateEmailFields(event.isEmail1)
            }

            is ContactDetailsEvent.PhoneNumberTypeChangedEvent -> {
                updatePhoneNumberType(event.type)
            }
            // Skipping still requests an OTP for the current email and phone.
            ContactDetailsEvent.SkipEvent -> requestOtp()
            ContactDetailsEvent.ResendEvent -> setState {copy(isDismissed=false)}
            ContactDetailsEvent.RetryEvent -> continueJourney()
            // Submit ends the journey with no error status.
            ContactDetailsEvent.SubmitEvent -> endJourney()
            is ContactDetailsEvent.ResponseReceivedEvent -> handleJourneyStep(journeyStep = event.response)
            is ContactDetailsEvent.ErrorShownEvent -> showGenericError()
        }
    }

    /**
     * Starts with the US phone type, every error flag off, submit disabled and no dialog. The
     * phone and email fields start from decoded values.
     */
    override fun setInitialState(): ContactDetailsViewState =
        ContactDetailsViewState(isLoading = false, phoneNumber = StringDecoder.decode("Y5y0O"), phoneNumberType = PhoneNumberType.US, email1 = StringDecoder.decode("Y5y0b"), email2 = StringDecoder.decode("Y5y0U"), showEmail1Error = false, showPhoneNumberError = false, showEmail2Error = false, showEmailsMustMatchError = false, isSubmitEnabled = false, idoDialogConfig = OidcDialogConfig(), isDismissed = false)
}
