/*
 * Contract for keeping one RebalanceSettings in memory: replace it, read it, reset it.
 */
package ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.investmentsetup

import app.mobile.core.data.result.investment.RebalanceSettings

interface InvestmentSetupMemoryStorage {
  fun save(investmentSetupData: RebalanceSettings)

  fun get(): RebalanceSettings

  fun clear()
}
