package app.ui.accounts.list

import app.insurance.member.data.remote.payments.model.ClaimPayment
import app.ui.claims.details.ReimbursementModels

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
}
