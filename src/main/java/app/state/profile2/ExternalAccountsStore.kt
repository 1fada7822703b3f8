/*
 * Contract to save, read and reset a single AccountLinkingState kept in memory.
 */
package app.state.profile2

import com.finance.app.accountlinking.result.model.AccountLinkingState

interface ExternalAccountsStore {
    fun save(externalAccountsData: AccountLinkingState)

    fun get(): AccountLinkingState

    fun clear()
}
