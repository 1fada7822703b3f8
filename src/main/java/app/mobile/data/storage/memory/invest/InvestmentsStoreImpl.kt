/*
 * Holds one InvestmentAccountsState in the data property inherited from DataHolder. save
 * overwrites it, get returns it and clear resets it to a default-constructed state.
 */
package app.mobile.data.storage.memory.invest

import com.example.app.data.result.invest.InvestmentAccountsState
import app.state.DataHolder

class InvestmentsStoreImpl: DataHolder<InvestmentAccountsState>(),InvestmentsMemoryStorage {

  /**
   * Seeding through clear means get has a value even before any save.
   */
  init {
    clear()
  }

  override fun save(investmentsData: InvestmentAccountsState) {
   data = investmentsData
  }

  override fun get(): InvestmentAccountsState {
    return data
  }
  override fun clear() {
    data = InvestmentAccountsState()
  }
}
