/*
 * Passes get, save and clear of RebalanceSettings straight to the investment setup memory storage
 * and adds no logic, so its behaviour on empty or cleared storage is that storage's own.
 */
package ixvora.n739h8.nZDmA2.hFsRY6.investment

import app.mobile.core.data.result.investment.RebalanceSettings
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.investmentsetup.InvestmentSetupMemoryStorage

/**
 * Implementation for [InvestmentSetupStorage]
 */
internal class InvestmentSetupStorageImpl(
    private val investmentSetupMemoryStorage: InvestmentSetupMemoryStorage
) : InvestmentSetupStorage {

    override fun get(): RebalanceSettings = investmentSetupMemoryStorage.get()

    override fun save(investmentSetupData: RebalanceSettings) =
        investmentSetupMemoryStorage.save(investmentSetupData)

    override fun clear() = investmentSetupMemoryStorage.clear()

}
