package com.app.mobile.feature.result.transactions

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.FlexAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.MemberDetails

/**
 * All fields default, so AccountFilterState() is a valid empty state; flexSpanItems is var, so it
 * can change without copy() and outside equality-driven updates.
 */
data class AccountFilterState(
    val accounts: MemberDetails = MemberDetails(),
    // Track current account selection
    val selectedAccountId: String? = null,
    val selectedAccountDetail: AccountTransaction? = null,
    // Track maximum amount for filtering
    val maxAmountForFilter: Float? = null,
    // Store filter options
    val filterOptions: FilterOptions? = null,
    val scanBarcodeTermsAndAgreementContract: Boolean? = null,
    /**
     * Stores information about the current transaction, including the transaction ID
     * and its interaction mode, such as whether the transaction is in view mode.
     */
    val transactionInfo: TransactionInfo? = null,


    var flexSpanItems: List<FlexAccount>? = null
)
