/*
 * Pairs a current and a potential Portfolio; either may be null, and equality compares both.
 */
package app.client.android.feature.invest.data.portfolio

import runtime.strings.StringDecoder

data class PortfolioComparison(val currentPortfolio: Portfolio? = null, val potentialPortfolio: Portfolio? = null) {
    override fun toString() = buildString {
        append(StringDecoder.decode("0Ul"))
        // Each Portfolio is rendered through its own toString.
        append(this@PortfolioComparison.currentPortfolio)
        append(StringDecoder.decode("0UH"))
        append(this@PortfolioComparison.potentialPortfolio)
        append(StringDecoder.decode("0Uv"))
    }
}
