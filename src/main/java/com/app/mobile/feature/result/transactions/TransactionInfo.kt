/*
 * Identifies a transaction and whether it is shown in view mode.
 */
package com.app.mobile.feature.result.transactions

data class TransactionInfo(
    val transactionId: String,
    val isInViewMode: Boolean
)
