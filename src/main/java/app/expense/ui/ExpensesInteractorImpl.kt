/*
 * Implements the expenses interactor by passing network calls to the expense, payment and profile
 * repositories and by keeping cross-screen state in the expense data object held by the expense
 * repository. Setters read that object, change one field (through a data-class copy or, for a few
 * flags and the payment selection list, by assigning on the read instance) and hand the result to
 * saveExpenseData. Getters read fields straight from it, mapping null flags to false and a null
 * selection list to empty. The id stored by setSelectedExpenseId feeds getSelectedExpense,
 * linkPaymentsToExpense and unlinkPaymentFromExpense, and the list from
 * setSelectedExpensesForPayment feeds getExpensesDetails, so each setter must run before its
 * readers.
 */
package app.expense.ui

import com.app.data.remote.api.model.ClaimRequest
import com.app.data.remote.api.model.ClaimStatus
import com.app.data.remote.api.model.InsuranceClaim as ExpenseRecord
import com.app.data.remote.api.model.ExpenseRecord as NewExpenseRequest
import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.main.billing.expenses.result.filter.ExpenseForm
import app.main.billing.expenses.result.filter.ExpenseLinkState
import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.main.billing.expenses.result.filter.PayeeAddress
import app.main.billing.expenses.result.filter.PaymentType
import com.app.mobile.data.result.expense.model.ExpenseLinkArgs
import com.app.mobile.data.result.expense.model.ExpenseScreen
import app.account.repository.MemberProfileRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import expenses.repository.ExpenseRepository as ExpensesRepository
import app.expense.ui.ExpenseRepository as ExpensesInteractor
import ixvora.n739h8.nZDmA2.hFsRY6.payment.PaymentRepository
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import runtime.strings.StringDecoder

/**
 * expensesRepository is internal rather than private, so other code in the same module can reach
 * it; the other three repositories are only used through the methods below.
 */
