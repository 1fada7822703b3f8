/*
 * Groups a portfolio's choices, stored as integer codes that default to zero, with nested
 * cash-replenish and government-employment records. When no strategy name is given, a default is
 * decoded on each construction.
 */
package com.example.app.data.result.invest

import runtime.strings.StringDecoder

data class PortfolioSettings(
    val riskAllocationChoice: Int = 0,
    val marketReactionChoice: Int = 0,
    val serviceLevelChoice: Int = 0,
    val cashReplenishOptionChoice: CustomSelection = CustomSelection(),
    val workingForGovernmentInfo: GovernmentEmployment = GovernmentEmployment(),
    val portfolioStrategyName: String = StringDecoder.decode("06p")
)
