/*
 * Backs a screen where a member edits up to four phone numbers (one primary, three secondary) and
 * starts verification for any of them. It loads the saved numbers from the repository into a
 * single immutable view state, then restores any typed numbers that were still waiting for
 * verification. Each edit re-checks all four fields against the saved numbers and updates the
 * verify buttons, duplicate errors and delete flags. Typed numbers are also written to
 * device-keyed repository entries so they survive a restart. User choices end in one-shot effects
 * (pending, failed or verified) or in a server delete followed by a full reload.
 */
package app.ui.verification2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.MemberProfileRepository
import app.ui.common.ProfileValidator
import app.ui.contract.MviViewModel
import app.ui.verification2.PhoneVerificationStates.PhoneInputEvent
import app.ui.verification2.PhoneVerificationStates.PhoneVerificationState
import app.ui.verification2.PhoneVerificationStates.VerificationAction
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.hsa.result.model.OtpRequest
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.data.remote.api.dto.profile.PhoneNumbers
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * Screen logic on top of an MVI base: events arrive through handleEvents, state changes go through
 * setState reducers that copy the current state, and navigation-like results go out through
 * setEffect. The four fields are addressed throughout by the indexes 1 to 4, where 1 is the
 * primary number and 2 to 4 map to phoneNumber2 to phoneNumber4 of the saved settings.
 */
class PhoneVerificationViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val profileRepository: MemberProfileRepository
) : MviViewModel<
        PhoneInputEvent,
        PhoneVerificationState,
        VerificationAction
        >(analytics, savedStateHandle) {

    // Loading starts as soon as the view model is created, so the screen shows the loading state
    // right after the initial state.
    init {
        loadProfile()
    }
    // Every flag starts false and no settings are stored yet; the text fields and the
    // pending-verification values start from decoded constants until loadProfile fills them in.
    override fun setInitialState(): PhoneVerificationState {
        return PhoneVerificationState(
            isLoading = false,
            showServiceError = false,
            verifyPhoneNumber1ButtonEnabled = false,
            verifyPhoneNumber2ButtonEnabled = false,
            verifyPhoneNumber3ButtonEnabled = false,
            verifyPhoneNumber4ButtonEnabled = false,
            showPhoneNumber1Error = false,
            showPhoneNumber2Error = false,
            showPhoneNumber3Error = false,
            showPhoneNumber4Error = false,
            showDuplicatePhoneNumber1Error = false,
            showDuplicatePhoneNumber2Error = false,
            showDuplicatePhoneNumber3Error = false,
            showDuplicatePhoneNumber4Error = false,
            showDeleteError = false,
            showBackConfirmation = false,
            showBlockedDialog = false,
            canDeletePhoneNumber2 = false,
            canDeletePhoneNumber3 = false,
            canDeletePhoneNumber4 = false,
            showDeleteConfirmation = false,
            phoneNumberIndexToBeDeleted = 0,
            isPrefilledPrimaryPhoneNumber = false,
            isPrefilledPhoneNumber2 = false,
            isPrefilledPhoneNumber3 = false,
            isPrefilledPhoneNumber4 = false,
            phoneSettings = PhoneNumbers(),
            phoneNumber1 = StringDecoder.decode("YNp57"),
            phoneNumber2 = StringDecoder.decode("YNp5r"),
            phoneNumber3 = StringDecoder.decode("YNp5W"),
            phoneNumber4 = StringDecoder.decode("YNp5x"),
            unverifiedPhoneNumber1 = StringDecoder.decode("YNp5O"),
            unverifiedPhoneNumber2 = StringDecoder.decode("YNp5b"),
            unverifiedPhoneNumber3 = StringDecoder.decode("YNp5U"),
            unverifiedPhoneNumber4 = StringDecoder.decode("YNp5A")
        )
    }

    // Reads the locally stored profile to decide whether to show the blocked dialog, then fetches
    // the phone settings from the server. The success path runs its steps in a fixed order: server
    // values first, then pending unverified values that override them, then the delete flags,
    // which must compare the final field contents with the saved numbers.
    private fun loadProfile() {
        val profile = profileRepository.get()

        // A missing failure count counts as zero; for example 2 failed attempts leaves the dialog
        // hidden and 3 or more shows it.
        val hasReachedAttempts =
            (profile.otpCodeFailedAttempts ?: 0) >= 3

        // Loading is switched on before the request, and only applyPhoneSettings on success or the
        // failure branch switches it off again.
        setState {
            copy(
                isLoading = true,
                showBlockedDialog = hasReachedAttempts
            )
        }

        viewModelScope.launch {
            val result = profileRepository.getEmailUpdatePreferences()

            // The two checks are separate ifs rather than an else, so a result of any other kind
            // changes nothing and leaves loading on.
            if (result is ApiResult.ApiSuccess) {
                trackAction(StringDecoder.decode("YNp6w"))
                // Stores the settings in state, which the duplicate and changed checks read on
                // every later edit.
                applyPhoneSettings(result.data)
                // Runs inside this coroutine because it suspends; it must come after
                // applyPhoneSettings so that restored pending numbers are not overwritten by the
                // server values.
                fetchUnverifiedPhoneNumbers()
                updateVerifyButtonStates()
            }
            // A failure leaves the previous field contents and settings untouched and only swaps
            // the loading indicator for the service error.
            if (result is ApiResult.ApiFailure) {
                val error = result.error
                trackAction(StringDecoder.decode("YNp6q"))
                setState {
                    copy(
                        isLoading = false,
                        showServiceError = true
                    )
                }
            }
        }
    }

    // Maps each UI event to a state change, a repository call or an effect. Field input events
    // pass the field index 1 to 4; the remaining events each act on one fixed field or dialog, and
    // the code below, not the event name, decides which.
    override fun handleEvents(event: PhoneInputEvent) {
        when (event) {
            is PhoneInputEvent.PrimaryPhoneNumberInput -> {
                onPhoneNumberChanged(event.primaryPhoneNumber, 1)
            }

            is PhoneInputEvent.SecondPhoneNumberInput -> {
                onPhoneNumberChanged(event.secondPhoneNumber, 2)
            }

            is PhoneInputEvent.ThirdPhoneNumberInput -> {
                onPhoneNumberChanged(event.thirdPhoneNumber, 3)
            }

            is PhoneInputEvent.FourthPhoneNumberInput -> {
                onPhoneNumberChanged(event.fourthPhoneNumber, 4)
            }

            is PhoneInputEvent.ClearPhoneNumberAt -> {
                // Validation of a single field only sets that field's error flag; it does not
                // touch the verify buttons.
                validatePhoneField(event.fieldNumber)
            }

            // Drops the pending value for field 1: resets the text to the saved primary number (or
            // a decoded fallback when none is saved), disables its verify button and clears its
            // pending value in state.
            PhoneInputEvent.DismissClearDialog -> {
                val actionName = StringDecoder.decode("YNp5y")
                trackAction(actionName)
                viewModelScope.launch {
                    val deviceId = profileRepository.getDeviceId()
                    val key = deviceId + StringDecoder.decode("YNp6S")
                    // The repository write runs in a launched coroutine, so the state update below
                    // happens right away without waiting for it.
                    profileRepository.setUnverifiedPhoneNumber(
                        key,
                        StringDecoder.decode("YNp62")
                    )
                }

                setState {
                    copy(
                        phoneNumber1 = viewState.value
                            .phoneSettings.primaryPhoneNumber
                            ?: StringDecoder.decode("YNpFv"),
                        verifyPhoneNumber1ButtonEnabled = false,
                        unverifiedPhoneNumber1 = StringDecoder.decode("YNpFR"),
                    )
                }
            }

            // Same reset as above but for field 2: the stored entry under its device-keyed slot is
            // overwritten and the field goes back to the saved phoneNumber2.
            PhoneInputEvent.ClearFourthNumberClick -> {
                val actionName = StringDecoder.decode("YNp5y")
                trackAction(actionName)
                viewModelScope.launch {
                    val deviceId1 = profileRepository.getDeviceId()
                    val key = deviceId1 + StringDecoder.decode("YNpoX")
                    profileRepository.setUnverifiedPhoneNumber(
                        key,
                        StringDecoder.decode("YNpo1")
                    )
                }
                setState {
                    copy(
                        phoneNumber2 = viewState.value
                            .phoneSettings
                            .phoneNumber2
                            ?: StringDecoder.decode("YNpF4"),
                        verifyPhoneNumber2ButtonEnabled = false,
                        unverifiedPhoneNumber2 = StringDecoder.decode("YNpFJ"),
                    )
                }
            }

            // Resets field 3 to the saved phoneNumber3 and disables its verify button, overwriting
            // the device-keyed entry for that field.
            PhoneInputEvent.ClearPrimaryNumberClick -> {
                val actionName = StringDecoder.decode("YNp5y")
                trackAction(actionName)
                viewModelScope.launch {
                    val deviceId = profileRepository.getDeviceId()
                    val key1 = deviceId + StringDecoder.decode("YNp6v")
                    profileRepository.setUnverifiedPhoneNumber(
                        key1,
                        StringDecoder.decode("YNp6R")
                    )
                }
                setState {

                    copy(
                        phoneNumber3 = viewState.value
                            .phoneSettings
                            .phoneNumber3
                            ?: StringDecoder.decode("YNpFe"),
                        verifyPhoneNumber3ButtonEnabled = false,
                        unverifiedPhoneNumber3 = StringDecoder.decode("YNpFg"),
                    )
                }
            }

            // Resets field 4 to the saved phoneNumber4 and disables its verify button, overwriting
            // the device-keyed entry for that field.
            PhoneInputEvent.ConfirmClearClick -> {
                val actionName = StringDecoder.decode("YNp5y")
                trackAction(actionName)
                viewModelScope.launch {
                    val deviceId = profileRepository.getDeviceId()
                    val key1 = deviceId + StringDecoder.decode("YNpoo")
                    profileRepository.setUnverifiedPhoneNumber(
                        key1, StringDecoder.decode("YNpo6"))
                }

                setState {
                    copy(
                        phoneNumber4 = viewState.value
                            .phoneSettings
                            .phoneNumber4
                            ?: StringDecoder.decode("YNpFh"),
                        verifyPhoneNumber4ButtonEnabled = false,
                        unverifiedPhoneNumber4 = StringDecoder.decode("YNpFS")
                    )
                }
            }

            PhoneInputEvent.VerifyFirstNumberClick -> {
                // Only closes the leave confirmation dialog; no data is saved or cleared.
                setState { copy(showBackConfirmation = false) }
            }

            PhoneInputEvent.VerifySecondNumberClick -> {
                // Starts the server delete for whichever index phoneNumberIndexToBeDeleted
                // currently holds, as set by one of the confirmation requests below.
                clearPhoneNumber()
            }

            // Opens the delete confirmation and records which secondary slot to delete; the slots
            // used here are 2, 3 and 4, never the primary field.
            PhoneInputEvent.VerifyThirdNumberClick -> {
                val actionName = StringDecoder.decode("YNp5Q")
                trackAction(actionName)
                setState { copy(showDeleteConfirmation = true, phoneNumberIndexToBeDeleted = 2) }
            }

            PhoneInputEvent.VerifyFourthNumberClick -> {

                val actionName = StringDecoder.decode("YNp5Q")
                trackAction(actionName)
                setState { copy(showDeleteConfirmation = true, phoneNumberIndexToBeDeleted = 3) }
            }

            PhoneInputEvent.ClearSecondNumberClick -> {
                val actionName = StringDecoder.decode("YNp5Q")
                trackAction(actionName)
                setState { copy(showDeleteConfirmation = true, phoneNumberIndexToBeDeleted = 4) }
            }

            // When no field has a pending verify button, the profile is cleared and the verified
            // outcome is emitted immediately.
            PhoneInputEvent.ClearThirdNumberClick -> {
                // Unsaved numbers pending verification: ask before leaving
                if (viewState.value.verifyPhoneNumber1ButtonEnabled ||
                    viewState.value.verifyPhoneNumber2ButtonEnabled ||
                    viewState.value.verifyPhoneNumber3ButtonEnabled ||
                    viewState.value.verifyPhoneNumber4ButtonEnabled) {
                    setState { copy(showBackConfirmation = true) }
                } else {
                    clearProfile()
                }
            }

            // These four events each start verification for one field (1 to 4): a tracking call
            // that only fires for 10-character input, then the chosen number is stored on the
            // profile and a pending effect is emitted.
            PhoneInputEvent.DismissVerifiedDialog -> {
                trackVerifyTapped(
                    phoneNumber = viewState.value.phoneNumber1,
                    isPrefilled = viewState.value.isPrefilledPrimaryPhoneNumber
                )
                savePhoneNumberField(1)
            }

            PhoneInputEvent.BackClick -> {
                trackVerifyTapped(
                    phoneNumber = viewState.value.phoneNumber2,
                    isPrefilled = viewState.value.isPrefilledPhoneNumber2
                )
                savePhoneNumberField(2)
            }

            PhoneInputEvent.DoneClick -> {
                trackVerifyTapped(
                    phoneNumber = viewState.value.phoneNumber3,
                    isPrefilled = viewState.value.isPrefilledPhoneNumber3
                )
                savePhoneNumberField(3)
            }

            PhoneInputEvent.DismissServiceError -> {
                trackVerifyTapped(
                    phoneNumber = viewState.value.phoneNumber4,
                    isPrefilled = viewState.value.isPrefilledPhoneNumber4
                )
                savePhoneNumberField(4)
            }

            // Ends the flow with the failed outcome without changing any stored data.
            PhoneInputEvent.DismissUnverifiedDialog -> {
                val actionName = StringDecoder.decode("YNp58")
                trackAction(actionName)
                setEffect { VerificationAction.VerificationOutcome.FailedOutcome }
            }

            PhoneInputEvent.ChatSupportClick -> {
                // Only closes the delete confirmation; the recorded index stays in state until it
                // is overwritten.
                setState { copy(showDeleteConfirmation = false) }
            }

            // Tracks the action and then leaves through clearProfile, which clears the repository
            // and emits the verified outcome.
            PhoneInputEvent.RetryServiceClick -> {
                val actionName = StringDecoder.decode("YNp5k")
                trackAction(actionName)
                clearProfile()
            }
        }
    }

    // Every analytics call in this class goes through here with the second argument fixed to true.
    private fun trackAction(actionName: String) {
        analytics.startCustomAction(actionName, true)
    }

    // Records whether the number being verified was prefilled from the server or typed by the
    // user.
    private fun trackVerifyTapped(phoneNumber: String, isPrefilled: Boolean) {
        // Only a number with exactly 10 characters is tracked; a 9-character entry returns without
        // any analytics call.
        if (phoneNumber.length != 10) return
        val actionName = if (isPrefilled) {
            StringDecoder.decode("YNp55")
        } else {
            StringDecoder.decode("YNp5N")
        }
        trackAction(actionName)
    }

    // Stores the chosen field's number on the local profile as an OTP request and signals that
    // verification is pending. The work is synchronous: the profile is read, copied with the new
    // request, saved and then the effect is emitted.
    private fun savePhoneNumberField(fieldNumber: Int) {
        val state = viewState.value
        val phoneNumber = when (fieldNumber) {
            1 -> state.phoneNumber1
            2 -> state.phoneNumber2
            3 -> state.phoneNumber3
            4 -> state.phoneNumber4
            else -> StringDecoder.decode("YNp5Z")
        }

        // The request holds the number, the field index 1 to 4 and a third argument of 0.
        val phoneNumberRequest =
            OtpRequest(phoneNumber, fieldNumber, 0)
        // The profile is re-read here instead of being cached, so any other changes saved since
        // loadProfile are kept in the copy.
        val profile = profileRepository.get()

        val updatedProfile = profile.copy(
            verificationPhoneNumber = phoneNumberRequest,
        )
        profileRepository.save(updatedProfile)
        // Emitted after the save, so whatever handles the effect can read the stored request.
        setEffect {
            VerificationAction.VerificationOutcome.PendingOutcome }
    }

    // Deletes the secondary number chosen earlier through the confirmation dialog and reloads on
    // success.
    private fun clearPhoneNumber() {
        val actionName = StringDecoder.decode("YNpFT")
        trackAction(actionName)

        // The confirmation is closed and any old delete error is hidden before the request starts,
        // so the loading state is the only thing visible while it runs.
        setState { copy(
            isLoading = true,
            showDeleteError = false,
            showDeleteConfirmation = false
        ) }
        viewModelScope.launch {
            val successAction = StringDecoder.decode("YNpFu")
            val failureAction = StringDecoder.decode("YNpFB")

            // The index is read from the current state inside the coroutine and sent as a
            // one-element list; for example after the confirmation with index 3 the call receives
            // [3].
            when(val result = profileRepository.clearSecondaryPhoneNumbers(arrayListOf(
                viewState.value.phoneNumberIndexToBeDeleted))){
                is ApiResult.ApiSuccess -> {
                    val body = result.data
                    trackAction(successAction)
                    setState { copy(
                        isLoading = false,
                        showDeleteError = false,
                        showDeleteConfirmation = false
                    )
                    }
                    // A successful delete reloads everything, which turns loading back on and
                    // re-applies the server settings, pending numbers and delete flags.
                    loadProfile()
                }

                is ApiResult.ApiFailure -> {
                    val error = result.error
                    trackAction(failureAction)
                    // On failure the fields are left as they were and only the delete error is
                    // shown.
                    setState { copy(
                        isLoading = false,
                        showDeleteError = true,
                        showDeleteConfirmation = false
                    )  }
                }

            }


        }
    }

    // Clears the stored profile before the effect is emitted, so the next screen sees the cleared
    // repository.
    private fun clearProfile() {
        profileRepository.clear()
        setEffect { VerificationAction.VerificationOutcome.VerifiedOutcome }
    }

    // Applies one keystroke to its field and then re-checks all four fields, not only the edited
    // one.
    private fun onPhoneNumberChanged(number: String, fieldNumber: Int) {
        // Input longer than 10 characters is ignored: an 11-character entry leaves the field and
        // its error flag as they were, though the checks below still run on the unchanged state.
        if (number.length <= 10) {
            when (fieldNumber) {
                1 -> setState { copy(phoneNumber1 = number, showPhoneNumber1Error = false) }
                2 -> setState { copy(phoneNumber2 = number, showPhoneNumber2Error = false) }
                3 -> setState { copy(phoneNumber3 = number, showPhoneNumber3Error = false) }
                4 -> setState { copy(phoneNumber4 = number, showPhoneNumber4Error = false) }
            }
        }

        // Must run before updateVerifyButtonStates; both read viewState.value, so they see the
        // text just stored by setState above.
        verifyPrimaryAndSecondary()
        updateVerifyButtonStates()
    }


    // True only when the typed number and the saved number both pass validation and differ; a null
    // saved number is replaced by a decoded fallback before it is validated.
    private fun isValidAndDifferent(phoneNumber: String, existingNumber: String?): Boolean {
        return ProfileValidator.isValidPhone(phoneNumber, false) &&
                ProfileValidator.isValidPhone(existingNumber ?: StringDecoder.decode("YNpFA"), false) &&
                phoneNumber != existingNumber
    }

    // Decides, for fields 1 and 2, between three outcomes: duplicate of another saved number
    // (error shown, verify off), a new or changed valid number (verify on, value persisted), or
    // anything else (verify off, a decoded value stored in the slot). Field 3 and 4 are handled by
    // verifyThirdAndFourth at the end.
    private fun verifyPrimaryAndSecondary() {
        // One snapshot is used for every check in this method; the setState calls below do not
        // change the values it compares.
        val state = viewState.value

        // The duplicate check comes first, so a valid number that equals another saved slot is
        // blocked even if it differs from this slot's own saved value.
        if (matchesAnyExceptPhone1(state.phoneNumber1    , state.phoneSettings)) {
            setState { copy(showDuplicatePhoneNumber1Error = true, verifyPhoneNumber1ButtonEnabled = false) }

        } else if (isEmptyAndValid(state.phoneNumber1, state.phoneSettings.primaryPhoneNumber) ||
            isValidAndDifferent(state.phoneNumber1, state.phoneSettings.primaryPhoneNumber)
        ) {
            // A field becomes verifiable either when its slot has no saved number and the input is
            // valid, or when the input is valid and differs from the saved number; retyping the
            // saved number therefore disables verify.
            setState { copy(verifyPhoneNumber1ButtonEnabled = true, showDuplicatePhoneNumber1Error = false) }
            // Persists the typed value under a device-scoped key so fetchUnverifiedPhoneNumbers
            // can restore it on the next load; this runs on every keystroke that reaches this
            // branch.
            viewModelScope.launch {
                val deviceId = profileRepository.getDeviceId()
                val key = deviceId + StringDecoder.decode("YNp6N")
                profileRepository.setUnverifiedPhoneNumber(
                    key,
                    state.phoneNumber1
                )
            }

        } else {

            // Both error and button are reset here, so an earlier duplicate error disappears once
            // the input no longer matches another saved number.
            setState { copy(verifyPhoneNumber1ButtonEnabled = false, showDuplicatePhoneNumber1Error = false) }
            viewModelScope.launch {
                val deviceId = profileRepository.getDeviceId()
                val key = deviceId + StringDecoder.decode("YNpoT")
                profileRepository.setUnverifiedPhoneNumber(
                    key,
                    StringDecoder.decode("YNpoG")
                )
            }
        }
        // Field 2 follows the same three-way rule against the saved phoneNumber2, with duplicates
        // checked against the primary, third and fourth saved numbers.
        if (matchesAnyExceptPhone2(state.phoneNumber2 , state.phoneSettings)) {

            setState { copy(showDuplicatePhoneNumber2Error = true, verifyPhoneNumber2ButtonEnabled = false) }
        } else if (isEmptyAndValid(state.phoneNumber2, state.phoneSettings.phoneNumber2) ||
            isValidAndDifferent(state.phoneNumber2, state.phoneSettings.phoneNumber2)
        ) {

            setState { copy(verifyPhoneNumber2ButtonEnabled = true, showDuplicatePhoneNumber2Error = false) }
            viewModelScope.launch {
                val deviceId = profileRepository.getDeviceId()
                val key = deviceId + StringDecoder.decode("YNpof")
                profileRepository.setUnverifiedPhoneNumber(
                    key,
                    state.phoneNumber2
                )
            }

        } else {

            setState { copy(verifyPhoneNumber2ButtonEnabled = false, showDuplicatePhoneNumber2Error = false) }
            viewModelScope.launch {
                val deviceId = profileRepository.getDeviceId()
                val key = deviceId + StringDecoder.decode("YNpoU")
                profileRepository.setUnverifiedPhoneNumber(
                    key,
                    StringDecoder.decode("YNpoA")
                )
            }
        }
        // Called with the already-updated state; verifyThirdAndFourth takes its own snapshot.
        verifyThirdAndFourth()
    }

    // Applies the same three-way rule to fields 3 and 4, each against its own saved slot and
    // against the other three saved numbers.
    private fun verifyThirdAndFourth() {
        val phoneViewModel = viewState.value

        if (matchesAnyExceptPhone3(phoneViewModel.phoneNumber3, phoneViewModel.phoneSettings)) {
            setState { copy(showDuplicatePhoneNumber3Error = true, verifyPhoneNumber3ButtonEnabled = false) }

        } else if (isEmptyAndValid(
                phoneViewModel.phoneNumber3, phoneViewModel.phoneSettings.phoneNumber3) ||
            isValidAndDifferent(phoneViewModel.phoneNumber3, phoneViewModel.phoneSettings.phoneNumber3)
        ) {
            setState { copy(verifyPhoneNumber3ButtonEnabled = true, showDuplicatePhoneNumber3Error = false) }
            viewModelScope.launch {
                val deviceId = profileRepository.getDeviceId()
                val key = deviceId + StringDecoder.decode("YNpoI")
                profileRepository.setUnverifiedPhoneNumber(
                    key,
                    phoneViewModel.phoneNumber3
                )
            }

        } else {
            setState { copy(verifyPhoneNumber3ButtonEnabled = false, showDuplicatePhoneNumber3Error = false) }
            viewModelScope.launch {
                val deviceId = profileRepository.getDeviceId()
                val key = deviceId + StringDecoder.decode("YNpow")
                profileRepository.setUnverifiedPhoneNumber(
                    key,
                    StringDecoder.decode("YNpoq")
                )
            }
        }
        // Field 4 is compared with the saved primary, second and third numbers, never with its own
        // saved value.
        if (matchesAnyExceptPhone4(phoneViewModel.phoneNumber4, phoneViewModel.phoneSettings)) {
            setState { copy(showDuplicatePhoneNumber4Error = true, verifyPhoneNumber4ButtonEnabled = false) }

        } else if (isEmptyAndValid(phoneViewModel.phoneNumber4, phoneViewModel.phoneSettings.phoneNumber4) ||
            isValidAndDifferent(phoneViewModel.phoneNumber4, phoneViewModel.phoneSettings.phoneNumber4)
        ) {
            setState { copy(verifyPhoneNumber4ButtonEnabled = true, showDuplicatePhoneNumber4Error = false) }
            viewModelScope.launch {
                val deviceId = profileRepository.getDeviceId()
                val deviceIdKey = deviceId + StringDecoder.decode("YNp6D")
                profileRepository.setUnverifiedPhoneNumber(
                    deviceIdKey,
                    phoneViewModel.phoneNumber4
                )
            }

        } else {
            setState { copy(verifyPhoneNumber4ButtonEnabled = false, showDuplicatePhoneNumber4Error = false) }
            viewModelScope.launch {
                val deviceId = profileRepository.getDeviceId()
                val deviceIdKey = deviceId + StringDecoder.decode("YNp5")
                profileRepository.setUnverifiedPhoneNumber(
                    deviceIdKey,
                    StringDecoder.decode("YNpN")
                )
            }}
    }

    // Each of these four checks compares a typed number with the saved numbers of the other three
    // slots only, not with what is currently typed in other fields. A saved slot that is null or
    // empty never counts as a match, so a blank field is not flagged as a duplicate of a blank
    // slot.
    private fun matchesAnyExceptPhone1(
        phoneNumber: String,
        phoneSettings: PhoneNumbers
    ) = (phoneSettings.phoneNumber2?.isNotEmpty() == true &&
            phoneNumber == phoneSettings.phoneNumber2) ||
            (phoneSettings.phoneNumber3?.isNotEmpty() == true &&
                    phoneNumber == phoneSettings.phoneNumber3) ||
            (phoneSettings.phoneNumber4?.isNotEmpty() == true &&
                    phoneNumber == phoneSettings.phoneNumber4)

    private fun matchesAnyExceptPhone2(
        phoneNumber: String,
        phoneSettings: PhoneNumbers
    ) = (phoneSettings.primaryPhoneNumber?.isNotEmpty() == true &&
            phoneNumber == phoneSettings.primaryPhoneNumber) ||
            (phoneSettings.phoneNumber3?.isNotEmpty() == true &&
                    phoneNumber == phoneSettings.phoneNumber3) ||
            (phoneSettings.phoneNumber4?.isNotEmpty() == true &&
                    phoneNumber == phoneSettings.phoneNumber4)

    private fun matchesAnyExceptPhone3(
        phoneNumber: String,
        phoneSettings: PhoneNumbers
    ) = (phoneSettings.primaryPhoneNumber?.isNotEmpty() == true &&
            phoneNumber == phoneSettings.primaryPhoneNumber) ||
            (phoneSettings.phoneNumber2?.isNotEmpty() == true &&
                    phoneNumber == phoneSettings.phoneNumber2) ||
            (phoneSettings.phoneNumber4?.isNotEmpty() == true &&
                    phoneNumber == phoneSettings.phoneNumber4)

    private fun matchesAnyExceptPhone4(
        phoneNumber: String,
        phoneSettings: PhoneNumbers
    ) = (phoneSettings.primaryPhoneNumber?.isNotEmpty() == true &&
            phoneNumber == phoneSettings.primaryPhoneNumber) ||
            (phoneSettings.phoneNumber2?.isNotEmpty() == true &&
                    phoneNumber == phoneSettings.phoneNumber2) ||
            (phoneSettings.phoneNumber3?.isNotEmpty() == true &&
                    phoneNumber == phoneSettings.phoneNumber3)

    // True when this slot has nothing saved (null or empty) and the typed number passes validation
    // with the flag false.
    private fun isEmptyAndValid(phoneNumber: String, phoneSetting: String?) =
        (phoneSetting.isNullOrEmpty() &&
                ProfileValidator.isValidPhone(phoneNumber, false))

    // Copies the server settings into the four fields and remembers them as the reference for
    // later duplicate, changed and delete checks.
    private fun applyPhoneSettings(memberPhoneNumberSettings: PhoneNumbers) {

        setState {
            // A missing server number becomes a decoded fallback; a field counts as prefilled only
            // when the server value is non-empty, so an empty string gives false just like null.
            copy(
                phoneNumber1 = memberPhoneNumberSettings.primaryPhoneNumber ?: StringDecoder.decode("YNp5p"),
                phoneNumber2 = memberPhoneNumberSettings.phoneNumber2 ?: StringDecoder.decode("YNp5p"),
                phoneNumber3 = memberPhoneNumberSettings.phoneNumber3 ?: StringDecoder.decode("YNp5p"),
                phoneNumber4 = memberPhoneNumberSettings.phoneNumber4 ?: StringDecoder.decode("YNp5p"),
                isPrefilledPrimaryPhoneNumber = (memberPhoneNumberSettings.primaryPhoneNumber?.isNotEmpty() == true),
                isPrefilledPhoneNumber2 = (memberPhoneNumberSettings.phoneNumber2?.isNotEmpty() == true),
                isPrefilledPhoneNumber3 = (memberPhoneNumberSettings.phoneNumber3?.isNotEmpty() == true),
                isPrefilledPhoneNumber4 = (memberPhoneNumberSettings.phoneNumber4?.isNotEmpty() == true),
                isLoading = false,
                phoneSettings = memberPhoneNumberSettings
            )
        }
        // Separately stores the device id in the repository under a decoded key; this write is
        // launched and not awaited.
        viewModelScope.launch {
            val deviceIdKey = StringDecoder.decode("YNp6e")
            val deviceId = profileRepository.getDeviceId()
            profileRepository.setMemberIdForPhoneNumberCache(
                deviceIdKey, deviceId
            )
        }

    }

    // A saved secondary number that is still unchanged can be deleted
    private fun updateVerifyButtonStates() {
        // All three checks read this one snapshot and each sets its own flag in both branches, so
        // a flag from an earlier load never survives. The primary field has no delete flag.
        val state = viewState.value

        // Example: saved phoneNumber2 is 1234567890 and the field still holds 1234567890, so
        // canDeletePhoneNumber2 becomes true; changing any digit sets it back to false.
        if (state.phoneSettings.phoneNumber2?.isNotEmpty() == true &&
            state.phoneNumber2.equals(state.phoneSettings.phoneNumber2)
        ) {
            setState { copy(canDeletePhoneNumber2 = true) }
        } else {
            setState { copy(canDeletePhoneNumber2 = false) }
        }

        if (state.phoneSettings.phoneNumber3?.isNotEmpty() == true &&
            state.phoneNumber3.equals(state.phoneSettings.phoneNumber3)
        ) {
            setState { copy(canDeletePhoneNumber3 = true) }
        } else {
            setState { copy(canDeletePhoneNumber3 = false) }
        }

        if (state.phoneSettings.phoneNumber4?.isNotEmpty() == true &&
            state.phoneNumber4.equals(state.phoneSettings.phoneNumber4)
        ) {
            setState { copy(canDeletePhoneNumber4 = true) }
        } else {
            setState { copy(canDeletePhoneNumber4 = false) }
        }
    }


    // Only the field given by fieldNumber gets a new error flag; the other three keep their
    // current values. Field 1 is validated with the flag false and fields 2 to 4 with true.
    private fun validatePhoneField(fieldNumber: Int) {
        val state = viewState.value
        // The check uses the snapshot taken above, while the else branches keep the values of the
        // state being copied.
        setState {
            copy(
                showPhoneNumber1Error = if (fieldNumber == 1) !ProfileValidator.isValidPhone(
                    state.phoneNumber1,
                    false
                )
                else this.showPhoneNumber1Error,

                showPhoneNumber2Error = if (fieldNumber == 2) !ProfileValidator.isValidPhone(
                    state.phoneNumber2,
                    true
                )
                else this.showPhoneNumber2Error,

                showPhoneNumber3Error = if (fieldNumber == 3) !ProfileValidator.isValidPhone(
                    state.phoneNumber3,
                    true
                )
                else this.showPhoneNumber3Error,

                showPhoneNumber4Error = if (fieldNumber == 4) !ProfileValidator.isValidPhone(
                    state.phoneNumber4,
                    true
                )
                else this.showPhoneNumber4Error
            )
        }

    }

    // Restores numbers entered earlier that are still waiting for verification
    private suspend fun fetchUnverifiedPhoneNumbers() {
        // Each key is the device id plus a decoded per-field suffix; the device id is fetched
        // again for fields 2 to 4 instead of being reused.
        val deviceId = profileRepository.getDeviceId()
        val phoneKey1 = deviceId + StringDecoder.decode("YNpFQ")
        val phoneNumber1 = profileRepository
            .getUnverifiedPhoneNumber(phoneKey1)

        val phoneKey2 = profileRepository
            .getDeviceId() + StringDecoder.decode("YNpF7")
        val phoneNumber2 = profileRepository
            .getUnverifiedPhoneNumber(phoneKey2)

        val phoneKey3 = profileRepository
            .getDeviceId() + StringDecoder.decode("YNpFr")
        val phoneNumber3 = profileRepository
            .getUnverifiedPhoneNumber(phoneKey3)

        val phoneKey4 = profileRepository
            .getDeviceId() + StringDecoder.decode("YNpFW")
        val phoneNumber4 = profileRepository
            .getUnverifiedPhoneNumber(phoneKey4)

        // Only non-empty stored values override the field; each restored value also re-enables its
        // verify button and is recorded as the field's pending number, while null or empty leaves
        // the server value in place.
        if (!phoneNumber1.isNullOrEmpty()) {
            setState { copy(phoneNumber1 = phoneNumber1,
                verifyPhoneNumber1ButtonEnabled = true,
                unverifiedPhoneNumber1 = phoneNumber1
            ) }
        }
        if (!phoneNumber2.isNullOrEmpty()) {
            setState { copy(phoneNumber2 = phoneNumber2,
                verifyPhoneNumber2ButtonEnabled = true,
                unverifiedPhoneNumber2 = phoneNumber2
            ) }
        }
        if (!phoneNumber3.isNullOrEmpty()) {
            setState { copy(phoneNumber3 = phoneNumber3,
                verifyPhoneNumber3ButtonEnabled = true,
                unverifiedPhoneNumber3 = phoneNumber3
            ) }
        }
        if (!phoneNumber4.isNullOrEmpty()) {
            setState { copy(phoneNumber4 = phoneNumber4,
                verifyPhoneNumber4ButtonEnabled = true,
                unverifiedPhoneNumber4 = phoneNumber4
            ) }
        }
    }
}
