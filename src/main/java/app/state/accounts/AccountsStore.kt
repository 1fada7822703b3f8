/*
 * Contract for reading, replacing and resetting one AccountFilterState.
 */
package app.state.accounts

import com.app.mobile.feature.result.transactions.AccountFilterState

interface AccountsStore {

  fun clear()

  fun get(): AccountFilterState

  fun save(accountsData: AccountFilterState)
}
