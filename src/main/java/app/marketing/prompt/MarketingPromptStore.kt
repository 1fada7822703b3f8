package app.marketing.prompt

import app.migration.MigrationService

/**
 * Prompt state is exposed through suspend calls, so reads and writes happen off the calling
 * thread's blocking path.
 */
interface MarketingPromptStore : MigrationService {
    /**
     * A way to store the time the marketing prompt was last shown
     */
    suspend fun setMarketingPromptLastShownDate(time: Long? = null)

    /**
     * A way to retrieve the time the marketing prompt was last shown
     */
    suspend fun getMarketingPromptLastShownDate(): Long

    suspend fun setOpenLoopBottomSheetState(isBottomSheetDismissed: Boolean)

    /**
     * Returns true when the open loop bottom sheet was dismissed, matching the setter's parameter.
     */
    suspend fun getOpenLoopBottomSheetState(): Boolean

    /**
     * A way to mark the marketing prompt as acknowledged
     */
    suspend fun setMarketingPromptAcknowledgedState()

    /**
     * A way to retrieve if the marketing prompt was acknowledged
     */
    suspend fun getMarketingPromptAcknowledgedState(): Boolean
}
