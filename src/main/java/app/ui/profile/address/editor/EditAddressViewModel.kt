/*
 * Runs an address-editing screen in MVI style. UI events enter through handleEvents, which sends
 * them to a physical or a mailing handler. Those handlers either copy a typed value into state or
 * recompute one field's error flag, and every event then ends in updateSaveState, which decides
 * whether saving is allowed and which label to show. At construction the member's addresses are
 * loaded: the first entry becomes the physical address, the last becomes the mailing address, and
 * copies are kept as last-saved baselines. Saving sends both addresses and, on success, moves
 * those baselines forward so later edits are measured against what was submitted.
 */
package app.ui.profile.address.editor

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes as BillingModels
import app.format.ZipCodeFormatter
import com.app.data.remote.api.dto.profile.Address
import com.app.data.remote.api.dto.profile.PostalAddress
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.account.repository.MemberProfileRepository
import app.ui.contract.MviViewModel
import app.ui.profile.address.editor.AddressEditorScreen.AddressEditorState
import app.ui.profile.address.editor.AddressEditorScreen.AddressEffect
import app.ui.profile.address.editor.AddressEditorScreen.AddressEffect.NavigationEffect
import app.ui.profile.address.editor.AddressEditorScreen.AddressFieldAction
import app.ui.profile.address.editor.AddressEditorScreen.AddressFieldAction.MailingAddressChange
import app.ui.profile.address.editor.AddressEditorScreen.AddressFieldAction.PhysicalAddressChange
import app.ui.profile.address.editor.AddressEditorScreen.PostalAddress as AddressInput
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingAddressCleared
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingAddressSaved
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingAptSuiteChanged
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingCityChanged
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingStateChanged
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingStateDropdownDismissed
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingStateDropdownToggled
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingStreetChanged
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingSwitchChanged
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingSwitchUnchecked
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingZipChanged
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalAddressCleared
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalAddressReset
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalAddressSaved
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalAptSuiteChanged
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalCityChanged
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalStateChanged
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalStateDropdownDismissed
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalStateDropdownToggled
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalStreetChanged
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalZipChanged
import app.ui.common.ProfileValidator
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingAptSuiteInvalid
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingCityInvalid
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingStateSelected
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingStreetInvalid
import app.ui.profile.address.editor.AddressEditorScreen.MailingAddressActions.MailingZipFocused
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalAptSuiteInvalid
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalCityInvalid
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalStateSelected
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalStreetInvalid
import app.ui.profile.address.editor.AddressEditorScreen.PhysicalAddressActions.PhysicalZipFocused
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * All screen data lives in viewState from MviViewModel. The only own field is the repository. The
 * analytics constructor parameter is not a property, so trackAction uses the analytics member
 * inherited from the base class.
 */
