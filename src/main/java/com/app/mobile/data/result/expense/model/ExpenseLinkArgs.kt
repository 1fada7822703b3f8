/*
 * Only previousScreen is required; the ids default to null and the already-linked payment id list
 * defaults to empty.
 */
package com.app.mobile.data.result.expense.model

data class ExpenseLinkArgs(
    val previousScreen: ExpenseScreen,
    val expenseId: String? = null,
    val documentId: Int? = null,
    val paymentIdsAlreadyLinked: List<String> = emptyList()
)
