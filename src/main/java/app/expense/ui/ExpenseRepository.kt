package app.expense.ui

import com.app.data.remote.api.model.ClaimRequest
import com.app.data.remote.api.model.ExpenseRecord
import com.app.data.remote.api.model.InsuranceClaim
import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.main.billing.expenses.result.filter.ExpenseForm
import app.main.billing.expenses.result.filter.ExpenseLinkState
import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.main.billing.expenses.result.filter.PayeeAddress
import app.main.billing.expenses.result.filter.PaymentType
import com.app.mobile.data.result.expense.model.ExpenseLinkArgs

interface ExpenseRepository {

    fun getIsExpenseDetailsFromExpenses(): Boolean

    fun setIsExpenseDetailsFromExpenses(isFromExpenses: Boolean)

    suspend fun getMemberExpenses(shouldForceRefreshExpenses: Boolean = false): ApiResult<ClaimRequest>

    /**
     * Fetches the details of the expenses.
     */
    suspend fun getExpensesDetails(): ApiResult<List<InsuranceClaim>>

    suspend fun getExpenseDetailsWithId(id: String): ApiResult<InsuranceClaim>

    fun getNavigationFromSelectMode(): Boolean

    fun setNavigationFromSelectMode(isNavigationFromSelectScreen: Boolean)

    fun getDateOfToday(format: String): String

    /**
     * Returns the id of the expense most recently added by the user.
     */
    fun getLastUserAddedExpenseId(): String?

    /**
     * Resets the lastUserAddedExpenseId value.
     */
    fun resetLastUserAddedExpenseId()

    /**
     * Sets the expense max amount.
     */
    fun setExpenseMaxAmount(amount: Float)

    /**
     * Returns the expense max amount.
     */
    fun getExpenseMaxAmount(): Float?

    /**
     * Clears the expense max amount.
     */
    fun clearExpenseMaxAmount()

    suspend fun updateExpenseStatus(expenseId: String, isReOpened: Boolean): ApiResult<InsuranceClaim>

    /**
     * Adds a new expense.
     * @param newExpense the request body for the new expense
     */
    suspend fun addNewExpense(newExpense: ExpenseRecord): ApiResult<InsuranceClaim>

    /**
     * Sets the new expense values.
     * @see ExpenseForm
     */
    fun setNewExpenseValues(values: ExpenseForm)

    /**
     * Returns the new expense values.
     * @see ExpenseForm
     */
    fun getNewExpenseValues(): ExpenseForm?

    /**
     * Clears the new expense values.
     */
    fun clearNewExpenseValues()

    /**
     * Updates the new expense values with newly added document ids.
     * Replaces or extends the attached document ids depending on [replaceList].
     */
    fun updateNewExpenseValuesWithNewDocumentIds(ids: List<Int>, replaceList: Boolean)

    fun isSelectionMode(): Boolean
    fun setSelectionMode(isSelectionMode: Boolean)

    fun isAttachNewExpenseToDocument(): Boolean
    fun setAttachNewExpenseToDocument(isAttachNewExpenseToDocument: Boolean)

    fun setExpenseFilterOptions(filters: ExpensesFilterState)

    fun isReimburseMode(): Boolean
    fun setReimburseMode(isReimburseMode: Boolean)

    fun getExpenseFilterOptions(): ExpensesFilterState

    fun getSelectExpensesFilterOptions(): ExpensesFilterState

    fun setSelectExpensesFilterOptions(filters: ExpensesFilterState)

    suspend fun getSelectedExpense(): ApiResult<InsuranceClaim>

    /**
     * Function used to update the selected expense id.
     */
    fun setSelectedExpenseId(expenseId: String)

    fun isAddAccountFromExpenses(): Boolean
    fun setAddAccountFromExpenses(isAddAccountFromExpenses: Boolean)

    fun clearPayments()

    fun getSubmittedPaymentType(): PaymentType?

    fun setSubmittedPaymentType(submittedPaymentType: PaymentType?)

    fun clearMemberExpenses()

    fun setAttachExpensesPreviousScreenInfo(info: ExpenseLinkState?)

    fun getAttachExpensesPreviousScreenInfo(): ExpenseLinkState?

    fun clearAttachExpensesPreviousScreenInfo()

    fun getProvidersList(): List<String>?

    fun setProvidersList(providers: List<String>?)

    fun getLinkPaymentsPreviousScreenInfo(): ExpenseLinkArgs?

    fun setLinkPaymentsPreviousScreenInfo(info: ExpenseLinkArgs)

    fun clearLinkPaymentsPreviousScreenInfo()

    suspend fun getPaymentsForLinking(): ApiResult<List<PaymentRecord>>

    fun getSelectedExpensesForPayment(): List<String>

    fun setSelectedExpensesForPayment(selectedExpenses: List<String>)

    suspend fun getPayment(paymentId: String) : ApiResult<PaymentRecord>

    suspend fun submitPayment(items: List<PaymentRecord>): ApiResult<Unit>

    suspend fun linkPaymentsToExpense(payments: List<PaymentRecord>): ApiResult<Boolean>

    suspend fun unlinkPaymentFromExpense(
        payment: PaymentRecord,
        expenseId: String? = null
    ): ApiResult<Unit>

    fun getNewExpenseProvider(): PayeeAddress?

    fun setNewExpenseProvider(newExpenseProvider: PayeeAddress?)
    
}
