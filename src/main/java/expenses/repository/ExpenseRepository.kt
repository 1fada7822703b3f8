/*
 * Declares the expense operations the rest of the app uses. Suspend calls each return a
 * ConfirmResult. The expenseData property, saveExpenseData and clear work synchronously, to read,
 * replace and wipe a held ExpensesState.
 */
package expenses.repository

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import app.main.billing.expenses.result.filter.ExpensesState
import com.app.data.remote.api.model.ClaimRequest
import com.app.data.remote.api.model.ClaimStatus
import com.app.data.remote.api.model.ExpenseRecord
import com.app.data.remote.api.model.InsuranceClaim
import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord

interface ExpenseRepository {
    suspend fun submitPayment(items: List<PaymentRecord>, memberId: String): ConfirmResult<Unit>
    suspend fun addNewExpense(newExpenseDTO: ExpenseRecord): ConfirmResult<InsuranceClaim>
    suspend fun updateExpenseStatus(updateExpense: ClaimStatus): ConfirmResult<InsuranceClaim>
    suspend fun getExpensesDetails(expensesId: List<String>): ConfirmResult<List<InsuranceClaim>>
    /**
     * Callers that leave out the flag get false, which lets an implementation answer from state it
     * already holds instead of fetching again.
     */
    suspend fun getMemberExpenses(shouldForceRefreshExpenses: Boolean = false): ConfirmResult<ClaimRequest>
    suspend fun getExpenseById(selectedExpenseId: String): ConfirmResult<InsuranceClaim>
    val expenseData: ExpensesState
    fun saveExpenseData(expensesDataWrapper: ExpensesState)
    fun clear()
}
