/*
 * Groups the verification screen's event, effect and state types under one outer class that has no
 * members of its own. The types implement the app's UiEvent, UiEffect and UiState contracts. Seven
 * singleton events and three singleton navigation effects each override equals, hashCode and
 * toString by hand. Equality holds for the same instance or any instance of that type, hashCode
 * returns a fixed constant, and toString returns a decoded string. OpenLinkEffect and
 * VerificationUiState are data classes whose toString joins decoded strings around their single
 * field.
 */
package ixvora.n739h8.nZDmA2.ui.verification

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

import runtime.strings.StringDecoder

/**
 * Holds the event, effect and state types of the verification screen.
 */
class VerificationModels {

    /**
     * Sealed class hierarchy for verification UI events.
     */
    sealed class VerificationEvent : UiEvent {
        /**
         * Only the singleton itself can satisfy `other is ConfirmEvent`, so equality reduces to
         * identity, and the constant hashCode keeps equal values hashing alike. Because the
         * hierarchy is sealed, a `when` over VerificationEvent can list every object and needs no
         * else branch.
         */
        object ConfirmEvent : VerificationEvent() {
            override fun equals(other: Any?): Boolean = this === other || other is ConfirmEvent
            override fun hashCode(): Int = 732818921
            /**
             * The string is decoded again on every call and is not cached.
             */
            override fun toString(): String = StringDecoder.decode("YFdc")
        }

        /**
         * Follows the same pattern as ConfirmEvent, and each event object uses its own distinct
         * hash constant.
         */
        object ResendEvent : VerificationEvent() {
            override fun equals(other: Any?): Boolean = this === other || other is ResendEvent
            override fun hashCode(): Int = 2032484579
            override fun toString(): String = StringDecoder.decode("YFdw")
        }

        object CancelEvent : VerificationEvent() {
            override fun equals(other: Any?): Boolean = this === other || other is CancelEvent
            override fun hashCode(): Int = 37877910
            override fun toString(): String = StringDecoder.decode("YFd8")
        }

        object EditEvent : VerificationEvent() {
            override fun equals(other: Any?): Boolean = this === other || other is EditEvent
            override fun hashCode(): Int = 1954232676
            override fun toString(): String = StringDecoder.decode("YFdE")
        }

        object SkipEvent : VerificationEvent() {
            override fun equals(other: Any?): Boolean = this === other || other is SkipEvent
            override fun hashCode(): Int = 313662413
            override fun toString(): String = StringDecoder.decode("YFdy")
        }

        /**
         * Follows the same identity-based equality as the other events.
         */
        object RetryEvent : VerificationEvent() {
            override fun equals(other: Any?): Boolean = this === other || other is RetryEvent
            override fun hashCode(): Int = 1873152024
            override fun toString(): String = StringDecoder.decode("YFdx")
        }

        object DismissEvent : VerificationEvent() {
            override fun equals(other: Any?): Boolean = this === other || other is DismissEvent
            override fun hashCode(): Int = 122953323
            override fun toString(): String = StringDecoder.decode("YFdq")
        }
    }

    /**
     * Sealed class hierarchy for verification UI effects.
     */
    sealed class VerificationEffect : UiEffect {
        /**
         * Navigation effects.
         */
        sealed class NavigationEffect : VerificationEffect() {
            /**
             * NavigationEffect is a sealed subtype, so a handler can match it as a group or match
             * each navigation effect individually.
             */
            object BackEffect : NavigationEffect() {
                override fun equals(other: Any?): Boolean = this === other || other is BackEffect
                override fun hashCode(): Int = 1195656547
                override fun toString(): String = StringDecoder.decode("YFdT")
            }

            /**
             * Effect for opening a URL.
             *
             * @property url The URL to open.
             */
            data class OpenLinkEffect(val url: String) : NavigationEffect() {
                /**
                 * Only toString is overridden, so the generated equals, hashCode and copy still
                 * depend on url. For example, OpenLinkEffect("a") equals another
                 * OpenLinkEffect("a").
                 */
                override fun toString(): String =
                    StringDecoder.decode("YFdr") + url + StringDecoder.decode("YFdW")
            }

            /**
             * Follows the same singleton equality pattern as BackEffect.
             */
            object ExternalEffect : NavigationEffect() {
                override fun equals(other: Any?): Boolean = this === other || other is ExternalEffect
                override fun hashCode(): Int = 1516035630
                override fun toString(): String = StringDecoder.decode("YFd3")
            }

            /**
             * Follows the same singleton equality pattern as BackEffect.
             */
            object CloseEffect : NavigationEffect() {
                override fun equals(other: Any?): Boolean = this === other || other is CloseEffect
                override fun hashCode(): Int = 27278477
                override fun toString(): String = StringDecoder.decode("YFdP")
            }
        }

    }

    /**
     * Data class representing the UI state of the verification screen.
     *
     * @property showCancelVerificationDialog Whether to show the cancel verification confirmation dialog.
     */
    data class VerificationUiState(
        val showCancelVerificationDialog: Boolean
    ) : UiState {
        /**
         * Generated equals, hashCode and copy still compare showCancelVerificationDialog, so
         * copy(showCancelVerificationDialog = true) yields a new, unequal state. Only the text
         * form is replaced here.
         */
        override fun toString(): String =
            StringDecoder.decode("YFdD") + showCancelVerificationDialog + StringDecoder.decode("YFdI")
    }
}
