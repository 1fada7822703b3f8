/*
 * Serves account data by combining remote calls on accountsService with an AccountFilterState held
 * in accountsMemoryStorage. refreshNewAccounts loads the member's accounts and a second account
 * list, and returns at once if the member load fails. Otherwise it writes spend-down and
 * carry-over data onto the supported member accounts in place, then merges the two lists, sorts
 * them and saves the result into the store. getFlexSpanItems reads from the store first and calls
 * the API only on a cache miss. The remaining overrides pass straight through to the service or
 * the store.
 */
package app.account.service

import app.main.AccountTypes
import app.state.accounts.AccountsStore
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.feature.result.transactions.AccountFilterState
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.AccountSpendDownPeriod
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.FlexAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.MemberDetails
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.OpenLoopRef
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.RecoveryCredentials
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.TransactionRecord
import com.fenrolor.mobile.network.payments.AccountApiContract
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class AccountsRepositoryImpl(
    internal val accountsService: AccountApiContract,
    private val accountsMemoryStorage: AccountsStore
) : AccountService {

    /**
     * Only these five types get spend-down and carry-over lookups; any other id, including one
     * that matches no enum value, is skipped by both loaders.
     */
    private fun isSupportedAccountType(accountTypeId: Int): Boolean {
        return accountTypeId == AccountTypes.AccountType.HRA.value ||
                accountTypeId == AccountTypes.AccountType.DCRA.value ||
                accountTypeId == AccountTypes.AccountType.FSA.value ||
                accountTypeId == AccountTypes.AccountType.LPFSA.value ||
                accountTypeId == AccountTypes.AccountType.LSA.value
    }

    /**
     * Returns null when accounts is null, and otherwise one Deferred per account whose type is
     * supported and whose id is non-null. All of them are started in the given scope, so they can
     * run at the same time. For example, three accounts where one has a null accountId give two
     * deferreds.
     */
    internal fun fetchSpendDownDetailsAsync(accounts: List<HsaAccount>?, scope: CoroutineScope):
            List<Deferred<ApiResult<AccountSpendDownPeriod>>>? {
        return accounts?.filter { account ->
            // Filter here directly before mapping to async fetches
            account.accountType != null
                    && isSupportedAccountType(account.accountType)
                    && account.accountId != null
        }?.map { account ->
            scope.async {
                // After filtering, accountId is non-null, so we use !!
                accountsService.getSpendDownDetails(account.accountId!!)
            }
        }
    }

    /**
     * Sets carryOverInfo on the account objects of the passed list itself. A failed result leaves
     * that account's field unchanged, and a null list returns without doing anything.
     */
    internal suspend fun loadCarryOverInfoForAccounts(
        accounts: List<HsaAccount>?,
        scope: CoroutineScope
    ) {
        // Safe call accounts and filter
        val filteredAccounts = accounts?.filter { account ->
            account.accountType != null
                    && isSupportedAccountType(account.accountType)
                    && account.accountId != null
        } ?: return

        // Now iterate over the filtered, safe list. No need for '?' or '!!' here.
        filteredAccounts.forEach { account ->
            val deferredResult = scope.async(block = AccountTransactionsFetcher(this@AccountsRepositoryImpl, account))

            // Awaiting inside the loop means each carry-over fetch finishes before the next one
            // starts, so these calls run one after another rather than concurrently.
            val result = deferredResult.await()

            // Update the original account object in 'accounts' list
            if (result is ApiResult.ApiSuccess) {
                account.carryOverInfo = result.data
            }
        }
    }

    internal suspend fun loadCarryOverInfo(memeberResult: ApiResult.ApiSuccess<MemberDetails>) {

        //now update the accounts with carry-over info.
        val originalAccounts = memeberResult.data.accounts
        // coroutineScope returns only after every child it started has completed, so all
        // carry-over updates are in place when this method returns.
        coroutineScope {
            loadCarryOverInfoForAccounts(originalAccounts, this@coroutineScope)
        }
    }

    internal suspend fun loadSpendDownDetails(memeberResult: ApiResult.ApiSuccess<MemberDetails>) {
        val originalAccounts = memeberResult.data.accounts
        // coroutineScope returns only after its async children complete, so awaitAll below only
        // collects results that are already finished.
        val deferredResults = coroutineScope {
            fetchSpendDownDetailsAsync(originalAccounts, this)
        }
        deferredResults?.let {
            val results = deferredResults.awaitAll()
            results.forEach { result ->
                if (result is ApiResult.ApiSuccess) {
                    val spendDownPeriod = result.data
                    // Results are matched back to accounts by accountId, and find takes the first
                    // match. A period whose id matches no account is dropped.
                    val correspondingAccount =
                        memeberResult.data.accounts?.find {
                            it.accountId.equals(spendDownPeriod.accountId)
                        }
                    correspondingAccount?.spendDown = spendDownPeriod
                }
            }
        }
    }

    override fun clear() {
        accountsMemoryStorage.clear()
    }

    override fun get(): AccountFilterState {
        return accountsMemoryStorage.get()
    }

    override suspend fun getAccountTransactionHistory(
        memberId: String,
        accountType: String,
        accountId: String
    ): ApiResult<List<TransactionRecord>> {
        return accountsService.getAccountTransactionHistory(memberId, accountType, accountId)
    }

    /**
     * Reads whatever accounts the store currently holds, which is the merged and sorted list saved
     * by refreshNewAccounts.
     */
    override fun getAccounts(): MemberDetails? {
        return accountsMemoryStorage.get().accounts
    }

    override suspend fun getFlexSpanItems(memberId: String): ApiResult<List<FlexAccount>> {
        val currentAccountFilterState = accountsMemoryStorage.get()

        // The cached list is returned whatever memberId is passed in.
        currentAccountFilterState.flexSpanItems?.let { cachedItems ->
            return ApiResult.ApiSuccess(cachedItems)
        }


        val result = accountsService.getFlexSpanItems(memberId)

        // Handle the API result and update the cache
        return result.also { apiResult ->
            // Safely update the cache only on successful API response
            if (apiResult is ApiResult.ApiSuccess) {
                currentAccountFilterState.flexSpanItems = apiResult.data
                accountsMemoryStorage.save(currentAccountFilterState)
            }
        }

    }

    override suspend fun getNewAccounts(memberId: String): ApiResult<MemberDetails> {
        // Clearing first means the copy taken in refreshNewAccounts starts from the cleared store
        // rather than from earlier cached fields.
        accountsMemoryStorage.clear()
        return refreshNewAccounts(memberId)
    }

    override suspend fun getOpenLoopId(memberId: String): ApiResult<OpenLoopRef> {
        return accountsService.getOpenLoopId(memberId)
    }

    override suspend fun getLinkedMemberIds(): ApiResult<List<String>> {
        return accountsService.getSecurityQuestions()
    }

    override suspend fun refreshNewAccounts(memberId: String): ApiResult<MemberDetails> {

        // Start the member accounts and wealth accounts requests
        val memberResultDeferred = coroutineScope {
            // coroutineScope waits for this async child to finish, so the member request completes
            // before the next loader is called.
            async(block = MemberAccountsFetcher(this@AccountsRepositoryImpl, memberId))
        }

        val wealthAccountsDeferred = coroutineScope(WealthViewAsyncLoader(this@AccountsRepositoryImpl))

        val includeAccounts = memberResultDeferred.await()
        val wealthAccounts = wealthAccountsDeferred.await()

        //handle error case
        if (includeAccounts !is ApiResult.ApiSuccess) {
            return includeAccounts
        }

        // Both loaders change the member account objects in place, so the merged list built below
        // carries the enriched objects. Accounts in the second list are appended afterwards and
        // are not enriched.
        loadSpendDownDetails(includeAccounts)
        loadCarryOverInfo(includeAccounts)
        val accountsData = includeAccounts.data
        // If the member accounts are null, validAccounts is null, and the second list is dropped
        // too.
        val validAccounts = accountsData.accounts?.plus(wealthAccounts)?.sortedWith(
            AccountTypeComparator<HsaAccount>()
        )

        // copy keeps every other field of the stored state, for example flexSpanItems, and
        // replaces only the accounts.
        val accountFilterState = accountsMemoryStorage.get().copy(
            accounts = accountsData.copy(
                accounts = validAccounts
            )
        )
        accountsMemoryStorage.save(accountFilterState)
        // Returns the member result, whose accounts list is neither sorted nor merged; the merged,
        // sorted list can only be read back from the store.
        return includeAccounts
    }

    override suspend fun refreshToken(): ApiResult<Boolean> {
       return accountsService.refreshToken()
    }

    override fun save(data: AccountFilterState) {
        accountsMemoryStorage.save(data)
    }

    override suspend fun updateSecurityQuestion(questionDTO: RecoveryCredentials): ApiResult<Boolean> {
        return accountsService.updateSecurityQuestion(questionDTO)
    }
}
