/*
 * Drives a contact-update screen that edits up to four phone numbers and two email entries, checks
 * them with ProfileValidator and submits them through MemberProfileRepository. Actions come in
 * through handleEvents, which sends each one to an update or validate helper that changes the
 * immutable state through setState copies. Each edit ends in validateAll, which clears field
 * errors that have become valid and recomputes whether the save button is enabled. The two mode
 * flags set in init decide both that button rule and which repository call the submit makes. After
 * an MFA-mode save succeeds, the login is finalized before the screen navigates back.
 */
package app.ui.mobileapprove.screen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.MemberProfileRepository
import com.app.data.remote.api.dto.profile.ContactInfo
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.ui.common.ProfileValidator
import app.ui.contract.MviViewModel
import app.client.core.domain.login.LoginFlow as LoginUseCase
import com.mobile.app.datasource.mfa.ContactInfoDataSource
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * The data source is used only in init and is not kept as a field; the login use case and the
 * repository are used later by the submit.
 */
class ContactInfoViewModel(
    mfaUseCase: ContactInfoDataSource,
    private val loginUseCase: LoginUseCase,
    private val profileRepository: MemberProfileRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<
        ContactUpdateContract.ContactUpdateAction,
        ContactUpdateContract.ContactUpdateState,
        ContactUpdateContract.ContactUpdateEffect
        >(analytics, savedStateHandle) {

    init {

        // The mode check runs only while the state is not yet marked complete, and the flag is
        // then set unconditionally below, so the check is skipped whenever the state already
        // carries the completed flag.
        if (!viewState.value.isInitComplete) {
            if (mfaUseCase.isContactInfoUpdateNeeded()) {
                setState {
                    copy(
                        isFromMfa = true,
                        isUpdateForPhoneNumber = mfaUseCase.isContactInfoUpdatedNeededForPhoneNumber()
                    )
                }
                // This is called only after both answers from the data source have been copied
                // into state.
                mfaUseCase.clearContactInfoData()
            }
        }

        setState { copy(isInitComplete = true) }
    }

    // All error flags and the button start false. The phone and email fields start from decoded
    // literals rather than empty strings.
    override fun setInitialState(): ContactUpdateContract.ContactUpdateState {
        return ContactUpdateContract.ContactUpdateState(
            isLoading = false,
            isFromMfa = false,
            isUpdateForPhoneNumber = false,
            isInitComplete = false,
            phone1 = StringDecoder.decode("Y5rYY"),
            phone2 = StringDecoder.decode("Y5rYo"),
            phone3 = StringDecoder.decode("Y5rY6"),
            phone4 = StringDecoder.decode("Y5rYF"),
            email1 = StringDecoder.decode("Y5rY5"),
            email2 = StringDecoder.decode("Y5rYN"),
            showPhone1Error = false,
            showPhone2Error = false,
            showPhone3Error = false,
            showPhone4Error = false,
            showEmail1Error = false,
            showEmail2Error = false,
            showEmailsMustMatchError = false,
            isSaveAndLogInButtonEnabled = false,
            showServiceErrorMessage = false
        )
    }

    // Edits and focus changes only update or validate state. Back and Retry emit OpenUrl effects,
    // Cancel emits NavigateUp, and SaveAndLogIn starts the network submit.
    override fun handleEvents(event: ContactUpdateContract.ContactUpdateAction) {
        when (event) {
            ContactUpdateContract.ContactUpdateAction.BackClicked ->
                setEffect {
                    ContactUpdateContract.ContactUpdateEffect.NavigationEffect.OpenUrl(StringDecoder.decode("Y5r0c"))
                }

            ContactUpdateContract.ContactUpdateAction.RetryClicked ->
                setEffect {
                    ContactUpdateContract.ContactUpdateEffect.NavigationEffect.OpenUrl(StringDecoder.decode("Y5r0I"))
                }

            ContactUpdateContract.ContactUpdateAction.CancelClicked ->
                closeScreen()

            ContactUpdateContract.ContactUpdateAction.SaveAndLogIn ->
                submitContactInfo()

            is ContactUpdateContract.ContactUpdateAction.EmailOneChanged ->
                updateEmail(event.email, isEmail1 = true)
            is ContactUpdateContract.ContactUpdateAction.EmailTwoChanged ->
                updateEmail(event.email, isEmail1 = false)
            is ContactUpdateContract.ContactUpdateAction.PhoneOneChanged ->
                updatePhoneNumber(event.phone, 1)
            is ContactUpdateContract.ContactUpdateAction.PhoneTwoChanged ->
                updatePhoneNumber(event.phone, 2)
            is ContactUpdateContract.ContactUpdateAction.PhoneThreeChanged ->
                updatePhoneNumber(event.phone, 3)
            is ContactUpdateContract.ContactUpdateAction.PhoneFourChanged ->
                updatePhoneNumber(event.phone, 4)

            is ContactUpdateContract.ContactUpdateAction.EmailPrimaryToggled ->
                validateEmailField(event.isEmail1)

            is ContactUpdateContract.ContactUpdateAction.FieldFocused -> {
                // Phone errors become visible only here, on focus, or when validateAll re-checks
                // an error that is already shown.
                validatePhoneField(event.fieldNumber)
            }
        }
    }

    private fun closeScreen() {
        setEffect {
            ContactUpdateContract.ContactUpdateEffect.NavigationEffect.NavigateUp
        }
    }

    private fun updatePhoneNumber(number: String, fieldNumber: Int) {
        // Input longer than 10 characters is dropped and the field keeps its previous value. For
        // example, an 11-digit paste leaves phone1 unchanged, but validateAll still runs.
        if (number.length <= 10) {
            when (fieldNumber) {
                1 -> setState { copy(phone1 = number) }
                2 -> setState { copy(phone2 = number) }
                3 -> setState { copy(phone3 = number) }
                4 -> setState { copy(phone4 = number) }
            }
        }
        validateAll()
    }

    private fun updateEmail(email: String, isEmail1: Boolean) {
        if (isEmail1) {
            setState { copy(email1 = email) }
        } else {
            setState { copy(email2 = email) }
        }
        validateAll()
    }

    private fun validatePhoneField(fieldNumber: Int) {
        when (fieldNumber) {
            // Only the first phone is required (canBeEmpty = false); the other three may be left
            // blank.
            1 -> setState { copy(showPhone1Error = !ProfileValidator.isValidPhone(viewState.value.phone1, canBeEmpty = false)) }
            2 -> setState { copy(showPhone2Error = !ProfileValidator.isValidPhone(viewState.value.phone2, canBeEmpty = true)) }
            3 -> setState { copy(showPhone3Error = !ProfileValidator.isValidPhone(viewState.value.phone3, canBeEmpty = true)) }
            4 -> setState { copy(showPhone4Error = !ProfileValidator.isValidPhone(viewState.value.phone4, canBeEmpty = true)) }
        }
    }

    // `s` is read once before any setState, so both checks compare the values as they were when
    // the toggle arrived.
    private fun validateEmailField(isEmail1: Boolean) {
        val s = viewState.value
        if (isEmail1) {
            setState {
                copy(showEmail1Error = !ProfileValidator.isValidEmail(s.email1))
            }
            // While the second email is empty, no mismatch is flagged, so filling in the first
            // email alone does not show a must-match error.
            if (s.email2.isNotEmpty()) {
                setState {
                    copy(showEmailsMustMatchError = s.email1 != s.email2)
                }
            }
        } else {
            // For the second email, both its own validity and the match against the first are
            // always re-evaluated, even when the first is still empty.
            setState {
                copy(
                    showEmail2Error = !ProfileValidator.isValidEmail(s.email2),
                    showEmailsMustMatchError = s.email1 != s.email2
                )
            }
        }
    }

    // Each check here runs only when its error is already shown. An error can therefore be cleared
    // once the value becomes valid, but a new one is never raised here, so typing does not show
    // errors early.
    private fun updateFieldErrors() {
        val s = viewState.value

        if (s.showEmail1Error) {
            setState { copy(showEmail1Error = !ProfileValidator.isValidEmail(s.email1)) }
        }
        if (s.showEmail2Error) {
            setState { copy(showEmail2Error = !ProfileValidator.isValidEmail(s.email2)) }
        }
        if (s.showEmailsMustMatchError) {
            setState { copy(showEmailsMustMatchError = s.email1 != s.email2) }
        }

        if (s.showPhone1Error) { setState { copy(showPhone1Error = !ProfileValidator.isValidPhone(s.phone1, canBeEmpty = false)) } }
        if (s.showPhone2Error) { setState { copy(showPhone2Error = !ProfileValidator.isValidPhone(s.phone2, canBeEmpty = true)) } }
        if (s.showPhone3Error) { setState { copy(showPhone3Error = !ProfileValidator.isValidPhone(s.phone3, canBeEmpty = true)) } }
        if (s.showPhone4Error) { setState { copy(showPhone4Error = !ProfileValidator.isValidPhone(s.phone4, canBeEmpty = true)) } }
    }

    private fun updateSubmitEnabled() {
        val state = viewState.value

        // In MFA mode only one group is required. With isFromMfa true and isUpdateForPhoneNumber
        // false, the button follows the email check alone and the phone fields are ignored.
        // Outside MFA mode, both groups must pass.
        val result = if (state.isFromMfa) {
            if (state.isUpdateForPhoneNumber) {
                arePhonesValid(state)
            } else {
                ProfileValidator.areEmailsValid(state)
            }
        } else {
            arePhonesValid(state) && ProfileValidator.areEmailsValid(state)
        }

        setState {
            copy(isSaveAndLogInButtonEnabled = result)
        }
    }

    // This uses the same required and optional rule as validatePhoneField, so the button state and
    // the per-field errors agree.
    private fun arePhonesValid(state: ContactUpdateContract.ContactUpdateState): Boolean {
        return ProfileValidator.isValidPhone(state.phone1, canBeEmpty = false) &&
                ProfileValidator.isValidPhone(state.phone2, canBeEmpty = true) &&
                ProfileValidator.isValidPhone(state.phone3, canBeEmpty = true) &&
                ProfileValidator.isValidPhone(state.phone4, canBeEmpty = true)
    }

    // Errors are updated before the button is recomputed. Both steps read viewState afresh.
    private fun validateAll() {
        updateFieldErrors()
        updateSubmitEnabled()
    }

    // showServiceErrorMessage is reset so a previous failure state does not persist while this attempt is in
    // flight.
    private fun submitContactInfo() {
        setState {
            copy(isLoading = true, showServiceErrorMessage = false)
        }
        // isLoading is set before the coroutine starts, so the UI can show progress while the
        // request is in flight.
        viewModelScope.launch {
            // This local value shadows the property. It is a snapshot taken when the coroutine
            // runs, so edits made during the request are not sent. All fields go into the model
            // whichever repository call is chosen below.
            val viewState = viewState.value
            val model = ContactInfo(
                email = viewState.email1,
                primaryPhone = viewState.phone1,
                phone2 = viewState.phone2,
                phone3 = viewState.phone3,
                phone4 = viewState.phone4
            )
            // The branch matches updateSubmitEnabled. Outside MFA mode, both phones and email are
            // updated. In MFA mode, either emails only or phones only are updated, depending on
            // isUpdateForPhoneNumber.
            val response = if (!viewState.isFromMfa) {
                profileRepository.updatePhoneNumbersAndEmail(model)
            } else if (!viewState.isUpdateForPhoneNumber) {
                profileRepository.updateEmailAddress(model)
            } else {
                profileRepository.updatePhoneNumbers(model)
            }

            when (response) {
                is ApiResult.ApiSuccess -> {
                    // Outside MFA mode there is no login to finish, so success opens help and
                    // returns early, skipping finalizeLogin.
                    if (!viewState.isFromMfa) {
                        setState {
                            copy(isLoading = false)
                        }
                        setEffect { ContactUpdateContract.ContactUpdateEffect.NavigationEffect.OpenHelp }
                        return@launch
                    }
                    // Here the contact info is already saved. If finalizing fails, the same
                    // service error is shown as for a failed save, and a new SaveAndLogIn sends
                    // the contact update again before retrying the login.
                    when (val confirmationResponse = loginUseCase.finalizeLogin()) {
                        is ApiResult.ApiSuccess -> {
                            setState {
                                copy(isLoading = false)
                            }
                            setEffect { ContactUpdateContract.ContactUpdateEffect.NavigationEffect.NavigateBack }
                        }

                        is ApiResult.ApiFailure -> {
                            setState {
                                copy(isLoading = false, showServiceErrorMessage = true)
                            }
                        }

                        else -> Unit
                    }
                }

                is ApiResult.ApiFailure -> {
                    // A failed save clears loading and shows the service error. The entered values
                    // stay in state so the user can try again.
                    setState {
                        copy(isLoading = false, showServiceErrorMessage = true)
                    }
                }

                else -> Unit
            }
        }
    }
}
