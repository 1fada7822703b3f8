package app.ui.accounts.list

import app.insurance.member.data.remote.payments.model.ClaimPayment
import app.insurance.member.data.remote.payments.model.PayMeBackElection
import app.ui.claims.details.ReimbursementModels
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo

/**
 * Maps pay-me-back claim records to the rows the claims screens show.
 */
object BenefitClaimMapper {

    fun mapMonthlyDetailsClaim(
        claim: ClaimPayment,
        displayDate: String,
        planType: String,
        transactionId: String,
    ) = ReimbursementModels.ClaimItem(
        claimDateTitle = displayDate,
        amountPaid = claim.amountPaid,
        amountRequested = claim.amountRequested,
        status = claim.status,
        type = claim.type,
        provider = claim.providerName,
        planType = planType,
        transactionId = transactionId,
        claimInstructionId = claim.claimInstructionId,
    )

    /**
     * One election month of the summary; the month and dates come already formatted, and the
     * server's month is kept as fullBenefitMonth for the month's claims request.
     */
    fun mapClaimSummaryMonthSummary(
        election: PayMeBackElection,
        benefitMonth: String,
        beginningClaimDate: String,
        claimByDate: String,
    ) = DeductionClaimInfo(
        deductionId = election.deductionId,
        fullBenefitMonth = election.benefitMonth,
        benefitMonth = benefitMonth,
        numberOfClaims = election.numberOfClaims,
        electionAmount = election.electionAmount,
        balanceAmount = election.balanceAmount,
        paidAmount = election.paidAmount,
        convertedToCreditAmount = election.convertedToCreditAmount,
        beginningClaimDate = beginningClaimDate,
        claimByDate = claimByDate,
        showAddClaimButton = election.showAddClaimButton,
        showClaimByDate = election.showClaimByDate,
        enableAddClaimButton = election.enableAddClaimButton,
        showClaimBeginningDate = election.showClaimBeginningDate,
        needReceiptCount = election.needReceiptCount,
        needReceiptLabel = election.needReceiptLabel,
        isBalanceAvailableAndClaimByDateNull = election.balanceAmount > 0 && election.claimByDate == null,
    )
}
