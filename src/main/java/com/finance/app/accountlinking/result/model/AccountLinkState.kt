/*
 * Defines the closed set of states an account link can be in: five argument-free singletons and
 * two data classes that carry account names. Because the class is sealed, a when over it can be
 * exhaustive without an else branch. Every state overrides toString with text built from
 * StringDecoder output.
 */
package com.finance.app.accountlinking.result.model

import runtime.strings.StringDecoder

/**
 * States of linking an account.
 */
sealed class AccountLinkState {
    data object Idle : AccountLinkState() {
        override fun toString() = StringDecoder.decode("Y0Du")
    }

    data object Linking : AccountLinkState() {
        override fun toString() = StringDecoder.decode("Y0DN")
    }

    data object Success : AccountLinkState() {
        override fun toString() = StringDecoder.decode("Y0D0")
    }

    /**
     * toString places accountName between two decoded pieces, and equality follows accountName, so
     * selecting two different names gives two distinct states.
     */
    data class AccountSelected(val accountName: String) : AccountLinkState() {
        override fun toString() = StringDecoder.decode("Y0DV") + accountName + StringDecoder.decode("Y0Di")
    }

    data object Cancelled : AccountLinkState() {
        override fun toString() = StringDecoder.decode("Y0D5")
    }

    data object Failed : AccountLinkState() {
        override fun toString() = StringDecoder.decode("Y0Dz")
    }

    /**
     * accountNames defaults to an empty list, and toString embeds the list's own string form
     * between decoded pieces.
     */
    data class AccountList(
        val accountNames: List<String> = listOf()
    ) : AccountLinkState() {
        override fun toString() = StringDecoder.decode("Y0D6") + accountNames + StringDecoder.decode("Y0DF")
    }
}
