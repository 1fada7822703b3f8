/*
 * Turns expense claims, insurance claims and payee addresses into UI models, and replaces each
 * missing field with a decoded fallback string, 0.0 or false. Both mapToExpenseItemUI overloads
 * build an ExpenseItem. They send the category through toExpenseTypeLabel, except for a private
 * claim, which gets a fixed decoded label instead. The list overload also passes through the
 * caller's selection mode and marks a row SELECTED when its claim id is in the set from the
 * previous screen. No state is kept between calls, so they may happen in any order.
 */
package app.expenses.ui

import com.app.data.remote.api.model.ExpenseClaim
import com.app.data.remote.api.model.InsuranceClaim
import app.main.billing.expenses.result.filter.PayeeAddress
import app.ui.screens.expenses.ExpenseModels.ExpenseItem
import app.ui.screens.expenses.ExpenseModels.SelectionState.NOT_SELECTED
import app.ui.screens.expenses.ExpenseModels.SelectionState.SELECTED
import app.format.DateFormatHelper
import runtime.strings.StringDecoder

object ExpenseItemMapper {
    /**
     * Maps each claim to one row and keeps the list order; a null list gives an empty list, not
     * null. With the default empty set every row is NOT_SELECTED, and a claim whose realClaimId is
     * null is never found in the set. A null private flag counts as not private.
     */
    fun mapToExpenseItemUI(
        expensesList: List<ExpenseClaim>?, isSelectionMode: Boolean,
        previousScreenInfoList: Set<String> = setOf()
    ): List<ExpenseItem> {
        return expensesList?.map {
            // The claim date is formatted twice with two different decoded patterns, one for
            // expenseDate and one for expenseDateFilter. The trailing positional false fills the
            // last ExpenseItem parameter for every row.
            ExpenseItem(
                expenseId = it.realClaimId ?: StringDecoder.decode("YNLN1"),
                expenseDate = DateFormatHelper.getDateWithFormat(it.claimDate, StringDecoder.decode("YNLNL")),
                expenseDateFilter = DateFormatHelper.getDateWithFormat(it.claimDate, StringDecoder.decode("YNLNX")),
                hasDocuments = it.hasLinkedImages ?: false,
                provider = it.provider ?: StringDecoder.decode("YNLN1"),
                patientName = it.patientName ?: StringDecoder.decode("YNLN1"),
                expenseAmount = it.amount?.toDouble() ?: 0.0,
                expenseType = it.expenseType ?: StringDecoder.decode("YNLN1"),
                category =
                    if (it.private == true)
                        StringDecoder.decode("YNLN9")
                    else
                        toExpenseTypeLabel(it.expenseType),
                expenseStatus = it.status ?: StringDecoder.decode("YNLN1"),
                isSelectionMode = isSelectionMode,
                selectionType = if (previousScreenInfoList.contains(it.realClaimId))
                    SELECTED
                else
                    NOT_SELECTED,
                false,
            )
        } ?: emptyList()
    }

    /**
     * Builds one row from an InsuranceClaim. Whatever the claim holds, selection mode is off, the
     * row is NOT_SELECTED and hasDocuments is false. Its text fallbacks use a different decoded
     * string from the list overload, and isPrivate is a plain Boolean, so it needs no null check.
     */
    fun mapToExpenseItemUI(expenseDetailsDTO: InsuranceClaim): ExpenseItem {
        return ExpenseItem(
            expenseId = expenseDetailsDTO.realClaimId ?: StringDecoder.decode("YNLNb"),
            expenseDate = DateFormatHelper.getDateWithFormat(expenseDetailsDTO.claimDate, StringDecoder.decode("YNLNx")),
            expenseDateFilter = DateFormatHelper.getDateWithFormat(expenseDetailsDTO.claimDate, StringDecoder.decode("YNLNO")),
            hasDocuments = false,
            provider = expenseDetailsDTO.providerName ?: StringDecoder.decode("YNLNb"),
            patientName = expenseDetailsDTO.patient ?: StringDecoder.decode("YNLNb"),
            expenseAmount = expenseDetailsDTO.amount ?: 0.0,
            expenseType = expenseDetailsDTO.expenseType ?: StringDecoder.decode("YNLNb"),
            category = if (expenseDetailsDTO.isPrivate)
                StringDecoder.decode("YNLNU")
            else toExpenseTypeLabel(expenseDetailsDTO.expenseType),
            expenseStatus = expenseDetailsDTO.status ?: StringDecoder.decode("YNLNb"),
            isSelectionMode = false,
            selectionType = NOT_SELECTED,
            false
        )
    }

