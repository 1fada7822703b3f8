package app.settings

interface MarketingPromptStorage {
    /**
     * Whether the marketing consents prompt has been acknowledged
     */
    suspend fun getMarketingPromptAcknowledgedState(): Boolean

    /**
     * Marks the marketing consents prompt as acknowledged
     */
    suspend fun markPromptAcknowledgedState()

    /**
     * Fetch the marketing consents prompt last seen date
     */
    suspend fun getMarketingPromptLastShownDate(): Long

    /**
     * update Marketing consents prompt last seen date
     */
    suspend fun markPromptLastShownDate()

    /**
     * Separate from the marketing prompt state. Stores whether the open-loop bottom sheet was
     * dismissed.
     */
    suspend fun setOpenLoopBottomSheetState(isOpenLoopBottomSheetDismissed: Boolean)

    suspend fun getOpenLoopBottomSheetState(): Boolean
}