class ExpensesInteractorImpl(
    internal val expensesRepository: ExpensesRepository,
    private val paymentRepository: PaymentRepository,
    private val profileRepository: MemberProfileRepository,
    private val timeRepository: DateHelper
) : ExpensesInteractor {

    override suspend fun addNewExpense(newExpense: NewExpenseRequest): ApiResult<ExpenseRecord> {
        return expensesRepository.addNewExpense(newExpense)
    }

    /**
     * Reads the current expense data and saves a copy in which only the attach-expenses origin is
     * nulled, so every other stored field survives the clear.
     */
    override fun clearAttachExpensesPreviousScreenInfo() {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(attachExpensesPreviousScreenInfo = null))
    }

    override fun clearExpenseMaxAmount() {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(maxAmountExpenseFilter = null))
    }

    /**
     * Unlike the other clear methods, this does not null the field: it resets it to
     * ExpenseLinkArgs for EXPENSE_DETAILS, so getLinkPaymentsPreviousScreenInfo still returns a
     * value after a clear.
     */
    override fun clearLinkPaymentsPreviousScreenInfo() {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(
            tempExpenseData.copy(
                linkedPaymentsPreviousScreenInfo = ExpenseLinkArgs(ExpenseScreen.EXPENSE_DETAILS)
            )
        )
    }

    override fun clearMemberExpenses() {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(memberExpenses = null))
    }

    override fun clearNewExpenseValues() {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(newExpenseValues = null))
    }

    /**
     * Payments live in the payment repository, so this leaves the expense data object untouched.
     */
    override fun clearPayments() {
        paymentRepository.clear()
    }

    /**
     * The format string is passed through unchanged, and a null from the date helper becomes an
     * empty string, so callers never receive null.
     */
    override fun getDateOfToday(format: String): String {
        return timeRepository.getDateOfToday(format).orEmpty()
    }

    override suspend fun getExpenseDetailsWithId(id: String): ApiResult<ExpenseRecord> {
        return expensesRepository.getExpenseById(id)
    }

    override fun getExpenseFilterOptions(): ExpensesFilterState {
        return expensesRepository.expenseData.expenseFilterOptions
    }

    /**
     * Null means no limit is set, either because setExpenseMaxAmount was never called or because
     * clearExpenseMaxAmount ran since.
     */
    override fun getExpenseMaxAmount(): Float? {
        return expensesRepository.expenseData.maxAmountExpenseFilter
    }

    override fun getIsExpenseDetailsFromExpenses(): Boolean {
        return expensesRepository.expenseData.isExpenseDetailsFromExpenses
    }

    override fun getLastUserAddedExpenseId(): String? {
        return expensesRepository.expenseData.lastUserAddedExpenseId
    }

    override fun getLinkPaymentsPreviousScreenInfo(): ExpenseLinkArgs? {
        return expensesRepository.expenseData.linkedPaymentsPreviousScreenInfo
    }

    override suspend fun getMemberExpenses(shouldForceRefreshExpenses: Boolean): ApiResult<ClaimRequest> {
        return expensesRepository.getMemberExpenses(shouldForceRefreshExpenses)
    }

    /**
     * The stored flag is nullable; comparing with true turns both null and false into false.
     */
    override fun getNavigationFromSelectMode(): Boolean {
        return expensesRepository.expenseData.isNavigationFromSelectScreen == true
    }

    override fun getNewExpenseProvider(): PayeeAddress? {
        return expensesRepository.expenseData.newExpenseProvider
    }

    override suspend fun getPayment(paymentId: String): ApiResult<PaymentRecord> {
        return paymentRepository.getPayment(paymentId)
    }

    override fun getProvidersList(): List<String>? {
        return expensesRepository.expenseData.providerList
    }

    override fun getSelectExpensesFilterOptions(): ExpensesFilterState {
        return expensesRepository.expenseData.selectExpensesFilterOptions
    }

    /**
     * Uses the id saved by setSelectedExpenseId; when none was saved, a fixed decoded id is sent
     * to getExpenseById instead, so the request is made either way.
     */
    override suspend fun getSelectedExpense(): ApiResult<ExpenseRecord> {
        return (expensesRepository.expenseData.selectedExpenseId ?: StringDecoder.decode("0tV")).let {
            expensesRepository.getExpenseById(it)
        }
    }

    /**
     * A null selection becomes an empty list, which lets getExpensesDetails run with nothing
     * selected and return an empty success.
     */
    override fun getSelectedExpensesForPayment(): List<String> {
        return expensesRepository.expenseData.selectedExpensesForPayment.orEmpty()
    }

    /**
     * Null, meaning never set, reads as false, as in the other mode checks below.
     */
    override fun isAddAccountFromExpenses(): Boolean {
        return expensesRepository.expenseData.isAddAccountFromExpenses == true
    }

    override fun isAttachNewExpenseToDocument(): Boolean {
        return expensesRepository.expenseData.isAttachNewExpenseToDocument
    }

    override fun isReimburseMode(): Boolean {
        return expensesRepository.expenseData.isReimburseMode == true
    }

    override fun isSelectionMode(): Boolean {
        return expensesRepository.expenseData.isSelectMode == true
    }

    override fun getNewExpenseValues(): ExpenseForm? {
        return expensesRepository.expenseData.newExpenseValues
    }

    override fun setExpenseFilterOptions(filters: ExpensesFilterState) {
        val tempExpenseData = expensesRepository.expenseData
        expensesRepository.saveExpenseData(tempExpenseData.copy(expenseFilterOptions = filters))
    }

    /**
     * Stored as given, with no range check; a later clearExpenseMaxAmount sets it back to null.
     */
    override fun setExpenseMaxAmount(amount: Float) {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(maxAmountExpenseFilter = amount))
    }

    override fun setIsExpenseDetailsFromExpenses(isFromExpenses: Boolean) {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(isExpenseDetailsFromExpenses = isFromExpenses))
    }

    override fun setLinkPaymentsPreviousScreenInfo(info: ExpenseLinkArgs) {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(linkedPaymentsPreviousScreenInfo = info))
    }

    /**
     * The flag is assigned on the instance returned by expenseData rather than on a copy, and that
     * same instance is then passed to saveExpenseData.
     */
    override fun setNavigationFromSelectMode(isNavigationFromSelectScreen: Boolean) {
        val tempExpenseData = expensesRepository.expenseData
        tempExpenseData.isNavigationFromSelectScreen = isNavigationFromSelectScreen
        expensesRepository.saveExpenseData(tempExpenseData)
    }

    override fun setNewExpenseProvider(newExpenseProvider: PayeeAddress?) {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(newExpenseProvider = newExpenseProvider))
    }

    override fun setProvidersList(providers: List<String>?) {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(providerList = providers))
    }

    override fun setSelectExpensesFilterOptions(filters: ExpensesFilterState) {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(selectExpensesFilterOptions = filters))
    }

    /**
     * This id is the default target for getSelectedExpense, linkPaymentsToExpense and
     * unlinkPaymentFromExpense.
     */
    override fun setSelectedExpenseId(expenseId: String) {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(selectedExpenseId = expenseId))
    }

    /**
     * Order and duplicates are kept as given; getExpensesDetails starts one fetch per entry of
     * this list.
     */
    override fun setSelectedExpensesForPayment(selectedExpenses: List<String>) {
        val tempExpenseData = expensesRepository.expenseData
        tempExpenseData.selectedExpensesForPayment = selectedExpenses
        expensesRepository.saveExpenseData(tempExpenseData)
    }

    /**
     * Collects the full records for the ids saved by setSelectedExpensesForPayment, fetching all
     * of them concurrently and reporting failure if any fetch recorded an error.
     */
    override suspend fun getExpensesDetails(): ApiResult<List<ExpenseRecord>> {
        val temporaryList = mutableListOf<ExpenseRecord>()

        // Each selected expense is fetched in its own coroutine, which fills the shared list and error holder
        val apiError = AtomicReference<ApiResult.ApiError?>()
        // coroutineScope does not return until every async child has finished, so the list and the
        // error holder are complete when read below.
        coroutineScope {
            getSelectedExpensesForPayment().map { expenseId ->
                async(block = ExpenseFetchCoroutine(this@ExpensesInteractorImpl, expenseId, temporaryList, apiError))
            }.awaitAll()
        }

        // Example: for ids [a, b], if b's fetch stored an error the result is ApiFailure with that
        // error and any record for a is dropped; if neither stored one, the result is ApiSuccess
        // with the collected list. With no ids it is ApiSuccess of an empty list.
        return if (apiError.get() != null)
            ApiResult.ApiFailure(apiError.get()!!)
        else
            ApiResult.ApiSuccess(temporaryList)
    }

    /**
     * Links each payment in turn to the selected expense (or a fixed decoded id when none is
     * selected). A failure does not stop the loop, and the return value is always ApiSuccess,
     * carrying false if any link failed.
     */
    override suspend fun linkPaymentsToExpense(payments: List<PaymentRecord>): ApiResult<Boolean> {
        var allLinked = true

        for (payment in payments) {
            val linkResult = paymentRepository.linkToExpense(
                expensesRepository.expenseData.selectedExpenseId ?: StringDecoder.decode("0tn"),
                payment
            )
            // Example: for three payments where the second link fails, all three are still
            // attempted and the result is ApiSuccess(false); an empty payment list gives
            // ApiSuccess(true).
            if (linkResult is ApiResult.ApiFailure) {
                linkResult.error
                allLinked = false
            }
        }

        return ApiResult.ApiSuccess(allLinked)
    }

    override fun setAddAccountFromExpenses(isAddAccountFromExpenses: Boolean) {
        val tempExpenseData = expensesRepository.expenseData
        tempExpenseData.isAddAccountFromExpenses = isAddAccountFromExpenses
        expensesRepository.saveExpenseData(tempExpenseData)
    }

    override fun setAttachNewExpenseToDocument(isAttachNewExpenseToDocument: Boolean) {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(
            tempExpenseData.copy(isAttachNewExpenseToDocument = isAttachNewExpenseToDocument)
        )
    }

    override fun setReimburseMode(isReimburseMode: Boolean) {
        val tempExpenseData = expensesRepository.expenseData
        tempExpenseData.isReimburseMode = isReimburseMode
        expensesRepository.saveExpenseData(tempExpenseData)
    }

    override fun setSelectionMode(isSelectionMode: Boolean) {
        val tempExpenseData = expensesRepository.expenseData
        tempExpenseData.isSelectMode = isSelectionMode
        expensesRepository.saveExpenseData(tempExpenseData)
    }

    override fun getAttachExpensesPreviousScreenInfo(): ExpenseLinkState? {
        return expensesRepository.expenseData.attachExpensesPreviousScreenInfo
    }

    override fun setNewExpenseValues(values: ExpenseForm) {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(newExpenseValues = values))
    }

    override fun setAttachExpensesPreviousScreenInfo(info: ExpenseLinkState?) {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(attachExpensesPreviousScreenInfo = info))
    }

    /**
     * Null is accepted and stored, so callers can clear the submitted type through this setter.
     */
    override fun setSubmittedPaymentType(submittedPaymentType: PaymentType?) {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(newSubmittedPaymentType = submittedPaymentType))
    }

    override fun getSubmittedPaymentType(): PaymentType? {
        return expensesRepository.expenseData.newSubmittedPaymentType
    }

    /**
     * The device id comes from the profile repository and is sent together with the payment items
     * in one submission call.
     */
    override suspend fun submitPayment(items: List<PaymentRecord>): ApiResult<Unit> {
        val deviceId = profileRepository.getDeviceId()
        return expensesRepository.submitPayment(items, deviceId)
    }

    /**
     * The expense id is resolved in order: the argument, then the stored selected id, then a fixed
     * decoded id.
     */
    override suspend fun unlinkPaymentFromExpense(
        payment: PaymentRecord,
        expenseId: String?
    ): ApiResult<Unit> {
        val tempExpenseId = expenseId
            ?: expensesRepository.expenseData.selectedExpenseId
            ?: StringDecoder.decode("0tr")

        return paymentRepository.unlinkFromExpense(tempExpenseId, payment)
    }

    override suspend fun updateExpenseStatus(
        expenseId: String,
        isReOpened: Boolean
    ): ApiResult<ExpenseRecord> {
        // The flag selects one of two decoded status strings, which becomes the state of the
        // ClaimStatus sent for this expense.
        val statusState = if (isReOpened) StringDecoder.decode("0tW") else StringDecoder.decode("0tx")

        val expenseStatus = ClaimStatus(expenseId, statusState)

        return expensesRepository.updateExpenseStatus(expenseStatus)
    }

    override fun resetLastUserAddedExpenseId() {
        val tempExpenseData = expensesRepository.expenseData

        expensesRepository.saveExpenseData(tempExpenseData.copy(lastUserAddedExpenseId = null))
    }

    /**
     * Puts the given document ids on the in-progress new expense, creating the form when none
     * exists yet.
     */
    override fun updateNewExpenseValuesWithNewDocumentIds(
        ids: List<Int>,
        replaceList: Boolean
    ) {
        val tempExpenseData = expensesRepository.expenseData
        // Example: with stored ids [1, 2] and ids [3], replacing gives [3] and appending gives [1,
        // 2, 3]; appending [2] gives [1, 2, 2], because duplicates are not removed.
        val newExpenseDataIds = if (replaceList) {
            ids
        } else {
            tempExpenseData.newExpenseValues?.linkedDocumentIds.orEmpty() + ids
        }

        // With no stored form, a new ExpenseForm holding only ids is built; this matches the
        // append result, since the stored list counted as empty.
        val expenseValues = tempExpenseData.newExpenseValues?.copy(
            linkedDocumentIds = newExpenseDataIds
        ) ?: ExpenseForm(linkedDocumentIds = ids)

        expensesRepository.saveExpenseData(tempExpenseData.copy(newExpenseValues = expenseValues))
    }

    /**
     * As with submitPayment, the device id is looked up first and used to scope which payments are
     * returned for linking.
     */
    override suspend fun getPaymentsForLinking(): ApiResult<List<PaymentRecord>> {
        val deviceId = profileRepository.getDeviceId()
        return paymentRepository.getAllPayments(deviceId)
    }

    companion object {
        private val UPDATE_EXPENSE_CLOSED = StringDecoder.decode("0to")
        private val UPDATE_EXPENSE_REOPEN = StringDecoder.decode("0t6")
    }
}
