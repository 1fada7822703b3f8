/*
 * Carries out ExpenseRepository by passing each call to the expenses service and keeping an
 * ExpensesStore in step with the results. Reads of member expenses come from the store while it
 * holds a list. A successful add, payment submission or status update clears that list, so the
 * next read fetches it again. Each store change reads the whole ExpensesState, copies it with the
 * changed fields and saves it back, so the other fields are kept. Failed results are returned
 * unchanged and leave the store as it was.
 */
package expenses.repository

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import app.main.billing.expenses.result.filter.ExpensesState
import com.app.data.remote.api.model.ClaimRequest
import com.app.data.remote.api.model.ClaimStatus
import com.app.data.remote.api.model.ExpenseRecord
import com.app.data.remote.api.model.InsuranceClaim
import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord
import com.app.mobile.repository.expenses.ExpenseRepository as ExpensesService
import app.state.expenses.ExpensesStore

class ExpenseRepositoryImpl(private val expensesService: ExpensesService,
                            private val expensesMemoryStorage: ExpensesStore
) : ExpenseRepository
{
    override suspend fun addNewExpense(newExpenseDTO: ExpenseRecord): ConfirmResult<InsuranceClaim>
    {
        val response = expensesService.addNewExpense(newExpenseDTO)
        if(response is ConfirmResult.Success) {
            // Drop the cached member expenses so the next read fetches them again
            val expenseId = response.data.realClaimId
            val currentExpenses = expensesMemoryStorage.get()
            // Besides clearing the list, this records the new claim's realClaimId as
            // lastUserAddedExpenseId.
            currentExpenses.copy(memberExpenses = null, lastUserAddedExpenseId = expenseId)
                .also { expensesMemoryStorage.save(it) }
        }
        return response
    }


    override fun clear() {
        expensesMemoryStorage.clear()
    }


    override suspend fun getExpensesDetails(expensesId: List<String>): ConfirmResult<List<InsuranceClaim>> {
        return expensesService.getExpensesDetails(expensesId)
    }

    // With a cached list and the flag false, the list is wrapped in a new Success and the service
    // is not called. With the flag true, or with no list yet, getExpenses is called and only a
    // Success is saved to the store.
    override suspend fun getMemberExpenses(shouldForceRefreshExpenses: Boolean): ConfirmResult<ClaimRequest> {
        val currentExpenses = expensesMemoryStorage.get()

        // Use the expenses cached in memory unless a refresh is forced
        if (!shouldForceRefreshExpenses && currentExpenses.memberExpenses != null) {
            return ConfirmResult.Success(currentExpenses.memberExpenses)
        }

        // Otherwise, fetch from the service
        val response = expensesService.getExpenses()
        if (response is ConfirmResult.Success) {
            currentExpenses.copy(memberExpenses = response.data)
                .also { expensesMemoryStorage.save(it) }
        }
        return response
    }

    override suspend fun getExpenseById(selectedExpenseId: String): ConfirmResult<InsuranceClaim> {
        return expensesService.getExpenseById(selectedExpenseId)
    }

    // Reads the store on each access, so it reflects saves made through any method of this class.
    override val expenseData: ExpensesState
        get() = expensesMemoryStorage.get()

    // Replaces the whole held state, including any cached member expenses.
    override fun saveExpenseData(expensesDataWrapper: ExpensesState) {
        expensesMemoryStorage.save(expensesDataWrapper)
    }

    override suspend fun submitPayment(items: List<PaymentRecord>, memberId: String): ConfirmResult<Unit> {
        val response = expensesService.submitPayment(items, memberId)
        if(response is ConfirmResult.Success) {
            // Drop the cached member expenses so the next read fetches them again
            val currentExpenses = expensesMemoryStorage.get()
            currentExpenses.copy(memberExpenses = null)
                .also { expensesMemoryStorage.save(it) }
        }
        return response
    }

    override suspend fun updateExpenseStatus(updateExpense: ClaimStatus): ConfirmResult<InsuranceClaim> {
        val response = expensesService.updateExpense(updateExpense)
        if(response is ConfirmResult.Success) {
            // Drop the cached member expenses so the next read fetches them again
            val currentExpenses = expensesMemoryStorage.get()
            currentExpenses.copy(memberExpenses = null)
                .also { expensesMemoryStorage.save(it) }
        }
        // Returns the service result whether it succeeded or failed. Only a Success changes the
        // store.
        return response
    }
}
