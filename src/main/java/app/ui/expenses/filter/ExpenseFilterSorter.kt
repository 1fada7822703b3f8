package app.ui.expenses.filter

import app.main.billing.expenses.result.filter.ExpensesFilterState
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.ui.screens.expenses.ExpenseModels
import app.ui.screens.expenses.ExpenseModels.ExpenseItem
import app.main.AccountTypes.AttachmentFilter
import app.format.DateFormatHelper as DateFormatter
import runtime.compare.ValueEquality
import runtime.strings.StringDecoder

/**
 * Stateless helpers for building the expense list that is shown, and the default bounds of its
 * date filter.
 */
object ExpenseFilterSorter {

    /**
     * Filters and sorts the list of expenses according to the provided filter options and sort type.
     *
     * @param expensesList The original list of expenses.
     * @param sortExpenseType The type of sorting to apply.
     * @param filterOptions The options to filter the expenses by.
     * @return A new list of filtered and sorted expenses.
     */
    fun filterList(
        expensesList: List<ExpenseItem>,
        sortExpenseType: ExpenseModels.SortOrder,
        filterOptions: ExpensesFilterState?,
    ): List<ExpenseItem> {
        // Filtering runs before sorting, so only the items that pass are sorted. A null filter
        // state keeps every item.
        val filteredList = expensesList.filter { passesFilter(it, filterOptions) }
        // Every sort returns a new list and leaves the input list unchanged. Kotlin's sortedBy is
        // stable, so items with equal keys keep their relative order.
        return when (sortExpenseType) {
            ExpenseModels.SortOrder.DATE_ASCENDING -> sortByDateFilterAscending(filteredList)
            ExpenseModels.SortOrder.DATE_DESCENDING -> sortByDateFilterDescending(filteredList)
            ExpenseModels.SortOrder.AMOUNT_ASCENDING -> sortByAmountAscending(filteredList)
            ExpenseModels.SortOrder.AMOUNT_DESCENDING -> sortByAmountDescending(filteredList)
            // This sort order places the highest expenseId first.
            ExpenseModels.SortOrder.EXPENSE_ID_NUMBER -> sortByExpenseIdDescending(filteredList)
            // Providers are compared as strings, so the ordering is case-sensitive.
            ExpenseModels.SortOrder.PROVIDER -> sortByProvider(filteredList)
        }
    }

    /**
     * Filters expenses by expense type, provider, status, patient, date, amount,
     *  and document attachments according to the provided filter options.
     *
     * @param it The expense item to check.
     * @param expenseFilterOptions The options to filter by.
     * @return True if the expense passes the filter, false otherwise.
     */
    private fun matchesFilters(
        it: ExpenseItem,
        expenseFilterOptions: ExpensesFilterState,
    ): Boolean {
        // Filter by expense type
        if (expenseFilterOptions.selectedExpensesTypes.isNotEmpty()
            && !it.expenseType.matchesSelectedType(expenseFilterOptions.selectedExpensesTypes)
        ) return false
        // Filter by provider type
        if (expenseFilterOptions.selectedProvider.isNotEmpty()
            && !it.provider.matchesSelectedType(expenseFilterOptions.selectedProvider)
        ) return false
        // Filter by expense status
        if (expenseFilterOptions.selectedStatus.isNotEmpty()
            && !it.expenseStatus.matchesSelectedType(expenseFilterOptions.selectedStatus)
        ) return false
        // Filter by patient name
        if (expenseFilterOptions.selectedPatientRecipient.isNotEmpty()
            && !it.patientName.matchesSelectedType(expenseFilterOptions.selectedPatientRecipient)
        ) return false
        // Filter by date range
        if (!it.expenseDateFilter.matchesDateRange(
                expenseFilterOptions.expensesFromDate,
                expenseFilterOptions.expensesToDate
            )
        ) return false
        // Filter by Amount range
        if (!it.expenseAmount.matchesAmountRange(
                expenseFilterOptions.expensesFromAmount,
                expenseFilterOptions.expensesToAmount
            )
        ) return false
        // Filter by documents attachments
        return expenseFilterOptions.selectedDocuments.isEmpty() ||
                it.hasDocuments.matchesDocumentsFilter(expenseFilterOptions.selectedDocuments)
    }

    /**
     * Determines if a given expense passes the provided filter criteria.
     *
     * @param it The expense item to be evaluated.
     * @param filterOptions The filter options to apply.
     * @return True if the expense passes the filter, false otherwise.
     */
    private fun passesFilter(it: ExpenseItem, filterOptions: ExpensesFilterState?) =
        filterOptions == null || matchesFilters(it, filterOptions)


    // True when this value is selected and contains at least one of the selected values.
    private fun String.matchesSelectedType(
        selectedExpenseTypes: List<String>
    ) =
        selectedExpenseTypes.contains(this) && !selectedExpenseTypes.none {
            // The value must appear exactly in the selection and must also contain at least one of
            // the selected values.
            this.contains(it)
        }


    // Compares this sortable date against the optional from/to bounds after formatting them.
    private fun String.matchesDateRange(
        expenseFromDate: String,
        expenseToDate: String
    ): Boolean {
        // The range bounds are put into the same format as expenseDateFilter, so that the compare
        // calls line up with that field.
        val dateFormat = StringDecoder.decode("YN10h")
        val formattedFromDate = DateFormatter.getDateWithFormat(
            date = expenseFromDate, format = dateFormat
        )
        val formattedToDate = DateFormatter.getDateWithFormat(
            date = expenseToDate, format = dateFormat
        )
        // An empty bound means there is no limit on that side. A bound that is non-empty but
        // formats to an empty string rejects every expense. Both bounds are inclusive, because
        // equal values compare as 0.
        return (expenseFromDate.isEmpty() || (formattedFromDate.isNotEmpty() && ValueEquality.compare(this, formattedFromDate) >= 0)) &&
                (expenseToDate.isEmpty() || (formattedToDate.isNotEmpty() && ValueEquality.compare(this, formattedToDate) <= 0))
    }

