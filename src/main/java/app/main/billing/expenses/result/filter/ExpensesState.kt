package app.main.billing.expenses.result.filter

import com.app.mobile.data.result.expense.model.ExpenseLinkArgs
import com.app.mobile.data.result.expense.model.ExpenseScreen
import com.app.data.remote.api.model.ClaimRequest

/**
 * Represents the state of Expenses Screen.
 *
 * @property memberExpenses Contains data about member expenses.
 * @property selectedExpenseId Holds currently selected expense ID on a expense list.
 * @property expenseFilterOptions Data related to the filtering options.
 * @property maxAmountExpenseFilter Util data used for rendering max available amount for filtering.
 * @property lastUserAddedExpenseId Holds value of last added expense for later use.
 * @property isReimburseMode Indicates whether the reimbursement mode is used.
 * @property selectedExpensesForPayment Holds IDs of expenses selected for payment.
 * @property selectExpensesFilterOptions Data related to the filtering options of select expenses screen.
 * @property isSelectMode Indicate mode of select expense screen.
 * @property isNavigationFromSelectScreen Indicates whether navigation came from the select expenses screen.
 * @property linkedPaymentsPreviousScreenInfo Indicate from where we came to the linked payments screen.
 * @property newSubmittedPaymentType Stores a newly created payment type that will be used to add a new linked account with this selected payment type.
 * @property isAddAccountFromExpenses Used to indicate that we started flow of adding a new account from an expense flow.
 * @property newExpenseValues Captured values of a new expense.
 * @property attachExpensesPreviousScreenInfo Indicate from where we came to the attach expenses screen.
 * @property isAttachNewExpenseToDocument Indicates whether a new expense is attached to the document.
 * @property isExpenseDetailsFromExpenses Indicate mode of expense details screen.
 * @property providerList contains list of provider available
 * @property newExpenseProvider Contains new expense provider.
 */
data class ExpensesState(
    val memberExpenses: ClaimRequest? = null,
    val selectedExpenseId: String? = null,
    val expenseFilterOptions: ExpensesFilterState = ExpensesFilterState(),
    val maxAmountExpenseFilter: Float? = null,
    var lastUserAddedExpenseId: String? = null,
    var isReimburseMode: Boolean? = null,
    var selectedExpensesForPayment: List<String>? = null,
    val selectExpensesFilterOptions: ExpensesFilterState = ExpensesFilterState(),
    var isSelectMode: Boolean? = false,
    var isNavigationFromSelectScreen: Boolean? = false,
    val linkedPaymentsPreviousScreenInfo: ExpenseLinkArgs = ExpenseLinkArgs(ExpenseScreen.EXPENSE_DETAILS),
    var newSubmittedPaymentType: PaymentType? = null,
    var isAddAccountFromExpenses: Boolean? = false,
    val newExpenseValues: ExpenseForm? = null,
    val attachExpensesPreviousScreenInfo: ExpenseLinkState? = null,
    val isAttachNewExpenseToDocument: Boolean = false,
    val isExpenseDetailsFromExpenses: Boolean = false,
    var providerList: List<String>? = null,
    var newExpenseProvider: PayeeAddress? = null,
)
