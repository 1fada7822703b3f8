/*
 * Contract for keeping one InvestmentAccountsState in memory: replace it, read it, reset it.
 */
package app.mobile.data.storage.memory.invest

import com.example.app.data.result.invest.InvestmentAccountsState

interface InvestmentsMemoryStorage {
  fun save(investmentsData: InvestmentAccountsState)

  fun get(): InvestmentAccountsState

  fun clear()
}
