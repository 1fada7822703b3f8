package ixvora.n739h8.nZDmA2.hFsRY6.investment

import app.mobile.core.data.result.investment.RebalanceSettings

/**
 * Store for [RebalanceSettings]
 */
interface InvestmentSetupStorage {
    /**
     * @return [RebalanceSettings] from memory storage.
     */
    fun get(): RebalanceSettings

    /**
     * Adds [RebalanceSettings] to memory storage
     * @param investmentSetupData The [RebalanceSettings] to be stored
     */
    fun save(investmentSetupData: RebalanceSettings)

    /**
     * Clears all [RebalanceSettings] in memory storage.
     */
    fun clear()
}
