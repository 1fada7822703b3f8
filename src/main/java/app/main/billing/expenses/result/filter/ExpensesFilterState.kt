/*
 * Holds the immutable settings of an expenses filter: offered chips paired with chosen ones for
 * types, recipients, providers, statuses and documents, plus text bounds and optional ranges for
 * dates and amounts. As a data class, copy() gives a changed instance and leaves the old one
 * intact.
 */
package app.main.billing.expenses.result.filter

import app.main.AccountTypes as BillingModels
import runtime.strings.StringDecoder

/**
 * Every string field defaults to the same StringDecoder.decode call, run anew for each
 * construction, while both ranges default to null and filtersApplied to false.
 */
data class ExpensesFilterState(
    val availableExpensesTypesChips: List<String> = emptyList(),
    val selectedExpensesTypes: List<String> = emptyList(),
    val expensesFromDate: String = StringDecoder.decode("Y0q0G"),
    val expensesToDate: String = StringDecoder.decode("Y0q0G"),
    val selectedDateRange: BillingModels.DateRange? = null,
    val availablePatientRecipientChips: List<String> = emptyList(),
    val selectedPatientRecipient: List<String> = emptyList(),
    val availableProviderChips: List<String> = emptyList(),
    val selectedProvider: List<String> = emptyList(),
    val expensesFromAmount: String = StringDecoder.decode("Y0q0G"),
    val expensesToAmount: String = StringDecoder.decode("Y0q0G"),
    val selectedAmountRange: BillingModels.AmountRange? = null,
    val availableStatusChips: List<String> = emptyList(),
    val selectedStatus: List<String> = emptyList(),
    val availableDocumentsChips: List<String> = emptyList(),
    val selectedDocuments: List<String> = emptyList(),
    val filtersApplied: Boolean = false,
    val customMinDateRange: String = StringDecoder.decode("Y0q0G"),
    val customMaxDateRange: String = StringDecoder.decode("Y0q0G")
)
