/*
 * Defines the contract for an address editing screen: the events the UI sends, the state it
 * renders and the one-off effects it receives. Events share the sealed root AddressFieldAction and
 * fall into two open families, PhysicalAddressChange and MailingAddressChange, plus a few
 * form-wide actions. AddressEditorState holds the editable physical address, an optional mailing
 * address, the last saved copies of both, and the flags for dropdowns, field errors and the save
 * button. PostalAddress is the value type used for all four address slots.
 */
package app.ui.profile.address.editor

import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable
import ixvora.n739h8.nZDmA2.R
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import runtime.strings.StringDecoder

/**
 * Holds nothing but nested types, so it serves only as a namespace for this screen's contract.
 */
class AddressEditorScreen {

    /**
     * Every event reaches the handler as a UiEvent through this sealed root. Because the two
     * family bases are open rather than sealed, a `when` over either family needs an else branch.
     */
    @Immutable
    internal sealed class AddressFieldAction : UiEvent {

        // Base type of the physical address events below
        internal open class PhysicalAddressChange : AddressFieldAction()

        // Base type of the mailing address events below
        internal open class MailingAddressChange : AddressFieldAction()

        /**
         * These objects carry no data, so each is a single instance and is matched by type alone.
         */
        internal object ResetAction : AddressFieldAction()
        internal object CancelAction : AddressFieldAction()

        /** The form's save button and back navigation (AddressFormScreen). */
        internal object SaveRequested : AddressFieldAction()
        internal object BackNavigated : AddressFieldAction()
    }

    // Physical Address
    internal sealed class PhysicalAddressActions : AddressFieldAction() {

        /**
         * Although declared inside PhysicalAddressActions, this and every other type below extends
         * PhysicalAddressChange, so matching on PhysicalAddressActions does not catch them.
         */
        @Immutable
        internal data class PhysicalStreetChanged(val physicalStreetAddress: String) :
            AddressFieldAction.PhysicalAddressChange()

        @Immutable
        internal data class PhysicalAptSuiteChanged(val physicalAptSuiteBldg: String) :
            AddressFieldAction.PhysicalAddressChange()

        @Immutable
        internal data class PhysicalCityChanged(val physicalCity: String) : AddressFieldAction.PhysicalAddressChange()

        /**
         * Carries the display name and the code together, mirroring PostalAddress's separate state
         * and stateCode fields.
         */
        @Immutable
        internal data class PhysicalStateChanged(val physicalState: String, val physicalStateCode: String) :
            AddressFieldAction.PhysicalAddressChange()

        @Immutable
        internal data class PhysicalZipChanged(val physicalZipCode: String) :
            AddressFieldAction.PhysicalAddressChange()

        internal object PhysicalStateDropdownToggled : AddressFieldAction.PhysicalAddressChange()
        internal object PhysicalStateDropdownDismissed : AddressFieldAction.PhysicalAddressChange()
        internal object PhysicalAddressCleared : AddressFieldAction.PhysicalAddressChange()
        internal object PhysicalAddressSaved : AddressFieldAction.PhysicalAddressChange()
        internal object PhysicalAddressReset : AddressFieldAction.PhysicalAddressChange()

        /** The form's field checks on leaving a field, and its state choice (AddressFormScreen). */
        internal object PhysicalStreetInvalid : AddressFieldAction.PhysicalAddressChange()
        internal object PhysicalAptSuiteInvalid : AddressFieldAction.PhysicalAddressChange()
        internal object PhysicalCityInvalid : AddressFieldAction.PhysicalAddressChange()
        internal object PhysicalZipFocused : AddressFieldAction.PhysicalAddressChange()

        /**
         * Has the same two fields as PhysicalStateChanged but is a distinct type, so a handler can
         * treat the two differently. Data class equality compares both strings.
         */
        @Immutable
        internal data class PhysicalStateSelected(val physicalState: String, val physicalStateCode: String) :
            AddressFieldAction.PhysicalAddressChange()
    }

    // Mailing Address
    internal sealed class MailingAddressActions : AddressFieldAction() {

        /**
         * As on the physical side, these types nest in MailingAddressActions but extend
         * MailingAddressChange.
         */
        @Immutable
        internal data class MailingStreetChanged(val mailingStreetAddress: String) :
            AddressFieldAction.MailingAddressChange()

        @Immutable
        internal data class MailingAptSuiteChanged(val mailingAptSuiteBldg: String) :
            AddressFieldAction.MailingAddressChange()

        @Immutable
        internal data class MailingCityChanged(val mailingCity: String) : AddressFieldAction.MailingAddressChange()

