/*
 * Drives a contact-confirmation screen in an OIDC login journey in MVI style. handleEvents takes
 * each UI event, changes state through setState and sends navigation through setEffect.
 * Submitting, continuing and passkey registration call the journey controller with callbacks that
 * come back in as ResponseReceived or ShowError events, so handleJourneyResponse routes every
 * server reply by its step id. Errors and unknown steps all lead to showGenericError, which ends
 * the journey with OIDC_GENERIC_ERROR. The passkey path depends on order: webAuthnUserName and
 * continueWithRegisteringPasskey are stored first, and the Continue event reads them later.
 */
package app.ui.contactinfo

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.client.data.remote.api.session.model.response.JourneyStepData
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import app.core.feature.auth.result.model.LoginErrorStatus
import app.core.feature.auth.result.model.OtpContactInfo
import com.app.auth.login.result.model.state.ErrorCode
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.ui.common.ProfileValidator
import app.ui.components.PhoneNumberType
import app.ui.contract.MviViewModel
import com.obridex.idosdk.TSIdoJourneyActionType
import kotlinx.coroutines.launch
import timber.log.Timber
import runtime.strings.StringDecoder

/**
 * The journey controller holds the confirmed contact details and runs the journey steps. The login
 * flow finalizes the session and decides whether the debug dialog is shown.
 */
