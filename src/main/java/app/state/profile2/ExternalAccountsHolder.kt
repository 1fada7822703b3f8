/*
 * Holds the current AccountLinkingState for ExternalAccountsStore, and save overwrites it whole.
 */
package app.state.profile2

import app.state.DataHolder
import com.finance.app.accountlinking.result.model.AccountLinkingState

class ExternalAccountsHolder : DataHolder<AccountLinkingState>(), ExternalAccountsStore {
    init {
        // Sets a default state at construction so get has a value before the first save; clear
        // restores the same default.
        clear()
    }

    override fun save(externalAccountsData: AccountLinkingState) {
        data = externalAccountsData
    }

    override fun get(): AccountLinkingState {
        return data
    }

    override fun clear() {
        data = AccountLinkingState()
    }

}
