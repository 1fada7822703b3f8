/*
 * Immutable value for one scheduled EFT payment, with the date kept as plain text.
 */
package app.mobile.feature.contributions.result.model

data class ScheduledEftPayment(
    val scheduledDate: String,
    val amount: Double,
    val eftAccountId: String,
    val accountName: String
)
