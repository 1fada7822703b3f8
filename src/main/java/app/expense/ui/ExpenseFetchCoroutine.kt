package app.expense.ui

import com.app.data.remote.api.model.InsuranceClaim
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that fetches a single expense by id.
 * On success the expense is added to [expenses], otherwise the failure is stored in [error].
 */
class ExpenseFetchCoroutine(
    private val repository: ExpensesInteractorImpl,
    private val expenseId: String,
    private val expenses: MutableList<InsuranceClaim>,
    private val error: AtomicReference<ApiResult.ApiError?>
) : suspend (CoroutineScope) -> Any {

    override suspend fun invoke(scope: CoroutineScope): Any {
        val expenseResponse = repository.expensesRepository.getExpenseById(expenseId)
        return if (expenseResponse.isSuccess) {
            expenses.add(expenseResponse.dataOrNull!!)
        } else {
            error.set(expenseResponse.errorOrNull!!)
            Unit
        }
    }
}