    /**
     * Trims the raw type and compares it, ignoring case, with twelve decoded codes in order; the
     * first match picks its label. A null type matches none of them and gets the default label,
     * like any unknown value. For example, a code with spaces around it and different letter case
     * still matches once trimmed.
     */
    fun toExpenseTypeLabel(expenseType: String?): String {
        val normalizedExpenseType = expenseType?.trim()

        return when {
            normalizedExpenseType.equals(StringDecoder.decode("YNL5s"), ignoreCase = true) -> StringDecoder.decode("YNL5t")
            normalizedExpenseType.equals(StringDecoder.decode("YNLNZ"), ignoreCase = true) -> StringDecoder.decode("YNLN0")
            normalizedExpenseType.equals(StringDecoder.decode("YNLNY"), ignoreCase = true) -> StringDecoder.decode("YNLNo")
            normalizedExpenseType.equals(StringDecoder.decode("YNLN6"), ignoreCase = true) -> StringDecoder.decode("YNLNF")
            normalizedExpenseType.equals(StringDecoder.decode("YNLN5"), ignoreCase = true) -> StringDecoder.decode("YNLNN")
            normalizedExpenseType.equals(StringDecoder.decode("YNLNM"), ignoreCase = true) -> StringDecoder.decode("YNLNm")
            normalizedExpenseType.equals(StringDecoder.decode("YNLNV"), ignoreCase = true) -> StringDecoder.decode("YNLNi")
            normalizedExpenseType.equals(StringDecoder.decode("YNLNu"), ignoreCase = true) -> StringDecoder.decode("YNLNB")
            normalizedExpenseType.equals(StringDecoder.decode("YNLNn"), ignoreCase = true) -> StringDecoder.decode("YNLNp")
            normalizedExpenseType.equals(StringDecoder.decode("YNLNP"), ignoreCase = true) -> StringDecoder.decode("YNLNy")
            normalizedExpenseType.equals(StringDecoder.decode("YNLN8"), ignoreCase = true) -> StringDecoder.decode("YNLNk")
            normalizedExpenseType.equals(StringDecoder.decode("YNLNQ"), ignoreCase = true) -> StringDecoder.decode("YNLN7")
            else -> StringDecoder.decode("YNLNr")
        }
    }

    /**
     * A null payee, or any null field, falls back to one shared decoded string, and every result
     * has isEdited set to true.
     */
    fun mapToProviderItemUi(newExpenseProvider: PayeeAddress?): MailingAddress {
        return MailingAddress(
            name = newExpenseProvider?.name ?: StringDecoder.decode("YNLNf"),
            street1 = newExpenseProvider?.street1 ?: StringDecoder.decode("YNLNf"),
            street2 = newExpenseProvider?.street2 ?: StringDecoder.decode("YNLNf"),
            city = newExpenseProvider?.city ?: StringDecoder.decode("YNLNf"),
            state = newExpenseProvider?.state ?: StringDecoder.decode("YNLNf"),
            zipCode = newExpenseProvider?.zipCode ?: StringDecoder.decode("YNLNf"),
            accountNumber = newExpenseProvider?.accountNumber ?: StringDecoder.decode("YNLNf"),
            isEdited = true,
        )
    }
}