internal class EditAddressViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val profileRepository: MemberProfileRepository
) : MviViewModel<AddressFieldAction, AddressEditorState, AddressEffect>(
    analytics,
    savedStateHandle
) {
    init {
        // This runs after the base constructor, so the load starts before any UI event arrives and
        // can finish while the user is already typing.
        loadLinkedAccounts()
    }

    override fun setInitialState(): AddressEditorState {
        // Every address starts as emptyAddress, so the non-null physicalAddress is usable at once.
        // Each baseline equals its current address, so hasUnsavedChanges is false until the user
        // edits something or data loads.
        return AddressEditorState(
            isLoading = false,
            isServiceUnavailable = false,
            showServiceSuccessMessage = false,
            showServiceErrorMessage = false,
            physicalAddress = emptyAddress(),
            mailingAddress = emptyAddress(),
            lastSavedPhysicalAddress = emptyAddress(),
            lastSavedMailingAddress = emptyAddress(),
            lastSavedMailingAddressSwitchChecked = false,
            physicalStateDropdownMenuExpanded = false,
            showPhysicalStreetAddressError = false,
            showPhysicalOptionalStreetAddressError = false,
            showPhysicalCityError = false,
            showPhysicalPostalCodeError = false,
            isMailingAddressSwitchChecked = false,
            mailingStateDropdownMenuExpanded = false,
            showMailingStreetAddressError = false,
            showMailingOptionalStreetAddressError = false,
            showMailingCityError = false,
            showMailingPostalCodeError = false,
            shouldAnimateMailingScroll = false,
            isSaveButtonEnabled = false
        )
    }

    override fun handleEvents(event: AddressFieldAction) {
        // Every branch falls through to updateSaveState at the end. That includes saves and back
        // navigation, so the enabled flag and label are recomputed after each event.
        when (event) {
            is PhysicalAddressChange -> {
                // Any edit hides the previous save result, which also lets isSaveButtonEnabled become true
                // again.
                setState { copy(showServiceSuccessMessage = false, showServiceErrorMessage = false) }
                // The message flags are cleared before delegating, so the field handler and the
                // later updateSaveState both see them as false.
                handlePhysicalEvent(event)
            }

            is MailingAddressChange -> {
                setState { copy(showServiceSuccessMessage = false, showServiceErrorMessage = false) }
                handleMailingEvent(event)
            }

            // Both actions submit the current addresses. Neither one navigates away.
            AddressFieldAction.CancelAction, AddressFieldAction.SaveRequested -> saveAddresses()
            // Only a back navigation effect is emitted. Edited fields are neither saved nor
            // restored to their baselines.
            AddressFieldAction.ResetAction, AddressFieldAction.BackNavigated -> setEffect {
                // Leaving while the service error is shown is tracked separately
                if (viewState.value.showServiceErrorMessage) {
                    // The tracking call sits inside the effect builder, so it fires when the
                    // effect is built, which is before the navigation happens.
                    trackAction(StringDecoder.decode("YNPm"))
                }
                NavigationEffect.BackNavigation
            }
        }
        // After a save request this runs at once, while isLoading is true and before the network
        // result arrives. The success branch calls it again later.
        updateSaveState()
    }

    /**
     * The ...Changed events write the typed value and clear that field's error flag. The remaining
     * events recompute an error flag from the current state. mailingAddress is nullable, so any
     * edit applied through ?.copy is silently dropped while it is null.
     */
    private fun handleMailingEvent(event: MailingAddressChange) {
        when (event) {
            is MailingSwitchChanged -> {
                trackAction(StringDecoder.decode("YNPu"))
                // The scroll animation flag follows the switch, so it is raised only when the
                // switch turns on.
                setState {
                    copy(
                        isMailingAddressSwitchChecked = event.isChecked,
                        shouldAnimateMailingScroll = event.isChecked
                    )
                }
                // Turning the switch on hides the street, city and zip errors but keeps the
                // optional-line error. Turning it off leaves every flag as it was.
                if (event.isChecked) {
                    setState {
                        copy(
                            showMailingStreetAddressError = false,
                            showMailingCityError = false,
                            showMailingPostalCodeError = false
                        )
                    }
                }
                // This recomputes right away; handleEvents then runs updateSaveState a second time
                // after this handler returns.
                updateSaveState()
            }

            is MailingStreetChanged -> setState {
                copy(
                    showServiceSuccessMessage = false,
                    mailingAddress = mailingAddress?.copy(street = event.mailingStreetAddress),
                    showMailingStreetAddressError = false
                )
            }

            is MailingAptSuiteChanged -> setState {
                copy(
                    showServiceSuccessMessage = false,
                    mailingAddress = mailingAddress?.copy(aptSuite = event.mailingAptSuiteBldg),
                    showMailingOptionalStreetAddressError = false
                )
            }

            is MailingCityChanged -> setState {
                copy(
                    showServiceSuccessMessage = false,
                    mailingAddress = mailingAddress?.copy(city = event.mailingCity),
                    showMailingCityError = false
                )
            }

            is MailingStateSelected -> handleMailingEvent(MailingStateChanged(event.mailingState, event.mailingStateCode))

            is MailingStateChanged -> setState {
                copy(
                    showServiceSuccessMessage = false,
                    mailingAddress = mailingAddress?.copy(
                        state = event.mailingState,
                        stateCode = event.mailingStateCode
                    )
                )
            }

            is MailingZipChanged -> setState {
                copy(
                    showServiceSuccessMessage = false,
                    mailingAddress = mailingAddress?.copy(zip = event.mailingZipCode),
                    showMailingPostalCodeError = false
                )
            }

            MailingAddressCleared -> setState {
                // Only the mailing state dropdown's expanded flag is flipped; no address field
                // changes.
                copy(mailingStateDropdownMenuExpanded = !mailingStateDropdownMenuExpanded)
            }

            // The street error is shown when the validator rejects the street. With a null
            // mailingAddress, the decoded fallback string is validated instead.
            MailingAddressSaved, MailingStreetInvalid -> setState { copy(showMailingStreetAddressError = !ProfileValidator.isValidStreetAddress(viewState.value.mailingAddress?.street ?: StringDecoder.decode("YNPr"))) }
            // This recomputes the city error the same way as the street error, using its own
            // fallback when mailingAddress is null.
            MailingStateDropdownToggled, MailingCityInvalid -> setState { copy(showMailingCityError = !ProfileValidator.isValidCity((viewState.value.mailingAddress?.city ?: StringDecoder.decode("YNPb")))) }
            MailingStateDropdownDismissed, MailingAptSuiteInvalid -> setState {
                copy(
                    showMailingOptionalStreetAddressError = viewState.value.mailingAddress?.aptSuite?.let {
                        if (it.isNotBlank()) !ProfileValidator.isValidOptionalStreetAddress(
                            viewState.value.mailingAddress?.aptSuite ?: StringDecoder.decode("YNPx")
                        ) else false
                    } ?: false
                )
            }
            MailingSwitchUnchecked, MailingZipFocused -> setState {
                copy(
                    showMailingPostalCodeError = viewState.value.mailingAddress?.zip?.isEmpty() == true ||
                            !ProfileValidator.isZipCodeValid(
                                viewState.value.mailingAddress?.zip ?: StringDecoder.decode("YNPA")
                            )
                )
            }
        }
    }

    private fun handlePhysicalEvent(event: PhysicalAddressChange) {
        // This handler mirrors the mailing one. Because physicalAddress is non-null, every edit
        // here is applied.
        when (event) {
            is PhysicalStreetChanged -> setState {
                copy(
                    showServiceSuccessMessage = false,
                    physicalAddress = physicalAddress.copy(street = event.physicalStreetAddress),
                    showPhysicalStreetAddressError = false
                )
            }

            is PhysicalAptSuiteChanged -> {
                setState {
                    copy(
                        showServiceSuccessMessage = false,
                        physicalAddress = physicalAddress.copy(aptSuite = event.physicalAptSuiteBldg),
                        showPhysicalOptionalStreetAddressError = false
                    )
                }
            }

            is PhysicalCityChanged -> setState {
                copy(
                    showServiceSuccessMessage = false,
                    physicalAddress = physicalAddress.copy(city = event.physicalCity),
                    showPhysicalCityError = false
                )
            }

            is PhysicalStateSelected -> handlePhysicalEvent(PhysicalStateChanged(event.physicalState, event.physicalStateCode))

            is PhysicalStateChanged -> setState {
                copy(
                    showServiceSuccessMessage = false,
                    physicalAddress = physicalAddress.copy(
                        state = event.physicalState,
                        stateCode = event.physicalStateCode
                    )
                )
            }

            is PhysicalZipChanged -> setState {
                copy(
                    showServiceSuccessMessage = false,
                    physicalAddress = physicalAddress.copy(zip = event.physicalZipCode),
                    showPhysicalPostalCodeError = false
                )
            }

            PhysicalAddressCleared -> setState {
                // Only the physical state dropdown's expanded flag is flipped.
                copy(physicalStateDropdownMenuExpanded = !physicalStateDropdownMenuExpanded)
            }

            PhysicalAddressSaved, PhysicalStreetInvalid -> setState {
                copy(
                    showPhysicalStreetAddressError = !ProfileValidator.isValidStreetAddress(viewState.value.physicalAddress.street)
                )
            }

            PhysicalAddressReset, PhysicalZipFocused -> setState {
                copy(
                    showPhysicalPostalCodeError = viewState.value.physicalAddress.zip.let {
                        if (it.isEmpty() || !ProfileValidator.isZipCodeValid(it)) true else false
                    }
                )
            }

            PhysicalStateDropdownToggled, PhysicalCityInvalid -> setState {
                copy(showPhysicalCityError = !ProfileValidator.isValidCity(viewState.value.physicalAddress.city))
            }

            PhysicalStateDropdownDismissed, PhysicalAptSuiteInvalid -> setState {
                copy(
                    showPhysicalOptionalStreetAddressError = viewState.value.physicalAddress.aptSuite.let {
                        if (it.isNotBlank()) !ProfileValidator.isValidOptionalStreetAddress(
                            viewState.value.physicalAddress.aptSuite
                        ) else false
                    }
                )
            }
        }
    }

    /**
     * Both addresses are read once and sent as DTOs. Physical is always first and mailing second,
     * which is the order applyAddressSuggestions later reads back through first() and last(). The
     * mailing DTO is sent even when the switch is off. Its fields are null when mailingAddress is
     * null.
     */
    private fun saveAddresses() {
        // Access the current state
        val currentState = viewState.value
        // Extract the required fields from physicalAddress
        val streetAddress = currentState.physicalAddress.street
        val physicalAptSuiteBldg = currentState.physicalAddress.aptSuite
        val physicalCity = currentState.physicalAddress.city
        val physicalStateCode = currentState.physicalAddress.stateCode
        val physicalZipCode = currentState.physicalAddress.zip
        // The DTO's state field carries the stateCode, not the display name held in
        // AddressInput.state.
        val physicalHomeAddress =
            Address(
                street2 = physicalAptSuiteBldg,
                street1 = streetAddress,
                state = physicalStateCode,
                city = physicalCity,
                zip = physicalZipCode
            )
        // Extract the required fields from mailingAddress
        val mailingStreetAddress = currentState.mailingAddress?.street
        val mailingAptSuiteBldg = currentState.mailingAddress?.aptSuite
        val mailingCity = currentState.mailingAddress?.city
        val mailingStateCode = currentState.mailingAddress?.stateCode
        val mailingZipCode = currentState.mailingAddress?.zip
        val mailingHomeAddress =
            Address(
                street2 = mailingAptSuiteBldg,
                street1 = mailingStreetAddress,
                state = mailingStateCode,
                city = mailingCity,
                zip = mailingZipCode
            )
        // Combine both addresses into a single list
        val addresses = arrayListOf(physicalHomeAddress, mailingHomeAddress)

        trackAction(StringDecoder.decode("YNPT"))
        // This check must run before the setState below clears showServiceErrorMessage, or the
        // retry event would never fire.
        if (viewState.value.showServiceErrorMessage) {
            trackAction(StringDecoder.decode("YNPG"))
        }
        setState { copy(isLoading = true, showServiceSuccessMessage = false, showServiceErrorMessage = false) }
        viewModelScope.launch {
            // currentState is read before launch, so the request uses the values at submit time
            // even if the user types while isLoading.
            val apiCall = profileRepository.updateAddress(
                isPhysicalSameAsMailing = !currentState.isMailingAddressSwitchChecked,
                addressInfo = addresses
            )
            when (apiCall) {
                is ApiResult.ApiSuccess -> {
                    // The name is inverted: this is true when the mailing switch is off, which is
                    // also the isPhysicalSameAsMailing flag sent to the repository.
                    val isMailingChecked: Boolean = !currentState.isMailingAddressSwitchChecked
                    setState {
                        copy(
                            isLoading = false,
                            showServiceSuccessMessage = true,
                            showServiceErrorMessage = false,
                            mailingAddress = if (isMailingChecked && !this.isMailingAddressSwitchChecked) fallbackAddress() else this.mailingAddress,
                            lastSavedPhysicalAddress = currentState.physicalAddress,
                            lastSavedMailingAddress = if (isMailingChecked) fallbackAddress() else currentState.mailingAddress,
                            lastSavedMailingAddressSwitchChecked = currentState.isMailingAddressSwitchChecked
                        )
                    }
                    // showServiceSuccessMessage is now true, so save stays disabled until the next
                    // edit clears that flag in handleEvents.
                    updateSaveState()
                    trackAction(StringDecoder.decode("YNPYD"))
                }
                is ApiResult.ApiFailure -> {
                    val error = apiCall.error
                    // The fields and baselines are untouched, so edits survive a failure.
                    // updateSaveState is not called, so the enabled flag keeps its submit-time
                    // value until the next event.
                    setState {
                        copy(
                            isLoading = false,
                            showServiceSuccessMessage = false,
                            showServiceErrorMessage = true
                        )
                    }
                    trackAction(StringDecoder.decode("YNPYI"))
                }
            }
        }
    }

    private fun loadLinkedAccounts() {
        // isLoading is cleared on both outcomes: by applyAddressSuggestions on success, and here
        // on failure. On failure the addresses stay as emptyAddress.
        setState { copy(isLoading = true, isServiceUnavailable = false) }
        viewModelScope.launch {
            val apiCall = profileRepository.getLinkedAccounts()
            when (apiCall) {
                is ApiResult.ApiSuccess -> {
                    val addressResponseDTO = apiCall.data
                    trackAction(StringDecoder.decode("YNPom"))
                    applyAddressSuggestions(addressResponseDTO)
                }

                is ApiResult.ApiFailure -> {
                    val error = apiCall.error
                    trackAction(StringDecoder.decode("YNPoV"))
                    setState { copy(isLoading = false, isServiceUnavailable = true) }
                }
            }
        }
    }

    /**
     * Fills the fields from the fetched list and sets the baselines equal to them, so nothing
     * counts as changed afterwards. Save is forced off here and updateSaveState is not called, so
     * it stays off until the first event. An empty list only clears loading. A single entry fills
     * physical and leaves mailing empty with the switch off.
     */
    private fun applyAddressSuggestions(addressResponseDTO: List<PostalAddress>) {
        setState {
            copy(
                isLoading = false,
                isSaveButtonEnabled = false
            )
        }
        // Check if there is at least one address and update addresses accordingly
        // First AddressDto (for physical address)
        if (addressResponseDTO.isNotEmpty()) {
            setState {
                copy(
                    physicalAddress = firstAddress(addressResponseDTO),
                    lastSavedPhysicalAddress = firstAddress(addressResponseDTO)
                )
            }
        }
        // Check if there is more than one address (the last one is the mailing address)
        if (addressResponseDTO.size > 1) {
            setState {
                // The switch is on only when the last entry has a non-empty street1. Example: for
                // [A, B] where B.street1 is null, mailing is built from B with fallback strings
                // and the switch stays unchecked. Both switch values are set alike, so
                // switchChanged starts false.
                val hasMailingStreet = !addressResponseDTO.last().street1.isNullOrEmpty()
                val lastAddress = lastAddress(addressResponseDTO)
                copy(
                    mailingAddress = lastAddress,
                    lastSavedMailingAddress = lastAddress,
                    lastSavedMailingAddressSwitchChecked = hasMailingStreet,
                    isMailingAddressSwitchChecked = hasMailingStreet,
                    shouldAnimateMailingScroll = false
                )
            }
        }
    }

    private fun updateSaveState() {
        // The state is captured once. The final setState therefore uses this snapshot's
        // showServiceSuccessMessage, not a value changed by the builder.
        val state = viewState.value
        val isValidPhysicalAddress = isValidAddress(state.physicalAddress)
        // With the switch on, a null mailingAddress makes the mailing side invalid, because null
        // == true is false.
        val isValidMailingAddress = if (state.isMailingAddressSwitchChecked) {
            state.mailingAddress?.let { isValidAddress(it) } == true
        } else {
            true // If the switch is not checked, we don't need to validate the mailing address
        }
        val canSave = isValidPhysicalAddress && isValidMailingAddress
        val isChanged = hasUnsavedChanges(state)
        // The plural label needs the switch on and a valid mailing address. Example: switch on
        // with a mailing zip of "1234" gives the singular label, and canSave is false.
        val saveButtonLabel: Int = if (state.isMailingAddressSwitchChecked &&
            state.mailingAddress != null &&
            isValidAddress(state.mailingAddress)
        ) {
            R.string.update_profile_save_addresses_button_label
        } else {
            R.string.update_profile_save_address_button_label
        }
        setState {
            copy(
                isSaveButtonEnabled = canSave && isChanged && !state.showServiceSuccessMessage,
                saveButtonTextRes = saveButtonLabel
            )
        }

    }

    /**
     * These checks do not call ProfileValidator, so they can disagree with the per-field error
     * flags. Street, city and the state display name must be non-empty. Zip must be exactly 5 or 9
     * characters; for example, "12345-6789" has 10 and fails. A blank aptSuite passes. Otherwise
     * it must be at most 200 characters and, once trimmed, match the regex.
     */
    private fun isValidAddress(address: AddressInput): Boolean {
        val aptRegex = BillingModels.EDIT_PROFILE_STREET_ADDRESS_REGEX
        val isAptValid = address.aptSuite.isBlank() || (
                address.aptSuite.length <= 200 &&
                        aptRegex.matches(address.aptSuite.trim())
                )
        return address.street.isNotEmpty()
                && isAptValid
                && address.city.isNotEmpty()
                && address.state.isNotEmpty()
                && (address.zip.length == 9 || address.zip.length == 5)
    }

    private fun hasUnsavedChanges(state: AddressEditorState): Boolean {
        // Addresses are compared with !=. A null baseline never counts as a change.
        val physicalChanged = state.lastSavedPhysicalAddress != null &&
                (state.physicalAddress != state.lastSavedPhysicalAddress)
        // Mailing edits count only while the switch is on. Example: with the switch off, typing in
        // mailing fields does not enable save.
        val mailingChanged = state.isMailingAddressSwitchChecked &&
                state.lastSavedMailingAddress != null &&
                (state.mailingAddress != state.lastSavedMailingAddress)
        // Flipping the switch away from its saved position counts as a change even when no field
        // differs.
        val switchChanged = (state.isMailingAddressSwitchChecked != state.lastSavedMailingAddressSwitchChecked)
        return physicalChanged || mailingChanged || switchChanged
    }

    /**
     * Maps the last DTO into editor input, putting a decoded fallback in place of each null field.
     * state gets the display name from stateValueFor, while stateCode keeps the raw value. The zip
     * passes through ZipCodeFormatter before being stored.
     */
    private fun lastAddress(addressResponseDTO: List<PostalAddress>) = AddressInput(
        street = addressResponseDTO.last().street1 ?: StringDecoder.decode("YNPN"),
        aptSuite = addressResponseDTO.last().street2 ?: StringDecoder.decode("YNPN"),
        city = addressResponseDTO.last().city ?: StringDecoder.decode("YNPN"),
        state = stateValueFor(addressResponseDTO.last().state ?: StringDecoder.decode("YNPN")),
        stateCode = (addressResponseDTO.last().state ?: StringDecoder.decode("YNPN")),
        zip = ZipCodeFormatter.formatZipCodeWithoutHyphen(addressResponseDTO.last().postalCode ?: StringDecoder.decode("YNPN"))
    )

    /**
     * Mirrors lastAddress for the first element, with its own fallback string.
     */
    private fun firstAddress(addressResponseDTO: List<PostalAddress>) = AddressInput(
        street = addressResponseDTO.first().street1 ?: StringDecoder.decode("YNPM"),
        aptSuite = addressResponseDTO.first().street2 ?: StringDecoder.decode("YNPM"),
        city = addressResponseDTO.first().city ?: StringDecoder.decode("YNPM"),
        state = stateValueFor(addressResponseDTO.first().state ?: StringDecoder.decode("YNPM")),
        stateCode = (addressResponseDTO.first().state ?: StringDecoder.decode("YNPM")),
        zip = ZipCodeFormatter.formatZipCodeWithoutHyphen(addressResponseDTO.first().postalCode ?: StringDecoder.decode("YNPM"))
    )

    // Maps a state code to its display value; unknown codes are returned unchanged
    private fun stateValueFor(stateCode: String): String =
        BillingModels.UsState.entries.firstOrNull { it.name == stateCode }?.value ?: stateCode


    /**
     * This is the initial value for every address and baseline in setInitialState.
     */
    private fun emptyAddress() = AddressInput(
        zip = StringDecoder.decode("YNPH"),
        city = StringDecoder.decode("YNPz"),
        aptSuite = StringDecoder.decode("YNPR"),
        street = StringDecoder.decode("YNPv"),
        state = StringDecoder.decode("YNPa"),
        stateCode = StringDecoder.decode("YNPl")
    )

    /**
     * This becomes the mailing address and its baseline after a successful save made with the
     * switch off.
     */
    private fun fallbackAddress() = AddressInput(
        street = StringDecoder.decode("YNPK"),
        aptSuite = StringDecoder.decode("YNPe"),
        city = StringDecoder.decode("YNPg"),
        state = StringDecoder.decode("YNPj"),
        stateCode = StringDecoder.decode("YNP4"),
        zip = StringDecoder.decode("YNPJ")
    )

    /**
     * Every analytics action in this class goes through here, always with true as the second
     * argument.
     */
    private fun trackAction(actionName: String) =
        analytics.startCustomAction(actionName, true)

}
