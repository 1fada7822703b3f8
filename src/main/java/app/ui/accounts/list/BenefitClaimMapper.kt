/*
 * Turns pay-me-back claim records from the remote payment models into the UI models of the claims
 * screens. Each function is a single mapping call with no shared state. Dates and month labels
 * arrive already formatted from the caller, so no formatting happens here. The two claim-details
 * mappings turn null server fields into an empty string or 0.0. The reimbursement mapping takes an
 * optional DeductionClaimInfo, the type the month-summary mapping returns, and reads that month's
 * balance from it.
 */
package app.ui.accounts.list

import app.expenses.ui.PaymentItemMapper
import app.insurance.member.data.remote.payments.model.ClaimPayment
import app.insurance.member.data.remote.payments.model.ClaimResult
import app.ui.claim.detail.ReimbursementUiModels
import app.insurance.member.data.remote.payments.model.PayMeBackElection
import app.ui.claims.details.ReimbursementModels
import app.ui.loading.fullscreen.ReimbursementScreenContract
import com.app.data.remote.api.model.Payment
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo

/**
 * Maps pay-me-back claim records to the rows the claims screens show.
 */
object BenefitClaimMapper {

    /**
     * Copies one ClaimPayment's fields into a month's claim row unchanged, with no null fallbacks.
     * The display date, plan type and transaction id come from the caller, not the claim.
     */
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

    /**
     * One claim's details with its dates already formatted; the claim's payments become the
     * linked-payment rows.
     */
    fun mapClaimDetails(
        claim: ClaimResult,
        benefitMonth: String,
        dateReceived: String,
        dateProcessed: String,
        serviceDate: String,
    ) = ReimbursementUiModels.ClaimDetails(
        claimsDate = serviceDate,
        provider = claim.provider.orEmpty(),
        claimsAmount = claim.amountRequested ?: 0.0,
        claimFormId = claim.claimFormId.orEmpty(),
        claimInstructionId = claim.claimInstructionId.orEmpty(),
        imageReferenceNumber = claim.imageReferenceNumber.orEmpty(),
        claimsReference = claim.reference.orEmpty(),
        expenseType = claim.benefitType.orEmpty(),
        claimStatus = claim.status.orEmpty(),
        claimType = claim.type.orEmpty(),
        benefitMonth = benefitMonth,
        amountPaid = claim.payments.orEmpty().sumOf { it.amount },
        claimDateCreated = dateReceived,
        claimDateProcessed = dateProcessed,
        linkedPayments = claim.payments.orEmpty().map {
            // Each payment is rebuilt as a Payment from its check number, its amount as text and
            // its date, and the check number (empty when null) goes as the second argument.
            // amountPaid above sums the same list, so payments of 20.0 and 15.5 give 35.5 and two
            // rows, while a null list gives 0.0 and no rows.
            PaymentItemMapper.mapToPaymentItemUI(Payment(it.checkNumber, it.amount.toString(), it.date), it.checkNumber.orEmpty())
        },
    )

    /**
     * The claim being submitted for its election month: the month's balance before and after
     * the claim, the benefit month in its two display forms (month and year) and the service
     * date.
     */
    fun mapReimburseClaimDetails(
        claim: ClaimResult,
        month: DeductionClaimInfo?,
        benefitMonth: String,
        benefitMonthShort: String,
        serviceDate: String,
    ) = ReimbursementScreenContract.ClaimDetails(
        claimDate = serviceDate,
        claimFormId = claim.claimFormId.orEmpty(),
        claimInstructionId = claim.claimInstructionId.orEmpty(),
        benefitType = claim.benefitType.orEmpty(),
        provider = claim.provider.orEmpty(),
        claimAmount = claim.amountRequested ?: 0.0,
        benefitMonth = benefitMonth,
        benefitYear = benefitMonthShort,
        availableBalance = month?.balanceAmount ?: 0.0,
        afterThisReimbursement = (month?.balanceAmount ?: 0.0) - (claim.amountRequested ?: 0.0),
    )
}
