/*
 * Defines the expense-count cap, which Java code reaches through the ExpenseLimits class.
 */
@file:JvmName("ExpenseLimits")

package app.expenses.ui

const val MAX_NO_OF_EXPENSES_ALLOWED = 15
