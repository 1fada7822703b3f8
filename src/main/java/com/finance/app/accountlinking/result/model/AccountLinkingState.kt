/*
 * Holds one immutable snapshot of the linking flow: the chosen account or null, the link states
 * reached, three flags for where the flow was opened from, and two strings that default to the
 * same decoded value. Because accountLinkStates is a Set, adding an equal state again leaves it
 * unchanged, while AccountSelected entries with different names are both kept.
 */
package com.finance.app.accountlinking.result.model

import runtime.strings.StringDecoder

/**
 * State of the account linking process.
 */
data class AccountLinkingState(
    val selectedLinkedAccount: BankAccountInfo? = null,
    val accountLinkStates: Set<AccountLinkState> = setOf(),
    val isFromAutomaticContributions: Boolean = false,
    val isFromOneTimeContribution: Boolean = false,
    val isFromExpenses: Boolean = false,
    val authorisationPaymentIdForLastAddedAccount: String = StringDecoder.decode("Y0DP"),
    val plaidLinkToken: String = StringDecoder.decode("Y0DP")
) {
    /**
     * Joins all seven fields in declaration order between decoded pieces; a null account prints as
     * null, and otherwise BankAccountInfo's own toString supplies its text.
     */
    override fun toString(): String {
        return StringDecoder.decode("Y0DQ") + selectedLinkedAccount +
                StringDecoder.decode("Y0D7") + accountLinkStates +
                StringDecoder.decode("Y0Dr") + isFromAutomaticContributions +
                StringDecoder.decode("Y0DW") + isFromOneTimeContribution +
                StringDecoder.decode("Y0Dx") + isFromExpenses +
                StringDecoder.decode("Y0DO") + authorisationPaymentIdForLastAddedAccount +
                StringDecoder.decode("Y0Db") + plaidLinkToken +
                StringDecoder.decode("Y0DU")
    }
}
