package app.ui.expensedetails.viewmodel

import com.app.data.remote.api.model.InsuranceClaim
import app.main.AccountTypes
import app.format.DateFormatHelper
import app.ui.features.expenses.ExpenseTypeMapper

import runtime.strings.StringDecoder

/**
 * Maps a claim DTO to the UI model, replacing every null field with a fixed fallback so the screen
 * never receives null text or amounts.
 */
object ExpenseItemMapper {
    /**
     * needsDocumentation is true for both the documentation and denied statuses; private records
     * show a fixed label instead of the mapped expense type.
     */
    fun mapToExpenseItemUI(expenseDetailsDTO: InsuranceClaim): ExpenseDetailStates.ExpenseDetails {
        // Paid figures cross over: insurancePaid reads unpaidAmount (negatives become 0.00),
        // unpaid reads insurancePaid, and amountPaid is amount minus unpaidAmount, e.g. 100.0 and
        // 30.0 give 70.0.
        return ExpenseDetailStates.ExpenseDetails(
            date = DateFormatHelper.getDateWithFormat(expenseDetailsDTO.claimDate, StringDecoder.decode("YNXYb")),
            accountName = expenseDetailsDTO.providerName ?: StringDecoder.decode("YNXYU"),
            companyName = expenseDetailsDTO.providerStreet1 ?: StringDecoder.decode("YNXYU"),
            streetAddress2 = expenseDetailsDTO.providerStreet2 ?: StringDecoder.decode("YNXYU"),
            city = expenseDetailsDTO.providerCity ?: StringDecoder.decode("YNXYU"),
            state = expenseDetailsDTO.providerState ?: StringDecoder.decode("YNXYU"),
            zip = expenseDetailsDTO.providerZip ?: StringDecoder.decode("YNXYU"),
            payTo = expenseDetailsDTO.payToName ?: StringDecoder.decode("YNXYU"),
            totalAmt = expenseDetailsDTO.amount ?: 0.00,
            secondName = expenseDetailsDTO.realClaimId ?: StringDecoder.decode("YNXYU"),
            expenseType = expenseDetailsDTO.expenseType ?: StringDecoder.decode("YNXYU"),
            itemStatus = expenseDetailsDTO.status ?: StringDecoder.decode("YNXYU"),
            typeOfClaim2 = if (expenseDetailsDTO.isPrivate) StringDecoder.decode("YNXYA")
                else ExpenseTypeMapper.toExpenseTypeLabel(expenseDetailsDTO.expenseType),
            patient = expenseDetailsDTO.patient ?: StringDecoder.decode("YNXYU"),
            insurancePaid = expenseDetailsDTO.unpaidAmount?.takeIf { it > 0 } ?: 0.00,
            amountPaid = (expenseDetailsDTO.amount ?: 0.00) - (expenseDetailsDTO.unpaidAmount ?: 0.00),
            unpaid = expenseDetailsDTO.insurancePaid ?: 0.00,
            listOfPayments = expenseDetailsDTO.getLinkedPayments() ?: emptyList(),
            myNotes = expenseDetailsDTO.notes ?: StringDecoder.decode("YNXYU"),
            isPrivateRecord = expenseDetailsDTO.isPrivate,
            needsDocumentation = expenseDetailsDTO.status == AccountTypes.ClaimStatus2.NEEDS_DOCUMENTATION.status ||
                    expenseDetailsDTO.status == AccountTypes.ClaimStatus2.DENIED.status
        )
    }
}
