package com.app.mobile.feature.result.transactions

import app.main.AccountTypes

/**
 * The filters a member applied to the account activity list: which accounts and transaction
 * types (of the chips offered), the date window and the amount window. Dates and amounts are kept
 * as entered.
 */
data class FilterOptions(
    val accountIds: List<String> = emptyList(),
    val availableTypeChips: List<String> = emptyList(),
    val selectedTypes: List<String> = emptyList(),
    val fromDate: String = "",
    val toDate: String = "",
    val selectedDateRange: AccountTypes.DateRange? = null,
    val selectedAmountRange: AccountTypes.AmountRange? = null,
    val oldestActivityDate: String = "",
    val fromAmount: String = "",
    val toAmount: String = ""
)
