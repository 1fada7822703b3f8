/*
 * Defines the contract for a screen that picks a contact channel and verifies it with a code: an
 * immutable state snapshot, the contact options it lists, one-shot navigation effects and incoming
 * events. The three families implement the shared UiState, UiEffect and UiEvent contracts, so the
 * screen logic takes ContactActionKind events, publishes ContactVerificationState values and emits
 * ContactSideEffect destinations. Each data class and object replaces toString with text built
 * from StringDecoder.decode fragments placed between field values. Sealed hierarchies let a `when`
 * over events or effects be checked for exhaustiveness.
 */
package app.contact.verify

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import runtime.strings.StringDecoder

/**
 * Has no fields or methods of its own and serves only as a namespace for the nested contract
 * types.
 */
class ContactVerification
{
    // As a data class, its equals, hashCode and copy cover all nine constructor properties. The
    // custom toString leaves equality unchanged. The flags are independent booleans, so the type
    // itself allows combinations such as isLoading and showServiceErrorMessage both true.
    // selectedContactInfo is nullable, so readers must handle the case where no option is held.
    data class ContactVerificationState(val isLoading: Boolean, val isServiceUnavailable: Boolean, val contactInfo: List<ContactOption>, val hasBothPhoneAndEmailOptions: Boolean, val showPhoneAndEmailChoiceButtons: Boolean, val isVerifyByEmail: Boolean, val selectedContactInfo: ContactOption?, val showServiceErrorMessage: Boolean, val isPreviousScreenProfileScreen: Boolean) : UiState
    {
        override fun toString(): String
        {
            // Fields appear in constructor order, each preceded by its own decoded fragment, with
            // a closing fragment at the end. A null selectedContactInfo is concatenated as the
            // text null. The list is rendered through List.toString, which calls
            // ContactOption.toString for each element.
            return StringDecoder.decode("Y58P") + isLoading + StringDecoder.decode("Y58y") + isServiceUnavailable +
                StringDecoder.decode("Y588") + contactInfo + StringDecoder.decode("Y58k") + hasBothPhoneAndEmailOptions +
                StringDecoder.decode("Y58Q") + showPhoneAndEmailChoiceButtons + StringDecoder.decode("Y587") + isVerifyByEmail +
                StringDecoder.decode("Y58r") + selectedContactInfo + StringDecoder.decode("Y58W") + showServiceErrorMessage +
                StringDecoder.decode("Y58x") + isPreviousScreenProfileScreen + StringDecoder.decode("Y58O")
        }
    }

    // Equality compares all five fields, including itemIndex. Two options with the same
    // contactInfo but indexes 0 and 1 are therefore unequal. otpMechanism is a plain Int with no
    // range check in this type.
    data class ContactOption(val itemIndex: Int, val contactInfo: String, val isEmail: Boolean, val otpMechanism: Int, val isPrimary: Boolean)
    {
        override fun toString(): String
        {
            // Uses the same pattern as the state's toString: a decoded fragment before each field
            // value and one after the last.
            return StringDecoder.decode("Y58A") + itemIndex + StringDecoder.decode("Y58L") + contactInfo +
                StringDecoder.decode("Y58X") + isEmail + StringDecoder.decode("Y581") + otpMechanism +
                StringDecoder.decode("Y589") + isPrimary + StringDecoder.decode("Y58f")
        }
    }

    // Every effect declared here is a Destination, so consumers can branch on Destination
    // subtypes.
    sealed class ContactSideEffect : UiEffect
    {
        sealed class Destination : ContactSideEffect()
        {
            object Dismiss : Destination()
            {
                /**
                 * Objects are singletons, so this type test matches only Dismiss itself. The same
                 * pattern is repeated in every object below.
                 */
                override fun equals(other: Any?): Boolean
                {
                    return other is Dismiss
                }

                override fun hashCode(): Int
                {
                    // Returns a fixed value, so all instances equal under the equals above share
                    // one hash, as hash-based collections require. If equals is changed without
                    // this, lookups break.
                    return 2073917997
                }

                override fun toString(): String
                {
                    return StringDecoder.decode("Y58N")
                }
            }

            object Back : Destination()
            {
                override fun equals(other: Any?): Boolean
                {
                    return other is Back
                }

                override fun hashCode(): Int
                {
                    return 1492164414
                }

                override fun toString(): String
                {
                    return StringDecoder.decode("Y5800")
                }
            }

            object Cancel : Destination()
            {
                override fun equals(other: Any?): Boolean
                {
                    return other is Cancel
                }

                override fun hashCode(): Int
                {
                    return 806240712
                }

                override fun toString(): String
                {
                    return StringDecoder.decode("Y580o")
                }
            }

