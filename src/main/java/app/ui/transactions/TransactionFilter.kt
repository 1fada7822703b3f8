package app.ui.transactions

import com.app.mobile.feature.result.transactions.AccountTransaction
import com.app.mobile.feature.result.transactions.FilterOptions
import app.main.AccountTypes.TypeFilter
import app.format.DateFormatHelper
import app.ui.transactions.AccountActivityContract.SortType
import kotlin.math.abs
import runtime.strings.StringDecoder

/**
 * Utility provider for filtering and sorting lists of [AccountTransaction].
 *
 * Holds the stateless logic that checks transactions against a search query and [FilterOptions].
 */
object TransactionFilter {

    /**
     * Applies filtering criteria (search string & domain options) and enforces selected sort order
     * onto the raw list.
     */
    fun filterList(
        list: List<AccountTransaction>,
        sortType: SortType,
        searchQuery: String,
        filterOptions: FilterOptions?
    ): List<AccountTransaction> {
        // Filtering runs before sorting, so the sort only orders the items that survive and the
        // input list is never reordered or changed.
        val filtered = list.filter { item ->
            matchesItem(item, filterOptions, searchQuery)
        }
        // The when is exhaustive over SortType, so adding a new sort type fails to compile until
        // it gets a branch here.
        return when (sortType) {
            SortType.DATE_ASCENDING -> sortByDateAscending(filtered)
            SortType.DATE_DESCENDING -> sortByDateDescending(filtered)
            SortType.AMOUNT_ASCENDING -> sortByAmountAscending(filtered)
            SortType.AMOUNT_DESCENDING -> sortByAmountDescending(filtered)
            SortType.DESCRIPTION -> sortByDescription(filtered)
        }
    }

    /**
     * Determines if the provided [item] matches the `FilterOptions` and the active text `searchQuery`.
     */
    private fun matchesItem(
        item: AccountTransaction,
        filterOptions: FilterOptions?,
        searchQuery: String
    ): Boolean {
        // A null filterOptions and an empty searchQuery each mean "no restriction", so an item
        // must pass only the criteria that are actually set.
        val matchesFilter = filterOptions == null || matchesFilterOptions(item, filterOptions)
        val matchesSearch = searchQuery.isEmpty() || matchesSearchQuery(item, searchQuery)
        return matchesFilter && matchesSearch
    }

    /**
     * Evaluates whether an item aligns with the provided criteria (Type, Date Range, and Amount Range).
     */
    private fun matchesFilterOptions(item: AccountTransaction, options: FilterOptions): Boolean {
        // An empty selectedTypes list disables type filtering. The checks then run in order (type,
        // date, amount) and stop at the first failure.
        val matchesType = options.selectedTypes.isEmpty() || matchesTypeFilter(item.type, options.selectedTypes)
        if (!matchesType) return false
        val matchesDate = isWithinDateRange(options.fromDate, options.toDate, item.sortableDate)
        if (!matchesDate) return false
        val matchesAmount = isWithinAmountRange(options.fromAmount, options.toAmount, item.getSortableAmount())

        return matchesAmount
    }

    /**
     * Processes basic String-based inclusion checks against descriptions and amounts.
     */
    private fun matchesSearchQuery(item: AccountTransaction, query: String): Boolean {
        // A null amount never matches. The description check is case-insensitive, so "coffee"
        // matches "Coffee".
        return item.description.contains(query, ignoreCase = true) ||
                item.amount?.contains(query, ignoreCase = true) == true
    }

    /**
     * Performs a `contains` match between the transaction's [type] and the user's selected types.
     *
     * Extra exclusions apply when CARD is selected without CARD_REJECTED or without CARD_PENDING.
     *
     * @param type The transaction's type string.
     * @param selectedTypes The list of types to include.
     * @return `true` if the item should be included based on its type.
     */
    private fun matchesTypeFilter(type: String, selectedTypes: List<String>): Boolean {
        // All three flags depend only on selectedTypes, so the two exclusions below apply to every
        // item in the same way.
        val isCard = selectedTypes.contains(TypeFilter.CARD.value)
        val isRejectCard = selectedTypes.contains(TypeFilter.CARD_REJECTED.value)
        val isPendingCard = selectedTypes.contains(TypeFilter.CARD_PENDING.value)

        // CARD selected without CARD_REJECTED: exclude types containing this marker
        if (isCard && !isRejectCard && type.contains(StringDecoder.decode("YFHYk"))) {
            return false
        }

        // CARD selected without CARD_PENDING: exclude types containing this marker
        if (isCard && !isPendingCard && type.contains(StringDecoder.decode("YFHYQ"))) {
            return false
        }

        // Include when the type contains any of the selected types
        return selectedTypes.any { selectedType -> type.contains(selectedType) }
    }

    /**
     * Ensures the transaction's [itemSortableDate] falls within the optional start and end date limits.
     */
    private fun isWithinDateRange(
        fromDate: String,
        toDate: String,
        itemSortableDate: String
    ): Boolean {
        // Both bounds are turned into the same format as sortableDate, so the string comparisons
        // below follow date order only if that format sorts lexically.
        val format = StringDecoder.decode("YFHY8")
        val filterFromDate = DateFormatHelper.getDateWithFormat(fromDate, format)
        val filterToDate = DateFormatHelper.getDateWithFormat(toDate, format)

        // A bound that was set but could not be converted (empty result) rejects every item rather
        // than being ignored. Both bounds are inclusive.
        if (fromDate.isNotEmpty() && (filterFromDate.isEmpty() || itemSortableDate < filterFromDate)) return false
        if (toDate.isNotEmpty() && (filterToDate.isEmpty() || itemSortableDate > filterToDate)) return false
        return true
    }

    /**
     * Validates that the absolute value of [itemSortableAmount] lies within any user-imposed minimum or maximum values.
     */
    private fun isWithinAmountRange(
        fromAmount: String,
        toAmount: String,
        itemSortableAmount: Double
    ): Boolean {
        // The range applies to the magnitude, so amounts of -50.0 and 50.0 both fall within 10 to
        // 100. A non-numeric bound throws NumberFormatException.
        if (fromAmount.isNotEmpty() && abs(itemSortableAmount) < fromAmount.toDouble()) return false
        return toAmount.isEmpty() || !(abs(itemSortableAmount) > toAmount.toDouble())
    }

    private fun sortByDateAscending(list: List<AccountTransaction>): List<AccountTransaction> =
        list.sortedBy { it.sortableDate }

    private fun sortByDateDescending(list: List<AccountTransaction>): List<AccountTransaction> =
        list.sortedByDescending { it.sortableDate }

    /**
     * Here the signed value is used, unlike in the range filter, so debits sort before credits.
     */
    private fun sortByAmountAscending(list: List<AccountTransaction>): List<AccountTransaction> =
        list.sortedBy { it.getSortableAmount() }

    private fun sortByAmountDescending(list: List<AccountTransaction>): List<AccountTransaction> =
        list.sortedByDescending { it.getSortableAmount() }

    /**
     * This comparison is case-sensitive, so uppercase descriptions sort before lowercase ones.
     */
    private fun sortByDescription(list: List<AccountTransaction>): List<AccountTransaction> =
        list.sortedBy { it.description }
}
