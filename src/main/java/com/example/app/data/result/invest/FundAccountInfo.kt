/*
 * Holds a fund's identifiers and account name; every field defaults to null, so callers can fill
 * in any subset.
 */
package com.example.app.data.result.invest

data class FundAccountInfo(
    val fundId: String? = null,
    val nasdaqSymbol: String? = null,
    val accountName: String? = null,
    val isFromSetTargets: Boolean? = null
)
