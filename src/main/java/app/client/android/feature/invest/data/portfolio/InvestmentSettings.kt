/*
 * Holds an investment threshold and flags for which investing features are allowed, including cash
 * replenish. Every field defaults to null.
 */
package app.client.android.feature.invest.data.portfolio

data class InvestmentSettings(
    val investmentThreshold: Double? = null,
    val allowAdvisor: Boolean? = null,
    val allowGps: Boolean? = null,
    val allowAutoPilot: Boolean? = null,
    val allowSelfDirectedBrokerage: Boolean? = null,
    val allowCashReplenish: Boolean? = null
)
