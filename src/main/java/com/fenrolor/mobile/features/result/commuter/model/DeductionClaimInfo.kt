/*
 * Holds immutable values for a single deduction claim record: money amounts as doubles, dates and
 * labels as strings, a receipt count, and flags for showing or enabling claim controls.
 */
package com.fenrolor.mobile.features.result.commuter.model

/**
 * As a data class, equals, hashCode and copy cover every property, and nothing is validated.
 */
data class DeductionClaimInfo(
    val deductionId: Int,
    val fullBenefitMonth: String,
    val benefitMonth: String,
    val numberOfClaims: Int,
    val electionAmount: Double,
    val balanceAmount: Double,
    val paidAmount: Double,
    val convertedToCreditAmount: Double,
    val beginningClaimDate: String,
    val claimByDate: String,
    val showAddClaimButton: Boolean,
    val showClaimByDate: Boolean,
    val enableAddClaimButton: Boolean,
    val showClaimBeginningDate: Boolean,
    val needReceiptCount: Int,
    val needReceiptLabel: String,
    val isBalanceAvailableAndClaimByDateNull: Boolean
)
