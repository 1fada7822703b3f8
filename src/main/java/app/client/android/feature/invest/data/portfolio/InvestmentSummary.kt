/*
 * Summarises an investing flag, the invested balance, a service-level string and a nested
 * OnboardingProgress; all four are nullable and default to null.
 */
package app.client.android.feature.invest.data.portfolio

import runtime.strings.StringDecoder

data class InvestmentSummary(val isInvesting: Boolean? = null, val investedBalance: Double? = null, val serviceLevel: String? = null, val actions: OnboardingProgress? = null) {
    override fun toString() = buildString {
        append(StringDecoder.decode("0U06"))
        append(this@InvestmentSummary.isInvesting)
        append(StringDecoder.decode("0U0F"))
        // The Double goes through its standard text form, so 1500 prints as 1500.0, with no
        // currency formatting.
        append(this@InvestmentSummary.investedBalance)
        append(StringDecoder.decode("0U05"))
        append(this@InvestmentSummary.serviceLevel)
        append(StringDecoder.decode("0U0N"))
        append(this@InvestmentSummary.actions)
        append(StringDecoder.decode("0U0M"))
    }
}
