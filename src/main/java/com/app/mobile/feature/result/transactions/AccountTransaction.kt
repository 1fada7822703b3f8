/*
 * Holds one transaction's display text, status flags, identifiers and sort keys for account
 * transaction lists.
 */
package com.app.mobile.feature.result.transactions

data class AccountTransaction(
    val month: String,
    val day: String,
    val description: String,
    val statusReason: String?,
    val amount: String?,
    val isNegativeAmount: Boolean,
    val isPending: Boolean,
    val type: String,
    val sortableDate: String,
    private val sortableAmount: Double,
    val paymentId: String,
    val keyId: String,
    val isFromContributions: Boolean = false
) {
    /**
     * Exposes the private numeric amount, unlike the nullable text amount.
     */
    fun getSortableAmount(): Double = sortableAmount
}
