package com.app.mobile.feature.result.transactions

import app.main.AccountTypes

/**
 * The filters a member applied to the account activity list: which accounts and transaction
 * types, the date window and the amount window. Dates and amounts are kept as entered.
 */
data class FilterOptions(
    val accountIds: List<String> = emptyList(),
    val selectedTypes: List<String> = emptyList(),
    val startDate: String = "",
    val endDate: String = "",
    val dateRange: AccountTypes.DateRange? = null,
    val amountRange: AccountTypes.AmountRange? = null,
    val oldestActivityDate: String = "",
    val minAmount: String = "",
    val maxAmount: String = ""
)
