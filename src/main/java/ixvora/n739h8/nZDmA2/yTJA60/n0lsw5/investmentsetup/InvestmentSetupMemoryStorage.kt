package ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.investmentsetup

import app.ui.investments.viewmodel.RebalanceSettings

/**
 * In-memory holder for rebalance settings; each save replaces the whole object.
 */
interface InvestmentSetupMemoryStorage {
  fun save(investmentSetupData: RebalanceSettings)

  fun get(): RebalanceSettings

  fun clear()
}
