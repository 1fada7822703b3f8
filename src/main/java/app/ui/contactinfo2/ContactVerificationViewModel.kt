/*
 * Runs a contact-verification screen as an MVI view model. UI actions arrive in handleEvents,
 * which updates a copy of the state, emits a navigation effect or calls the journey controller.
 * Each controller call feeds its outcome back in as a ShowResponse or ShowError action, so server
 * replies re-enter handleEvents and are routed by step id in handleJourneyStep. The selected
 * contact in the view state and requestedOtpMechanism link requestOtp to the later
 * COLLECT_PASSCODE step. Failures and unknown steps end the journey with a generic error and an
 * exit effect.
 */
package app.ui.contactinfo2

import androidx.lifecycle.SavedStateHandle
import app.client.data.remote.api.session.model.response.JourneyStepData
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.core.feature.auth.result.model.LoginErrorStatus
import app.core.feature.auth.result.model.OtpContactInfo
import com.app.auth.login.result.model.state.ContactInfo as ConfirmContactInfoDetails
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import com.app.auth.login.result.model.state.PhoneNumbers
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.ui.contract.MviViewModel
import com.obridex.idosdk.TSIdoJourneyActionType
import timber.log.Timber
import runtime.strings.StringDecoder

class ContactVerificationViewModel(
    private val oidcUseCase: JourneyController,
    private val loginUseCase: LoginUseCase,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) :
    MviViewModel<PasskeyPhoneVerification.Action, PasskeyPhoneVerification.ContactInfoUiState, PasskeyPhoneVerification.ScreenEvent>(
        analytics,
        savedStateHandle,
    ) {

    /**
     * Seeds the contact list from the controller at construction. When contactInfo is null the
     * list stays empty and nothing is selected, so every later requestOtp returns without sending
     * anything.
     */
    init {
        val contactInfo = oidcUseCase.contactInfo
        if (contactInfo != null) {
            setContactItems(mapContactInfo(contactInfo))
        }
    }

    override fun setInitialState() = PasskeyPhoneVerification.ContactInfoUiState(
        isLoading = false,
        contactItems = emptyList(),
        selectedContactInfo = null,
        oidcDialogConfig = OidcDialogConfig(),
        showLoading = false,
        showNoUsPhoneDialog = false,
    )

    override fun handleEvents(event: PasskeyPhoneVerification.Action) {
        when (event) {
            is PasskeyPhoneVerification.Action.ContactSelected -> {
                // This only changes which entry requestOtp will use. No request is sent until a
                // later action.
                setState { copy(selectedContactInfo = event.contactInfo) }
            }

            is PasskeyPhoneVerification.Action.ShowResponse -> handleJourneyStep(event.response)

            is PasskeyPhoneVerification.Action.ShowError -> {
                showGenericError()
            }

            is PasskeyPhoneVerification.Action.ShowOtpSent -> {
                handleUnrecognizedPhoneNumbers()
            }

            is PasskeyPhoneVerification.Action.ShowOtpVerified -> {
                continueJourney()
            }

            is PasskeyPhoneVerification.Action.ShowHelp -> {
                requestOtp(2)
            }

            is PasskeyPhoneVerification.Action.ShowClose -> {
                requestOtp(3)
            }

            is PasskeyPhoneVerification.Action.ShowSetupComplete -> {
                endJourney()
            }
            PasskeyPhoneVerification.Action.ShowLoading -> {
                // showLoading is a separate flag from isLoading, which the request methods set on
                // their own.
                setState { copy(showLoading = true) }
            }
            PasskeyPhoneVerification.Action.ShowCancelDialog -> {
                setState { copy(showLoading = false) }
            }
            PasskeyPhoneVerification.Action.ShowRetry -> {
                // This only emits an effect to open a URL built from a decoded constant, and the
                // state is left unchanged.
                setEffect { PasskeyPhoneVerification.ScreenEvent.NavigationEvent.OpenUrl(StringDecoder.decode("Y5n1")) }
            }

            PasskeyPhoneVerification.Action.ShowSkip -> {
                setEffect { PasskeyPhoneVerification.ScreenEvent.NavigationEvent.OpenUrl(StringDecoder.decode("Y5n9")) }
            }

            PasskeyPhoneVerification.Action.ShowNoUsPhoneDialog -> {
                // handleNoUsPhoneNumber also clears this flag when it sends its request.
                setState { copy(showNoUsPhoneDialog = true) }
            }

            PasskeyPhoneVerification.Action.ShowPasskeyPrompt -> {
                setState { copy(showNoUsPhoneDialog = false) }
            }

            PasskeyPhoneVerification.Action.ShowVerifying -> {
                handleNoUsPhoneNumber()
            }
        }
    }

    /**
     * Each phone number becomes an entry keyed by its position, so three numbers give item indices
     * 0, 1 and 2, which requestOtp later sends as phoneNumberIndex. The third argument is always
     * 0. A missing masked number falls back to a decoded string, and a null list yields an empty
     * list.
     */
    private fun mapContactInfo(oidcContactInfo: PhoneNumbers): List<PasskeyPhoneVerification.ContactInfo> =
        buildList {
            oidcContactInfo.phoneNumbers?.forEachIndexed { index, item ->
                add(
                    PasskeyPhoneVerification.ContactInfo(
                        index,
                        item.maskedPhoneNumber ?: StringDecoder.decode("Y5nf"),
                        0,
                    ),
                )
            }
        }

    /**
     * The first entry becomes the default selection, or null when the list is empty.
     */
    private fun setContactItems(contactInfo: List<PasskeyPhoneVerification.ContactInfo>) {
        setState {
            copy(
                contactItems = contactInfo,
                selectedContactInfo = contactInfo.firstOrNull(),
            )
        }
    }

    /**
     * Holds the last mechanism passed to requestOtp. It is null until the first request and is
     * never reset afterwards.
     */
    private var requestedOtpMechanism: Int? = null

    // Routes the next journey step returned by the server
    private fun handleJourneyStep(response: JourneyStepData) {
        Timber.d(StringDecoder.decode("Y5nl") + response)
        // Matching is on the string step id. The first four step types only emit a navigation
        // effect and leave isLoading as it was.
        when (response.journeyStepId) {
            JourneyStepType.UPDATE_PHONE.type -> setEffect { PasskeyPhoneVerification.ScreenEvent.NavigationEvent.ContinueClick }

            JourneyStepType.UPDATE_EMAIL.type -> setEffect { PasskeyPhoneVerification.ScreenEvent.NavigationEvent.RetryClick }

            JourneyStepType.UPDATE_PHONE_AND_EMAIL.type -> setEffect { PasskeyPhoneVerification.ScreenEvent.NavigationEvent.SkipClick }

            JourneyStepType.PHONE_FINDER_MEDIUM.type -> setEffect { PasskeyPhoneVerification.ScreenEvent.NavigationEvent.CancelClick }

            JourneyStepType.COLLECT_PASSCODE.type -> {
                // With no selected contact the let block is skipped and the journey ends with the
                // generic error.
                viewState.value.selectedContactInfo?.let {
                    // The mechanism chosen in requestOtp is passed through; the contact's own
                    // otpMechanism is used only when no code was requested.
                    selectContactItem(it, requestedOtpMechanism ?: it.otpMechanism)
                    setState { copy(isLoading = false) }
                } ?: showGenericError()
            }

            // Information and DebugBreak steps take the same path.
            TSIdoJourneyActionType.Information.type, TSIdoJourneyActionType.DebugBreak.type -> {
                navigateDebugOrContinue(response)
            }

            JourneyStepType.HIGH_RISK_VERIFY_IDENTITY.type -> {
                // A missing startToken is replaced by a decoded fallback before it is stored.
                handleIdentityVerification(response.jsonData?.startToken ?: StringDecoder.decode("Y5nH"))
            }

            JourneyStepType.CONFIRM_CONTACT_INFORMATION.type -> {
                // A missing appData or flag counts as false, and that value is what gets passed to
                // setWasInternationalPhoneNumberSelected.
                val userHasUsPhone =
                    response.appData?.updatedHasUsPhoneNumber ?: false
                oidcUseCase.setWasInternationalPhoneNumberSelected(userHasUsPhone)
                // A missing phone number or email each fall back to the same decoded string, so
                // the details object is always built.
                val phoneNumber = response.jsonData?.phoneNumber ?: StringDecoder.decode("Y5nH")
                val email = response.jsonData?.email ?: StringDecoder.decode("Y5nH")
                oidcUseCase.setConfirmContactInfoDetails(ConfirmContactInfoDetails(phoneNumber, email))
                setEffect { PasskeyPhoneVerification.ScreenEvent.NavigationEvent.BackClick }
                setState { copy(isLoading = false) }
            }

            else -> {
                // A null step id is reported as an empty string before the journey ends.
                reportUnhandledJourneyStep(response.journeyStepId.orEmpty())
                showGenericError()
            }
        }
    }

    private fun navigateDebugOrContinue(response: JourneyStepData) {
        // When the debug menu is allowed, the step is shown in a dialog using the response's texts
        // or decoded defaults, and the journey waits. Otherwise it continues at once with no
        // dialog.
        if (loginUseCase.isDebugMenuAllowed) {
            setState {
                copy(
                    isLoading = false,
                    oidcDialogConfig = OidcDialogConfig(
                        showOidcInfoDialog = true,
                        oidcDialogTitle = response.title
                            ?: StringDecoder.decode("Y5na"),
                        oidcDialogBody = response.text
                            ?: StringDecoder.decode("Y5n4"),
                        oidcDialogButtonText = response.buttonText ?: StringDecoder.decode("Y5nJ"),
                    ),
                )
            }
        } else {
            continueJourney()
        }
    }

    private fun handleIdentityVerification(startToken: String) {
        // The token is stored on the controller before the HelpClick effect is emitted.
        setState { copy(isLoading = false) }
        oidcUseCase.setIdentityVerificationToken(startToken)
        setEffect {
            PasskeyPhoneVerification.ScreenEvent.NavigationEvent.HelpClick
        }
    }

    /**
     * Mechanism 2 is sent as isSms = true and any other value as false, so ShowHelp (2) and
     * ShowClose (3) differ only in that flag. With no selected contact this returns before loading
     * is set, so nothing is requested and the screen stays as it was.
     */
    private fun requestOtp(mechanism: Int) {
        val contactInfo = viewState.value.selectedContactInfo ?: return
        requestedOtpMechanism = mechanism
        setState { copy(isLoading = true) }
        oidcUseCase.requestOtp(
            phoneNumberIndex = contactInfo.itemIndex,
            isSms = mechanism == 2,
            onResult = { setEvent(PasskeyPhoneVerification.Action.ShowResponse(it)) },
            onError = { setEvent(PasskeyPhoneVerification.Action.ShowError(it)) },
        )
    }

    /**
     * Sets loading, then sends the controller request. Its reply comes back through ShowResponse
     * or ShowError like the other requests.
     */
    private fun handleUnrecognizedPhoneNumbers() {
        setState { copy(isLoading = true) }
        oidcUseCase.userDoesNotRecognizePhoneNumbers(
            onResult = { setEvent(PasskeyPhoneVerification.Action.ShowResponse(it)) },
            onError = { setEvent(PasskeyPhoneVerification.Action.ShowError(it)) },
        )
    }

    private fun handleNoUsPhoneNumber() {
        // Closes the dialog and starts loading in one state update before the request goes out.
        setState { copy(isLoading = true, showNoUsPhoneDialog = false) }
        oidcUseCase.userDoesNotHaveAUsPhoneNumber(
            onResult = { setEvent(PasskeyPhoneVerification.Action.ShowResponse(it)) },
            onError = { setEvent(PasskeyPhoneVerification.Action.ShowError(it)) },
        )
    }

    private fun showGenericError() {
        // All error paths funnel through here, so they all end the journey with
        // OIDC_GENERIC_ERROR.
        endJourney(LoginErrorStatus.OIDC_GENERIC_ERROR)
    }

    /**
     * A null status, the default used by ShowSetupComplete, ends the journey without an error. The
     * controller is told first, then ExitClick is emitted.
     */
    private fun endJourney(loginErrorStatus: LoginErrorStatus? = null) {
        oidcUseCase.endJourney(loginErrorStatus)
        setEffect { PasskeyPhoneVerification.ScreenEvent.NavigationEvent.ExitClick }
    }

    private fun continueJourney() {
        // Replaces any dialog config set by navigateDebugOrContinue with the default one while the
        // next step loads.
        setState { copy(isLoading = true, oidcDialogConfig = OidcDialogConfig()) }
        oidcUseCase.continueJourney(
            onResult = { setEvent(PasskeyPhoneVerification.Action.ShowResponse(it)) },
            onError = { setEvent(PasskeyPhoneVerification.Action.ShowError(it)) },
        )
    }

    /**
     * Stores the masked number as the contact name and always marks it as not an email. The
     * mechanism is whatever the caller chose, for example 3 after requestOtp(3), or the entry's
     * own value of 0 when no code was requested. DoneClick is emitted afterwards.
     */
    private fun selectContactItem(contactInfo: PasskeyPhoneVerification.ContactInfo, mechanism: Int) {
        oidcUseCase.setSelectedContactInfo(
            OtpContactInfo(
                name = contactInfo.contactInfo,
                isEmail = false,
                otpMechanism = mechanism,
            ),
        )
        setEffect { PasskeyPhoneVerification.ScreenEvent.NavigationEvent.DoneClick }
    }
}
