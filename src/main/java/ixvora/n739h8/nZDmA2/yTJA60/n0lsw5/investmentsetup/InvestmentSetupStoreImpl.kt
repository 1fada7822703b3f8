/*
 * Holds one RebalanceSettings in the data property inherited from DataHolder. save overwrites it,
 * get returns it and clear restores a default-constructed settings object.
 */
package ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.investmentsetup

import app.mobile.core.data.result.investment.RebalanceSettings
import app.state.DataHolder

class InvestmentSetupStoreImpl: DataHolder<RebalanceSettings>(),InvestmentSetupMemoryStorage {

  init {
    // Runs clear at construction so get returns settings before the first save.
    clear()
  }

  override fun save(investmentSetupData: RebalanceSettings) {
   data = investmentSetupData
  }

  override fun get(): RebalanceSettings {
    return data
  }
  override fun clear() {
    data = RebalanceSettings()
  }
}