        @Immutable
        internal data class MailingStateChanged(val mailingState: String, val mailingStateCode: String) :
            AddressFieldAction.MailingAddressChange()

        @Immutable
        internal data class MailingZipChanged(val mailingZipCode: String) : AddressFieldAction.MailingAddressChange()

        /**
         * Carries the new switch value in either direction. MailingSwitchUnchecked below has no
         * payload and names only the unchecked case.
         */
        @Immutable
        internal data class MailingSwitchChanged(val isChecked: Boolean) : AddressFieldAction.MailingAddressChange()

        internal object MailingStateDropdownToggled : AddressFieldAction.MailingAddressChange()
        internal object MailingStateDropdownDismissed : AddressFieldAction.MailingAddressChange()
        internal object MailingAddressCleared : AddressFieldAction.MailingAddressChange()
        internal object MailingAddressSaved : AddressFieldAction.MailingAddressChange()

        internal object MailingSwitchUnchecked : AddressFieldAction.MailingAddressChange()

        /** The form's field checks on leaving a field, and its state choice (AddressFormScreen). */
        internal object MailingStreetInvalid : AddressFieldAction.MailingAddressChange()
        internal object MailingAptSuiteInvalid : AddressFieldAction.MailingAddressChange()
        internal object MailingCityInvalid : AddressFieldAction.MailingAddressChange()
        internal object MailingZipFocused : AddressFieldAction.MailingAddressChange()

        @Immutable
        internal data class MailingStateSelected(val mailingState: String, val mailingStateCode: String) :
            AddressFieldAction.MailingAddressChange()
    }

    /**
     * One flat, immutable snapshot, so each change produces a new instance, typically through
     * copy(). mailingAddress and both last-saved addresses are nullable, while physicalAddress
     * always holds a value. saveButtonTextRes falls back to its default string resource when a
     * caller omits it.
     */
    @Immutable
    data class AddressEditorState(
        val isLoading: Boolean,
        val isServiceUnavailable: Boolean,
        val showServiceSuccessMessage: Boolean,
        val showServiceErrorMessage: Boolean,

        val physicalAddress: PostalAddress,
        val mailingAddress: PostalAddress?,
        val lastSavedPhysicalAddress: PostalAddress?,
        val lastSavedMailingAddress: PostalAddress?,

        val lastSavedMailingAddressSwitchChecked: Boolean,

        val physicalStateDropdownMenuExpanded: Boolean,
        val showPhysicalStreetAddressError: Boolean,
        val showPhysicalOptionalStreetAddressError: Boolean,
        val showPhysicalCityError: Boolean,
        val showPhysicalPostalCodeError: Boolean,

        val isMailingAddressSwitchChecked: Boolean,
        val mailingStateDropdownMenuExpanded: Boolean,
        val showMailingStreetAddressError: Boolean,
        val showMailingOptionalStreetAddressError: Boolean,
        val showMailingCityError: Boolean,
        val showMailingPostalCodeError: Boolean,
        val shouldAnimateMailingScroll: Boolean,

        val isSaveButtonEnabled: Boolean,
        @StringRes val saveButtonTextRes: Int = R.string.update_profile_save_address_button_label
    ) : UiState

    /**
     * Equality and hashCode cover all six fields. Two addresses with the same street but a
     * different zip are therefore unequal, and a state name with a mismatched code also counts as
     * a difference.
     */
    @Immutable
    data class PostalAddress(
        val street: String,
        val aptSuite: String,
        val city: String,
        val state: String,
        val stateCode: String,
        val zip: String
    ) {
        /**
         * Overrides the generated data class toString. The result interleaves seven decoded
         * fragments with the six fields in declaration order, from street through zip.
         */
        override fun toString(): String {
            return StringDecoder.decode("YNPoW") + street + StringDecoder.decode("YNPox") + aptSuite +
                    StringDecoder.decode("YNPoO") + city + StringDecoder.decode("YNPob") + state +
                    StringDecoder.decode("YNPoU") + stateCode + StringDecoder.decode("YNPoA") + zip +
                    StringDecoder.decode("YNPoL")
        }
    }

    /**
     * The effect hierarchy is sealed two levels deep, and BackNavigation is its only concrete
     * effect, so an exhaustive `when` over AddressEffect needs just that one branch.
     */
    @Immutable
    internal sealed class AddressEffect : UiEffect {
        internal sealed class NavigationEffect : AddressEffect() {
            internal object BackNavigation : NavigationEffect()
        }
    }
}