            object Finish : Destination()
            {
                override fun equals(other: Any?): Boolean
                {
                    return other is Finish
                }

                override fun hashCode(): Int
                {
                    return -406556006
                }

                override fun toString(): String
                {
                    return StringDecoder.decode("Y580b")
                }
            }

            /**
             * url is stored as given, with no validation in this type, and equality compares only
             * url.
             */
            data class OpenUrl(val url: String) : Destination()
            {
                override fun toString(): String
                {
                    // The URL sits between two decoded fragments, so the full address appears
                    // wherever this effect is logged.
                    return StringDecoder.decode("Y58q") + url + StringDecoder.decode("Y583")
                }
            }
        }
    }

    // Every event is a singleton object except SendCode, the only one carrying a payload.
    sealed class ContactActionKind : UiEvent
    {
        // Equality is by type test with a constant hash, matching the Dismiss pattern.
        object Load : ContactActionKind()
        {
            override fun equals(other: Any?): Boolean
            {
                return other is Load
            }

            override fun hashCode(): Int
            {
                return -1042258471
            }

            override fun toString(): String
            {
                return StringDecoder.decode("Y58D")
            }
        }

        // Carries the whole ContactOption, so a handler gets the index, otpMechanism and flags
        // without a lookup. Equality also compares all fields of that nested option.
        data class SendCode(val contactInfo: ContactOption) : ContactActionKind ()
        {
            override fun toString(): String
            {
                // Embeds ContactOption.toString between two decoded fragments.
                return StringDecoder.decode("Y58C") + contactInfo + StringDecoder.decode("Y58l")
            }
        }

        // Carries no data, so any repeated send must rely on a contact held elsewhere, such as
        // selectedContactInfo in the state.
        object Resend : ContactActionKind()
        {
            override fun equals(other: Any?): Boolean
            {
                return other is Resend
            }

            override fun hashCode(): Int
            {
                return -2110902358
            }

            override fun toString(): String
            {
                return StringDecoder.decode("Y580Y")
            }
        }

        object Submit : ContactActionKind ()
        {
            override fun equals(other: Any?): Boolean
            {
                return other is Submit
            }

            override fun hashCode(): Int
            {
                return 240990141
            }

            override fun toString(): String
            {
                return StringDecoder.decode("Y580")
            }
        }

        object SwitchMethod : ContactActionKind ()
        {
            override fun equals(other: Any?): Boolean
            {
                return other is SwitchMethod
            }

            override fun hashCode(): Int
            {
                return 2062875324
            }

            override fun toString(): String
            {
                return StringDecoder.decode("Y58F")
            }
        }

        object ChooseEmail : ContactActionKind ()
        {
            override fun equals(other: Any?): Boolean
            {
                return other is ChooseEmail
            }

            override fun hashCode(): Int
            {
                return -635208152
            }

            override fun toString(): String
            {
                return StringDecoder.decode("Y58v")
            }
        }

        object ChoosePhone : ContactActionKind ()
        {
            override fun equals(other: Any?): Boolean
            {
                return other is ChoosePhone
            }

            override fun hashCode(): Int
            {
                return -2143040420
            }

            override fun toString(): String
            {
                return StringDecoder.decode("Y58c")
            }
        }

        // Like the other objects, has no fields, so the event says nothing about the direction of
        // the toggle.
        object ToggleChoices : ContactActionKind ()
        {
            override fun equals(other: Any?): Boolean
            {
                return other is ToggleChoices
            }

            override fun hashCode(): Int
            {
                return 1298719323
            }

            override fun toString(): String
            {
                return StringDecoder.decode("Y58Y")
            }
        }

        object ShowError : ContactActionKind ()
        {
            override fun equals(other: Any?): Boolean
            {
                return other is ShowError
            }

            override fun hashCode(): Int
            {
                return -57106200
            }

            override fun toString(): String
            {
                return StringDecoder.decode("Y585")
            }
        }

        object ClearError : ContactActionKind ()
        {
            override fun equals(other: Any?): Boolean
            {
                return other is ClearError
            }

            override fun hashCode(): Int
            {
                return -838547121
            }

            override fun toString(): String
            {
                return StringDecoder.decode("Y580U")
            }
        }

        // Verify is the last event here. A new event added to this sealed class must also be
        // handled in every exhaustive `when` over ContactActionKind.
        object Verify : ContactActionKind ()
        {
            override fun equals(other: Any?): Boolean
            {
                return other is Verify
            }

            override fun hashCode(): Int
            {
                return -1359393538
            }

            override fun toString(): String
            {
                return StringDecoder.decode("Y58I")
            }
        }
    }
}
