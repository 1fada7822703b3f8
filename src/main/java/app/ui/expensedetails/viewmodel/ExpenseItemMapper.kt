/*
 * Converts an InsuranceClaim from the remote API into the ExpenseDetails state for the expense
 * details screen, in one pass with nothing kept between calls. Missing text fields fall back to
 * one shared decoded placeholder, and missing amounts or lists fall back to 0.00 or empty, so the
 * screen gets values instead of null for those fields.
 */
package app.ui.expensedetails.viewmodel

import com.app.data.remote.api.model.InsuranceClaim
import app.main.AccountTypes
import app.format.DateFormatHelper
import app.expenses.ui.ExpenseItemMapper as ExpenseTypeMapper

import runtime.strings.StringDecoder

/**
 * Holds no fields, so each call depends only on the claim passed in and the helpers it calls.
 */
object ExpenseItemMapper {
    /**
     * The claim date is reformatted through DateFormatHelper with a decoded pattern. A private
     * claim gets one fixed decoded icon whatever its type, while any other claim has its
     * expenseType, even a null one, passed to ExpenseTypeMapper. needsDocumentationOrDenied is
     * true only when status equals the status string of NEEDS_DOCUMENTATION or of DENIED, and any
     * other status maps to false.
     */
    fun mapToExpenseItemUI(expenseDetailsDTO: InsuranceClaim): ExpenseDetailStates.ExpenseDetails {
        // A negative unpaid amount shows as 0.00, and paymentsMade is amount minus unpaidAmount,
        // e.g. 100.0 and 30.0 give 70.0.
        return ExpenseDetailStates.ExpenseDetails(
            expenseDate = DateFormatHelper.getDateWithFormat(expenseDetailsDTO.claimDate, StringDecoder.decode("YNXYb")),
            providerName = expenseDetailsDTO.providerName ?: StringDecoder.decode("YNXYU"),
            providerStreet1 = expenseDetailsDTO.providerStreet1 ?: StringDecoder.decode("YNXYU"),
            providerStreet2 = expenseDetailsDTO.providerStreet2 ?: StringDecoder.decode("YNXYU"),
            providerCity = expenseDetailsDTO.providerCity ?: StringDecoder.decode("YNXYU"),
            providerState = expenseDetailsDTO.providerState ?: StringDecoder.decode("YNXYU"),
            providerZip = expenseDetailsDTO.providerZip ?: StringDecoder.decode("YNXYU"),
            billTo = expenseDetailsDTO.payToName ?: StringDecoder.decode("YNXYU"),
            expenseAmount = expenseDetailsDTO.amount ?: 0.00,
            expenseId = expenseDetailsDTO.realClaimId ?: StringDecoder.decode("YNXYU"),
            expenseType = expenseDetailsDTO.expenseType ?: StringDecoder.decode("YNXYU"),
            expenseStatus = expenseDetailsDTO.status ?: StringDecoder.decode("YNXYU"),
            expenseTypeIcon = if (expenseDetailsDTO.isPrivate) StringDecoder.decode("YNXYA")
                else ExpenseTypeMapper.toExpenseTypeLabel(expenseDetailsDTO.expenseType),
            patientName = expenseDetailsDTO.patient ?: StringDecoder.decode("YNXYU"),
            unpaidAmount = expenseDetailsDTO.unpaidAmount?.takeIf { it > 0 } ?: 0.00,
            paymentsMade = (expenseDetailsDTO.amount ?: 0.00) - (expenseDetailsDTO.unpaidAmount ?: 0.00),
            insurancePaid = expenseDetailsDTO.insurancePaid ?: 0.00,
            linkedPayments = expenseDetailsDTO.linkedPayments ?: emptyList(),
            notes = expenseDetailsDTO.notes ?: StringDecoder.decode("YNXYU"),
            isPrivate = expenseDetailsDTO.isPrivate,
            needsDocumentationOrDenied = expenseDetailsDTO.status == AccountTypes.ClaimStatus2.NEEDS_DOCUMENTATION.status ||
                    expenseDetailsDTO.status == AccountTypes.ClaimStatus2.DENIED.status
        )
    }
}
