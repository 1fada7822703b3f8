/*
 * Optional payer details: name, branch and account number.
 */
package com.obridex.accountprotection.api

data class PayerData(
    val name: String?,
    val branchIdentifier: String?,
    val accountNumber: String?,
)
