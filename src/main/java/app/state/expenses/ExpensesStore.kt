/*
 * Contract for reading, replacing and resetting one ExpensesState.
 */
package app.state.expenses

import app.main.billing.expenses.result.filter.ExpensesState

interface ExpensesStore {

  fun clear()

  fun get(): ExpensesState

  fun save(expensesData: ExpensesState)
}
