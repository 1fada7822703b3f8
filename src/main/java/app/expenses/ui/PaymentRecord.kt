/*
 * Holds one payment's display values as strings, plus whether it is selected.
 */
package app.expenses.ui

data class PaymentRecord(
    val paymentId: String,
    val status: String,
    val description: String,
    val amount: String,
    val month: String,
    val day: String,
    val isSelected: Boolean
)
