/*
 * Holds an account type with its selectable cash replenish threshold options, both nullable.
 */
package app.client.android.feature.invest.data.portfolio

data class CashReplenishOptions(
    val accountType: String? = null,
    val cashReplenishThresholdOptions: List<SelectableOption>? = null
)
