/*
 * Loads the user's masked contact details, turns them into a list of contact options, and drives a
 * screen where the user picks email or phone and requests a one-time code. Screen data changes
 * only through setState copies, and navigation goes out as one-shot effects through setEffect. The
 * init block fills the list, handleEvents maps each user action to a state change, effect or
 * request, and sendOtp routes the server reply to a lock, save or error outcome.
 * selectedContactInfo ties these together: sendOtp does nothing while it is null, so a selection
 * must exist before any send.
 */
package com.example.app.ui.screens.mfa.verify

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.core.feature.auth.result.model.OtpContactInfo
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.data.remote.api.dto.profile.MaskedContact
import com.mobile.app.datasource.mfa.ContactInfoDataSource
import app.contact.verify.ContactVerification.ContactActionKind
import app.contact.verify.ContactVerification.ContactOption
import app.contact.verify.ContactVerification.ContactSideEffect
import app.contact.verify.ContactVerification.ContactVerificationState
import app.ui.contract.MviViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

internal class ContactVerificationViewModel(
    private val mfaUseCase: ContactInfoDataSource,
    analyticsTracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<ContactActionKind, ContactVerificationState, ContactSideEffect>(analyticsTracker, savedStateHandle) {

    init {
        // Loading is switched on before the fetch. An empty option list sends the Back effect, and
        // a failed call leaves the list empty and marks the service unavailable.
        viewModelScope.launch {
            val isPreviousScreenProfileScreen = mfaUseCase.getIsPreviousScreenProfileScreen()
            setState { copy(isLoading = true, isPreviousScreenProfileScreen = isPreviousScreenProfileScreen) }
            when (val response = mfaUseCase.getObfuscatedContactInformation()) {
                is ApiResult.ApiSuccess -> {
                    buildContactInfoList(response.data).run {
                        if (isNotEmpty()) {
                            updateContactInfoList(this)
                        } else {
                            navigateToNoContactInfo()
                        }
                    }
                }
                is ApiResult.ApiFailure -> {
                    response.error
                    setState { copy(isLoading = false, isServiceUnavailable = true) }
                }
            }
        }
    }

    override fun handleEvents(event: ContactActionKind) {
        when (event) {
            ContactActionKind.Load -> onContinueClicked()
            ContactActionKind.SwitchMethod -> {
                // Hides the choice buttons and selects the first phone option. If the list has no
                // phone, the selection becomes null and later sends are ignored.
                analytics.startCustomAction(StringDecoder.decode("Y58t"), true)

                setState {
                    copy(
                        showPhoneAndEmailChoiceButtons = false,
                        isVerifyByEmail = false,
                        selectedContactInfo = contactInfo.firstOrNull {
                            !it.isEmail
                        },
                    )
                }
            }
            ContactActionKind.Resend -> {
                analytics.startCustomAction(StringDecoder.decode("Y580Z"), true)
                setState {
                    copy(
                        showPhoneAndEmailChoiceButtons = false,
                        isVerifyByEmail = true,
                        selectedContactInfo = contactInfo.firstOrNull {
                            it.isEmail
                        },
                    )
                }
            }
            ContactActionKind.Submit -> navigateToNoContactInfo()

            is ContactActionKind.SendCode -> setState { copy(selectedContactInfo = event.contactInfo) }
            // These three actions differ only in the mechanism number (1, 2 or 3). That number
            // goes to requestOtp and is later saved with the chosen contact.
            ContactActionKind.ChoosePhone -> sendOtp(1)
            ContactActionKind.ShowError -> sendOtp(2)
            ContactActionKind.Verify -> sendOtp(3)
            // Clearing the selection here means a send is ignored until a SendCode action picks a
            // contact again.
            ContactActionKind.ClearError -> showChoiceButtons()

            ContactActionKind.ChooseEmail -> setEffect { ContactSideEffect.Destination.OpenUrl(StringDecoder.decode("Y58e")) }
            ContactActionKind.ToggleChoices -> setEffect { ContactSideEffect.Destination.OpenUrl(StringDecoder.decode("Y58g")) }
        }
    }

    override fun setInitialState(): ContactVerificationState = ContactVerificationState(
        isLoading = false,
        isServiceUnavailable = false,
        contactInfo = emptyList(),
        hasBothPhoneAndEmailOptions = false,
        showPhoneAndEmailChoiceButtons = false,
        isVerifyByEmail = false,
        selectedContactInfo = null,
        showServiceErrorMessage = false,
        isPreviousScreenProfileScreen = false,
    )

    /**
     * Choice buttons appear only when both kinds exist and the buttons are hidden; every other
     * case finishes. For example, an email-and-phone list with hidden buttons shows them, while a
     * phone-only list emits Finish.
     */
    private fun onContinueClicked() {
        if (!viewState.value.showPhoneAndEmailChoiceButtons && viewState.value.hasBothPhoneAndEmailOptions) {
            showChoiceButtons()
        } else {
            setEffect { ContactSideEffect.Destination.Finish }
        }
    }

    private fun showInvalidOtpError() {
        setState { copy(isLoading = false, showServiceErrorMessage = true) }
    }

    private fun showLockedScreen() {
        setEffect { ContactSideEffect.Destination.Dismiss }
    }

    private fun showChoiceButtons() {
        setState {
            copy(
                showPhoneAndEmailChoiceButtons = true,
                isVerifyByEmail = false,
                selectedContactInfo = null,
            )
        }
    }

    /**
     * The email, when present, is added first with 0 as its first constructor argument. Phones
     * follow with their list index, so one email and two phones give three options whose first
     * arguments are 0, 0 and 1; only isEmail tells the email and first phone apart.
     */
    private fun buildContactInfoList(obfuscatedContactInfoDTO: MaskedContact): List<ContactOption> {
        val contactInfoList = ArrayList<ContactOption>()
        with(obfuscatedContactInfoDTO) {
            if (!obfuscatedEmail.isNullOrEmpty()) {
                contactInfoList.add(ContactOption(0, obfuscatedEmail, true, 0, false))
            }
            obfuscatedPhoneNumbers?.forEachIndexed { i, s ->
                contactInfoList.add(ContactOption(i, s, false, 0, false))
            }
        }
        return contactInfoList
    }

    private fun updateContactInfoList(contactInfo: List<ContactOption>) {
        // A choice between email and phone is only offered when both kinds are present
        if (contactInfo.any { it.isEmail } && contactInfo.any { !it.isEmail }) {
            setState { copy(hasBothPhoneAndEmailOptions = true, showPhoneAndEmailChoiceButtons = true) }
        } else {
            // With a single kind, the first option's kind is saved and drives isVerifyByEmail.
            // first() cannot throw because the caller passes only non-empty lists.
            mfaUseCase.saveContactInfoUpdateNeeded(contactInfo.first().isEmail)
            setState { copy(isVerifyByEmail = contactInfo.first().isEmail) }
        }
        // This runs in both branches, so the first option is always preselected. When both kinds
        // exist that is the email, because it is added first.
        setState {
            copy(
                contactInfo = contactInfo,
                isLoading = false,
                selectedContactInfo = contactInfo.first(),
            )
        }
    }

    private fun navigateToNoContactInfo() {
        setEffect { ContactSideEffect.Destination.Back }
    }

    private fun sendOtp(otpMechanism: Int) {
        // Without a selection, the method returns before any loading state or request.
        val contactInfo = viewState.value.selectedContactInfo ?: return

        viewModelScope.launch {
            // Any earlier error message is cleared so it does not stay visible during the new
            // request.
            setState { copy(isLoading = true, showServiceErrorMessage = false) }

            // Email options send a decoded fixed string instead of their text, while phone options
            // send their masked text.
            when (
                val response =
                    mfaUseCase.requestOtp(otpMechanism, if (contactInfo.isEmail) StringDecoder.decode("Y586") else contactInfo.contactInfo)
            ) {
                is ApiResult.ApiSuccess -> {
                    val challengeResponse = response.data
                    setState { copy(isLoading = false) }

                    // Lock flags are checked before success, so a locked reply dismisses even when
                    // success is true. A null flag counts as not set.
                    if (challengeResponse.challengeLocked == true || challengeResponse.isLocked == true) {
                        showLockedScreen()
                    } else if (challengeResponse.success == true) {
                        saveContactAndNavigate(contactInfo, otpMechanism)
                    } else {
                        showInvalidOtpError()
                    }
                }
                is ApiResult.ApiFailure -> {
                    response.error
                    showInvalidOtpError()
                }
            }
        }
    }

    /**
     * Saves the contact text, its kind and the mechanism number, then emits Cancel. The save
     * happens before the effect.
     */
    private fun saveContactAndNavigate(contactInfo: ContactOption, otpMechanism: Int) {
        mfaUseCase.saveContactInfo(
            OtpContactInfo(
                contactInfo.contactInfo,
                contactInfo.isEmail,
                otpMechanism,
            ),
        )
        setEffect { ContactSideEffect.Destination.Cancel }
    }
}
