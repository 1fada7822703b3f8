/*
 * Holds one AccountFilterState in memory; save replaces it and clear resets it to a default
 * instance.
 */
package app.state.accounts

import app.state.DataHolder
import com.app.mobile.feature.result.transactions.AccountFilterState

class AccountsHolder : DataHolder<AccountFilterState>(), AccountsStore {

  init {
    // Sets a value first, because reading the unset lateinit field would throw.
    clear()
  }

  override fun clear() {
    data = AccountFilterState()
  }

  override fun get(): AccountFilterState {
    return data
  }

  override fun save(accountsData: AccountFilterState) {
    data = accountsData
  }
}
