/*
 * Holds one ExpensesState in memory, starting from a default instance that clear also restores.
 */
package app.state.expenses

import app.state.DataHolder
import app.main.billing.expenses.result.filter.ExpensesState

class ExpensesHolder : DataHolder<ExpensesState>(), ExpensesStore {

  init {
    clear()
  }

  override fun clear() {
    // Builds a new default each time rather than editing the old state.
    data = ExpensesState()
  }

  override fun get(): ExpensesState {
    return data
  }

  override fun save(expensesData: ExpensesState) {
    data = expensesData
  }
}
