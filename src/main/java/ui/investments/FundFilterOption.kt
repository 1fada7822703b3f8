/*
 * Pairs a fund filter type with whether it is selected.
 */
package ui.investments

import app.main.AccountTypes

data class FundFilterOption(
    val fundFilterType: AccountTypes.FundFilterType,
    val isSelected: Boolean
)
