/*
 * Holds one snapshot of state for the commuter benefit and pay-me-back screens: account summaries,
 * plan details, recent transactions, cached election and claim responses, the selected claim or
 * month, and flags for claim submission. Most fields are nullable and default to null, so a value
 * that was never set stays distinct from an empty list or false. Only the submission and receipt
 * flags default to false.
 */
package com.fenrolor.mobile.features.result.commuter.model

import app.insurance.member.data.remote.payments.model.AccountSummary
import app.insurance.member.data.remote.payments.model.BenefitTransaction
import app.insurance.member.data.remote.payments.model.ClaimReceiptUpload
import app.insurance.member.data.remote.payments.model.ClaimsResponse
import app.insurance.member.data.remote.payments.model.PayMeBackResponse
import app.insurance.member.data.remote.payments.model.ProviderResult
import app.insurance.member.data.remote.payments.model.TransactionQuery
import app.insurance.member.data.remote.payments.model.TransitPlanSummary

/**
 * The two maps are mutable and keyed by an Int and by a String pair. Because data class copy() is
 * shallow, a copied state refers to the same map objects, so entries put through one instance show
 * up in every copy made from it.
 */
data class CommuterPayMeBackState(
    val commuterSummary: List<AccountSummary>? = null,
    val commuterAccountDetails: List<TransitPlanSummary>? = null,
    val commuterRecentTransactions: List<BenefitTransaction>? = null,
    val commuterEnabled: Boolean? = null,
    val payMeBackElectionHistoryMap: MutableMap<Int, PayMeBackResponse> = mutableMapOf(),
    val payMeBackElectionClaimsMap: MutableMap<Pair<String, String>, ClaimsResponse> = mutableMapOf(),
    val claimReceipt: ClaimReceiptUpload? = null,
    val selectedPlanTypeForPmb: String? = null,
    val selectedMonthForMonthlyDetails: DeductionClaimInfo? = null,

    val commuterSelectedClaim: TransactionQuery? = null,
    val isNavigationFromClaimsSummary: Boolean? = null,
    val benefitMonth: String? = null,
    val balanceAmount: Double? = null,
    val lastClaimAddedId: String? = null,
    val defaultProviderResponse: ProviderResult? = null,
    val hasClaimSuccessfullySubmitted: Boolean = false,
    val isReceiptAttached: Boolean = false
)
