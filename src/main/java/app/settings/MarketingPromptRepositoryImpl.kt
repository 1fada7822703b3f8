package app.settings

import app.marketing.prompt.MarketingPromptStore

/**
 * Implementation of the [MarketingPromptStorage] interface which delegates to the persistent
 * marketing prompt store.
 */
internal class MarketingPromptRepositoryImpl(
    private val marketingPersistentStorage: MarketingPromptStore,
) : MarketingPromptStorage {

    /**
     * Records only that the prompt was acknowledged. The shown date is tracked separately.
     */
    override suspend fun markPromptAcknowledgedState() {
        marketingPersistentStorage.setMarketingPromptAcknowledgedState()
    }

    override suspend fun getMarketingPromptAcknowledgedState() =
        marketingPersistentStorage.getMarketingPromptAcknowledgedState()

    /**
     * No date is passed, so the store decides which date gets recorded.
     */
    override suspend fun markPromptLastShownDate() {
        // Relies on the store's default value for the shown date
        marketingPersistentStorage.setMarketingPromptLastShownDate()
    }

    override suspend fun getMarketingPromptLastShownDate() =
        marketingPersistentStorage.getMarketingPromptLastShownDate()

    /**
     * The dismissed flag is passed through unchanged to the persistent store.
     */
    override suspend fun setOpenLoopBottomSheetState(isOpenLoopBottomSheetDismissed: Boolean) {
        marketingPersistentStorage.setOpenLoopBottomSheetState(isOpenLoopBottomSheetDismissed)
    }

    override suspend fun getOpenLoopBottomSheetState() =
        marketingPersistentStorage.getOpenLoopBottomSheetState()

}
