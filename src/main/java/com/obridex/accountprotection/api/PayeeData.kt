/*
 * Optional payee details: name, bank, branch and account number.
 */
package com.obridex.accountprotection.api

data class PayeeData(
    val name: String?,
    val bankIdentifier: String?,
    val branchIdentifier: String?,
    val accountNumber: String?,
)
