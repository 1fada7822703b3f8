/*
 * Optional transaction fields: amount, currency, date, reason, payee and payer.
 */
package com.obridex.accountprotection.api

interface TransactionData {
    val amount: Double?
    val currency: String?
    val transactionDate: Long?
    val reason: String?
    val payee: PayeeData?
    val payer: PayerData?
}
