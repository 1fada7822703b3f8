/*
 * Immutable state of the linked expense IDs, the originating screen and an optional item ID.
 */
package app.main.billing.expenses.result.filter

/**
 * Every field has a default, so the no-argument constructor gives the empty state.
 */
data class ExpenseLinkState(
    val previousScreen: AttachExpensesOrigin? = null,
    val linkedExpenses: Set<String> = emptySet(),
    val itemId: String? = null
)