internal class OidcContactViewModel(
    analytics: Analytics,
    savedStateHandle: SavedStateHandle,
    private val oidcUseCase: JourneyController,
    private val loginUseCase: LoginUseCase,
) : MviViewModel<ContactInfo.ContactInfoEvent, ContactInfo.ContactInfoState, ContactInfo.Navigation>(
    analytics, savedStateHandle
) {
    /**
     * Prefills the form from details the controller already holds. If there are none, email and
     * phone both get the same decoded fallback. isContinueEnabled here only checks that both are
     * non-empty; the stricter validators first run on an edit.
     */
    init {
        setState { copy(isLoading = true) }
        val data = oidcUseCase.confirmContactInfoDetails
        val fallback = StringDecoder.decode("Y5F5")
        val email = data?.email ?: fallback
        val phone = data?.phoneNumber ?: fallback
        // Restores the phone type recorded in the controller, otherwise US.
        val defaultCountryCode: PhoneNumberType = if (oidcUseCase.wasInternationalPhoneNumberSelected) PhoneNumberType.INTERNATIONAL else PhoneNumberType.US
        setState { copy(isLoading = false, phoneNumber = phone, phoneNumberType = defaultCountryCode, email = email, isContinueEnabled = email.isNotEmpty() && phone.isNotEmpty()) }
    }

    private fun selectPhoneNumberType(country: PhoneNumberType) {
        setState { copy(phoneNumberType = country) }
        // International numbers skip the length check done on Confirm, so a stale phone error is
        // cleared before revalidating.
        if (country == PhoneNumberType.INTERNATIONAL)
            setState { copy(showPhoneError = false) }
        validateInputs()
    }

    private fun onPasskeyRegistrationFailed(step: JourneyStepData) {
        oidcUseCase.setFailedPasskeyRegistrationInfo(step)
        setEffect { ContactInfo.Navigation.Destination.Retry }
    }

    /**
     * Runs on viewModelScope. Success dismisses the screen and clears loading; any failure ends
     * the journey through showGenericError.
     */
    private fun completeJourney(step: JourneyStepData) {
        viewModelScope.launch {
            when (loginUseCase.finalizeLoginWithOidcResponse(step)) {
                is ApiResult.ApiSuccess<*> -> {
                    setEffect { ContactInfo.Navigation.Destination.Dismiss }
                    setState { copy(isLoading = false) }
                }

                is ApiResult.ApiFailure<*> -> showGenericError()
            }
        }
    }

    private fun validateEmail() {
        val state = viewState.value
        setState { copy(showEmailError = !ProfileValidator.isValidEmail(state.email)) }
    }

    private fun selectPhoneContactInfo() {
        oidcUseCase.setSelectedContactInfo(OtpContactInfo(name = viewState.value.phoneNumber, isEmail = false))
        setEffect { ContactInfo.Navigation.Destination.Proceed }
    }

    /**
     * With RETRY_PASSKEY_REGISTRATION, state is parked with isSubmitting true and the username
     * stored, and registerPasskey resumes later. Any other error code, or none, starts
     * registration at once.
     */
    private fun handlePasskeyRegistration(step: JourneyStepData) {
        val username = step.jsonData?.webAuthnUserName
        setState { copy(webAuthnUserName = username) }
        val continuePasskey = step.jsonData?.errorCode == ErrorCode.RETRY_PASSKEY_REGISTRATION.code
        if (continuePasskey)
            setState { copy(isSubmitting = true, isLoading = false, continueWithRegisteringPasskey = true) }
        else
            startPasskeyRegistration(username)
    }

    /**
     * The third argument is true only for US numbers. Both callbacks go back in through setEvent,
     * so replies are handled on the same event path as UI input.
     */
    private fun submitContactInfo() {
        setState { copy(isLoading = true, isSubmitting = false) }
        val state = viewState.value
        oidcUseCase.updateEmailAndPhone(
            state.email,
            state.phoneNumber,
            state.phoneNumberType == PhoneNumberType.US,
            { event -> setEvent(ContactInfo.ContactInfoEvent.ResponseReceived(event)) },
            { err -> setEvent(ContactInfo.ContactInfoEvent.ShowError(err)) },
        )
    }

    /**
     * The snapshot is taken before any setState, which holds because neither email nor phone
     * changes here. The email error is only refreshed while it is already shown, so it first
     * appears through validateEmail. Continue needs a valid email plus either an international
     * type or a valid, non-empty US phone. For example, a US type with an invalid phone disables
     * Continue even when the email is good.
     */
    private fun validateInputs() {
        val state = viewState.value
        if (state.showEmailError)
            setState { copy(showEmailError = !ProfileValidator.isValidEmail(state.email)) }
        val phoneValid =
            state.phoneNumberType == PhoneNumberType.INTERNATIONAL || ProfileValidator.isValidPhone(
                state.phoneNumber, canBeEmpty = false
            )
        setState { copy(isContinueEnabled = ProfileValidator.isValidEmail(state.email) && phoneValid) }
    }

    private fun selectEmailContactInfo() {
        oidcUseCase.setSelectedContactInfo(OtpContactInfo(name = viewState.value.email, isEmail = true, 1))
        setState { copy(isLoading = false) }
        setEffect { ContactInfo.Navigation.Destination.Finish }
    }

    /**
     * The step is shown as a dialog only when the debug menu is allowed, and each missing field is
     * replaced by a decoded default. Otherwise the step is passed over by continuing the journey.
     */
    private fun handleInformationStep(step: JourneyStepData) {
        if (loginUseCase.isDebugMenuAllowed) {
            setState {
                copy(
                    isLoading = false,
                    dialogConfig = OidcDialogConfig(
                        showOidcInfoDialog = true,
                        oidcDialogTitle = step.title ?: StringDecoder.decode("Y5Fb"),
                        oidcDialogButtonText = step.buttonText ?: StringDecoder.decode("Y5FU"),
                        oidcDialogBody = step.text ?: StringDecoder.decode("Y5FA"),
                    )
                )
            }
        } else
            continueJourney()
    }

    /**
     * Always clears isSubmitting. Registration resumes only if handlePasskeyRegistration set the
     * retry flag; otherwise Continue just closes the submitting state.
     */
    private fun registerPasskey() {
        setState { copy(isSubmitting = false) }
        if (viewState.value.continueWithRegisteringPasskey) {
            setState { copy(isLoading = true) }
            startPasskeyRegistration(viewState.value.webAuthnUserName)
        }
    }

    /**
     * A null username cannot be registered, so it is logged and the journey ends with the generic
     * error.
     */
    private fun startPasskeyRegistration(username: String?) {
        if (username != null)
            oidcUseCase.registerPasskey(
                username,
                onResult = { event -> setEvent(ContactInfo.ContactInfoEvent.ResponseReceived(event)) },
                onError = { err -> setEvent(ContactInfo.ContactInfoEvent.ShowError(err)) },
            )
        else {
            Timber.e(StringDecoder.decode("Y5F1"))
            showGenericError()
        }
    }

    private fun endJourney(errorStatus: LoginErrorStatus? = null) {
        oidcUseCase.endJourney(errorStatus)
        setEffect { ContactInfo.Navigation.Destination.EndJourney }
    }

    private fun showGenericError() {
        endJourney(LoginErrorStatus.OIDC_GENERIC_ERROR)
    }


    /**
     * Resetting dialogConfig to its default hides any information dialog opened by
     * handleInformationStep.
     */
    private fun continueJourney() {
        setState { copy(isLoading = true, dialogConfig = OidcDialogConfig()) }
        oidcUseCase.continueJourney(
            { event -> setEvent(ContactInfo.ContactInfoEvent.ResponseReceived(event)) },
            { err -> setEvent(ContactInfo.ContactInfoEvent.ShowError(err)) },
        )
    }

    /**
     * UPDATE_PHONE and UPDATE_PHONE_OTP both take the phone path. Any unmatched id, including a
     * null id turned into an empty string, is reported and ends the journey.
     */
    private fun handleJourneyResponse(step: JourneyStepData) {
        Timber.d(StringBuilder(StringDecoder.decode("Y5Fr")).append(step).toString())
        when (step.journeyStepId) {
            TSIdoJourneyActionType.Success.type -> completeJourney(step)
            JourneyStepType.COLLECT_PASSCODE.type -> selectEmailContactInfo()
            JourneyStepType.UPDATE_PHONE.type,
            JourneyStepType.UPDATE_PHONE_OTP.type -> selectPhoneContactInfo()
            TSIdoJourneyActionType.WebAuthnRegistration.type -> handlePasskeyRegistration(step)
            JourneyStepType.FAILED_PASSKEY_REGISTRATION.type -> onPasskeyRegistrationFailed(step)
            TSIdoJourneyActionType.DebugBreak.type, TSIdoJourneyActionType.Information.type -> handleInformationStep(step)
            else -> {
                reportUnhandledJourneyStep(step.journeyStepId.orEmpty())
                showGenericError()
            }
        }
    }


    override fun handleEvents(event: ContactInfo.ContactInfoEvent) {
        when (event) {
            ContactInfo.ContactInfoEvent.Start -> submitContactInfo()
            ContactInfo.ContactInfoEvent.Reset ->
                setEffect { ContactInfo.Navigation.Destination.OpenUrl(StringDecoder.decode("Y5FP")) }
            ContactInfo.ContactInfoEvent.OpenPrivacyPolicy ->
                setEffect { ContactInfo.Navigation.Destination.OpenUrl(StringDecoder.decode("Y5Fp")) }
            is ContactInfo.ContactInfoEvent.ShowError -> showGenericError()
            is ContactInfo.ContactInfoEvent.ResponseReceived -> handleJourneyResponse(event.response)

            ContactInfo.ContactInfoEvent.Skip -> endJourney()
            ContactInfo.ContactInfoEvent.Verify -> continueJourney()
            ContactInfo.ContactInfoEvent.Continue -> registerPasskey()
            is ContactInfo.ContactInfoEvent.PhoneTypeChanged -> selectPhoneNumberType(event.type)

            // Shows the phone error only for non-international numbers shorter than 10 characters.
            // For example, a US number "555123" has length 6, so the error is shown. The length
            // counts every character, not only digits.
            ContactInfo.ContactInfoEvent.Confirm -> setState { copy(showPhoneError = viewState.value.phoneNumberType != PhoneNumberType.INTERNATIONAL && viewState.value.phoneNumber.length < 10) }
            is ContactInfo.ContactInfoEvent.PhoneChanged -> {
                // no longer than 10 digits
                if (event.phone.count { it.isDigit() } <= 10)
                    setState { copy(phoneNumber = event.phone) }
                // Runs even when the edit was rejected, so Continue matches the number that was
                // kept.
                validateInputs()
            }

            // Resend only revalidates the email, and this is where the email error is first set.
            ContactInfo.ContactInfoEvent.Resend -> validateEmail()
            ContactInfo.ContactInfoEvent.Submit -> setState { copy(isSubmitting = true) }
            is ContactInfo.ContactInfoEvent.EmailChanged -> {
                setState { copy(email = event.email) }
                validateInputs()
            }
        }
    }

    /**
     * Starting values only; init then overwrites phone, email and phone type.
     */
    override fun setInitialState(): ContactInfo.ContactInfoState {
        return ContactInfo.ContactInfoState(
            isLoading = false,
            phoneNumber = StringDecoder.decode("Y5Fc"),
            phoneNumberType = PhoneNumberType.US,
            email = StringDecoder.decode("Y5FT"),
            showEmailError = false,
            showPhoneError = false,
            dialogConfig = OidcDialogConfig(),
            isContinueEnabled = false,
            isSubmitting = false,
            webAuthnUserName = null,
            continueWithRegisteringPasskey = false,
        )
    }
}