    // Checks this amount against the optional from/to bounds.
    private fun Double.matchesAmountRange(
        expenseFromAmount: String,
        expenseToAmount: String
    ): Boolean {
        return (expenseFromAmount.isEmpty() || !(this < expenseFromAmount.toDouble())) &&
                (expenseToAmount.isEmpty() || !(this > expenseToAmount.toDouble()))
    }

    private fun Boolean.matchesDocumentsFilter(
        selectedExpenseTypes: List<String>
    ): Boolean {
        // Selecting both the documents and the none options lets every expense through, whether or
        // not it has attachments.
        if (selectedExpenseTypes.contains(AttachmentFilter.DOCUMENTS.value)
            && selectedExpenseTypes.contains(AttachmentFilter.NONE.value)
        ) return true
        // With only the documents option selected, an expense without attachments is excluded.
        if (selectedExpenseTypes.contains(AttachmentFilter.DOCUMENTS.value)) {
            if (!this) return false
        }
        // With only the none option selected, an expense with attachments is excluded. With
        // neither option selected, the method returns true.
        if (selectedExpenseTypes.contains(AttachmentFilter.NONE.value)) {
            if (this) return false
        }
        return true
    }

    /**
     * Sorts the list of expenses by date filter in ascending order.
     *
     * @param expenseList The list of expenses to be sorted.
     * @return A new list of expenses sorted by date filter in ascending order.
     */
    private fun sortByDateFilterAscending(expenseList: List<ExpenseItem>) = expenseList.sortedBy {
        // The string value of expenseDateFilter is compared, so the order matches the order of the
        // date strings.
        it.expenseDateFilter
    }

    /**
     * Sorts the list of expenses by date in descending order.
     *
     * @param expenseList The list of expenses to be sorted.
     * @return A new list of expenses sorted based on their date filter values in descending order.
     */
    private fun sortByDateFilterDescending(expenseList: List<ExpenseItem>) = expenseList.sortedByDescending {
        it.expenseDateFilter
    }

    /**
     * Sorts the list of expenses by amount in ascending order.
     *
     * @param expenseList The list of expenses to be sorted.
     * @return A new list of expenses sorted by amount in ascending order.
     */
    private fun sortByAmountAscending(expenseList: List<ExpenseItem>) = expenseList.sortedBy {
        it.expenseAmount
    }

    /**
     * Sorts the list of expenses by amount in descending order.
     *
     * @param expenseList The list of expenses to be sorted.
     * @return A new list of expenses sorted in descending order based on the expense amount.
     */
    private fun sortByAmountDescending(expenseList: List<ExpenseItem>) = expenseList.sortedByDescending {
        it.expenseAmount
    }


    /**
     * Sorts the given list of expense items by their expense ID in descending order.
     *
     * @param expenseList The list of expense items to be sorted.
     * @return A new list of expense items sorted by their expense ID in descending order.
     */
    private fun sortByExpenseIdDescending(expenseList: List<ExpenseItem>): List<ExpenseItem> =
        expenseList.sortedByDescending { it.expenseId }


    /**
     * Sorts the given list of expense items by their provider in ascending order.
     *
     * @param expenseList The list of expense items to be sorted.
     * @return A new list of expense items sorted by their provider in ascending order.
     */
    private fun sortByProvider(expenseList: List<ExpenseItem>) =
        expenseList.sortedBy { it.provider }

    /**
     * Formats the earliest date from a list of expenses.
     *
     * @param expensesList The list of expenses to determine the earliest date from.
     * @param timeRepository The repository to fetch date-related details.
     * @return The formatted earliest date as a string, or today's date if the list is null or empty.
     */
    fun formatEarliestDate(
        expensesList: List<ExpenseItem>?,
        timeRepository: DateHelper,
    ): String {
        val dateFormat = StringDecoder.decode("YN1YZ")
        // Dates are compared as parsed local dates rather than raw strings. If several items share
        // the earliest date, minByOrNull keeps the first of them.
        val earliestItem = expensesList?.minByOrNull {
            timeRepository.getLocalDate(it.expenseDate, dateFormat)
        }
        // A null or empty list yields null here, so today's date is returned instead.
        return earliestItem?.let {
            timeRepository.getLocalDate(it.expenseDate, dateFormat).format(DateFormatter.formatter)
                .toString()
        } ?: timeRepository.getLocalDateOfToday().format(DateFormatter.formatter).toString()
    }

    /**
     * Formats the latest date from a list of expenses to a string representation.
     *
     * @param expensesList The list of expense items from which to determine the latest date.
     * @param timeRepository The time repository used to parse and format the expense dates.
     * @return A string representing the later of the latest date in the list and today's date.
     */
    fun formatLatestDate(
        expensesList: List<ExpenseItem>?,
        timeRepository: DateHelper,
    ): String {
        val dateFormat = StringDecoder.decode("YN10s")
        val latestDate = expensesList?.maxByOrNull {
            timeRepository.getLocalDate(it.expenseDate, dateFormat)
        }
        // The result is never earlier than today. If the latest expense is in the future, that
        // date is returned; otherwise, and also for a null or empty list, today's date is
        // returned.
        return maxOf(
            latestDate?.let { timeRepository.getLocalDate(it.expenseDate, dateFormat) }
                ?: timeRepository.getLocalDateOfToday(),
            timeRepository.getLocalDateOfToday()
        ).format(DateFormatter.formatter).toString()
    }

}
