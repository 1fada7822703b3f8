/*
 * Serves account data to the accounts screens by reading the account list and a shared saved state
 * from the account service, and by calling the profile, contributions and misc repositories for
 * remote data. The primary account is recomputed on each access from the cached account list, and
 * most balance, eligibility and feature checks branch on whether that account has the HSA type.
 * Filter, selection and transaction choices live in one saved state object, changed by read, copy
 * and save. Remote calls pass the device id as the member id, and most calls reduce a failed
 * result to null, false or an empty list.
 */
package accounts

import app.data.remote.accounts.contributions.model.ContributionSummary
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.FlexAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.OpenLoopRef
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.RecoveryCredentials
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.TransactionRecord
import app.data.remote.api.model.plan.product.Resource
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.r4nKR1.RecoupSummary
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.feature.result.transactions.AccountTransaction
import com.app.mobile.feature.result.transactions.FilterOptions
import com.app.mobile.feature.result.transactions.TransactionInfo
import com.app.mobile.shared.result.providers.MarketplaceController
import com.app.mobile.shared.result.providers.QualtricsBridge
import app.account.service.AccountService
import app.contributions.repository.ContributionsRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.misc.repository.MiscRepository
import app.account.repository.MemberProfileRepository
import app.settings.EnvironmentSettings
import app.settings.MarketingPromptStorage
import app.main.AccountTypes as BillingModels
import runtime.strings.StringDecoder
import java.net.URI
import java.util.Locale
import kotlin.math.abs

/**
 * Manages HSA account information, transactions, and account settings.
 * Handles account balances, transaction history, eligible expenses, and account-related preferences.
 */

class HsaAccountsInteractor constructor(
    private val accountsRepository: AccountService,
    private val miscRepository: MiscRepository,
    private val contributionsRepository: ContributionsRepository,
    private val profileRepository: MemberProfileRepository,
    private val environmentRepository: EnvironmentSettings,
    private val timeRepository: DateHelper,
    private val qualtricsProvider: QualtricsBridge,
    private val launchDarklyProvider: MarketplaceController,
    private val marketingRepository: MarketingPromptStorage,
) : AccountsProvider {

    /**
     * Constants shared by the transaction, link and V5 account helpers; the endpoint and link
     * values are decoded once when the companion loads.
     */
    companion object {
        /**
         * Cap on how many records fetchTransactionHistory returns when the caller does not ask for
         * the full history.
         */
        const val NUMBER_OF_LAST_TRANSACTIONS = 5
        @JvmField
        val DATE_DEDUCTIBLE_MET_ENDPOINT = StringDecoder.decode("YYOY")
        @JvmField
        val ELIGIBLE_EXPENSES_FSA_LINK = StringDecoder.decode("YYOo")
        @JvmField
        val ELIGIBLE_EXPENSES_LPFSA_LINK = StringDecoder.decode("YYO6")
        private val OPEN_LOOP_LEARN_MORE_URL = StringDecoder.decode("YYOF")

        /**
         * Integer account type codes that isV5Account treats as V5; they are compared against
         * accountType, not the string type field.
         */
        val V5_ACCOUNT_TYPES = listOf(
            BillingModels.AccountType2.V5.value,
            BillingModels.AccountType2.V5COMMUTER.value,
            BillingModels.AccountType2.V5ESP.value,
        )
    }

    /**
     * Decides whether the open loop bottom sheet counts as dismissed. The cached value is read
     * before the flag is checked. With the flag off the sheet always counts as dismissed. With it
     * on, a stored value wins; a missing value is saved as false and false is returned.
     */
    private suspend fun syncOpenLoopBottomSheetState(
        getCachedState: suspend () -> Boolean?,
        setCachedState: suspend (Boolean) -> Unit,
        isLDFlagOn: () -> Boolean,
    ): Boolean {
        val cachedState = getCachedState()
        if (!isLDFlagOn()) return true
        return cachedState ?: run {
            setCachedState(false)
            false
        }
    }

    /**
     * Shared by the primary account and per account history calls. A null account sends one
     * decoded fallback value as both type and id. On success it returns the whole list or only the
     * first five records; on failure it returns an empty list.
     */
    private suspend fun fetchTransactionHistory(
        account: HsaAccount?,
        shouldFetchAllTransactions: Boolean,
    ): List<TransactionRecord> {
        val deviceId = profileRepository.getDeviceId()
        val accountType = account?.type ?: StringDecoder.decode("YYOy")
        val accountId = account?.accountId ?: StringDecoder.decode("YYOy")

        val result = accountsRepository.getAccountTransactionHistory(
            memberId = deviceId,
            accountType = accountType,
            accountId = accountId,
        )

        return if (result is ApiResult.ApiSuccess) {
            if (shouldFetchAllTransactions) result.data
            else result.data.take(NUMBER_OF_LAST_TRANSACTIONS)
        } else {
            emptyList()
        }
    }

    /**
     * Resolves primaryAccount at call time, so it follows whatever account list the service holds
     * at that moment.
     */
    override suspend fun getTransactionHistoryForPrimaryAccount(
        returnAll: Boolean,
    ): List<TransactionRecord> =
        fetchTransactionHistory(primaryAccount, returnAll)

    /**
     * Each setter and clearer below reads the whole saved state, copies it with one field changed
     * and saves it back, so the other fields stay as they were.
     */
    override fun clearFilterOptions() {
        val modifiedAccountState = accountsRepository.get()
        accountsRepository.save(
            modifiedAccountState.copy(
                filterOptions = null,
            ),
        )
    }

    override fun clearMaxAmount() {
        val modifiedAccountState = accountsRepository.get()
        accountsRepository.save(
            modifiedAccountState.copy(
                maxAmountForFilter = null,
            ),
        )
    }

    override fun clearSelectedAccountId() {
        val modifiedAccountState = accountsRepository.get()
        accountsRepository.save(
            modifiedAccountState.copy(
                selectedAccountId = null,
            ),
        )
    }

    override fun clearSelectedActivityItem() {
        val modifiedAccountState = accountsRepository.get()
        accountsRepository.save(
            modifiedAccountState.copy(
                selectedAccountDetail = null,
            ),
        )
    }

    override fun setFilterOptions(filters: FilterOptions) {
        val modifiedAccountState = accountsRepository.get()
        accountsRepository.save(
            modifiedAccountState.copy(
                filterOptions = filters,
            ),
        )
    }

    /**
     * Any non-success result becomes null, so callers cannot tell a failure from an empty summary.
     */
    override suspend fun getAcceleratedContributions(): RecoupSummary? {
        val result = contributionsRepository.getAcceleratedContribution()
        return if (result is ApiResult.ApiSuccess) {
            result.data
        } else {
            null
        }
    }

    /**
     * Filters on the integer accountType field. Only the plain V5 code is excluded; the V5
     * commuter and ESP codes in V5_ACCOUNT_TYPES still pass.
     */
    override fun getAccountsForAccountActivities(): List<HsaAccount> {
        val accountsThatDoNotCountForActivities: List<Int> = listOf(
            BillingModels.AccountType2.INVESTMENT.value,
            BillingModels.AccountType2.BALANCE_BOOSTER.value,
            BillingModels.AccountType2.V5.value,
        )
        return getAllAccounts().filter { account ->
            !accountsThatDoNotCountForActivities.contains(account.accountType)
        }
    }

    /**
     * A failed call or missing resource list gives an empty list, and null entries are dropped.
     */
    override suspend fun getAffiliateLinks(): List<Resource> {
        val links = miscRepository.getAffiliateLinks()
        val resources = links.dataOrNull?.resources ?: listOf()
        return resources.filterNotNull()
    }

    /**
     * Flags as primary each account equal to primaryAccount. Accounts are copied, so the cached
     * list is unchanged, and an equal duplicate would also be flagged.
     */
    override fun getAllAccounts(): List<HsaAccount> {
        val allAccounts: List<HsaAccount> = accountsRepository.getAccounts()?.accounts ?: emptyList()
        return allAccounts.map { acct ->
            acct.copy(isPrimaryAccount = (acct == primaryAccount))
        }
    }

    /**
     * Investment and balance booster accounts are removed only when the primary is an HSA. V5
     * commuter accounts are removed in every case, using the string type field.
     */
    override fun getAllEligibleAccounts(): List<HsaAccount> {
        var accounts: List<HsaAccount> = getAllAccounts()
        if (primaryAccount?.type == BillingModels.AccountType3.HSA.value) {
            accounts = accounts.filterNot { acct ->
                acct.type == BillingModels.AccountType3.INVESTMENT.value || acct.type == BillingModels.AccountType3.BALANCE_BOOSTER.value
            }
        }
        return accounts.filterNot { acct ->
            acct.type == BillingModels.AccountType3.V5COMMUTER.value
        }
    }

    /**
     * Example: 1000 contributed of 3000 available gives 2000; 3000 contributed of 2500 available
     * gives 0.0 because the contribution meets the limit.
     */
    override fun getBalanceBoosterTotalAvailable(
        contributionsYTD: Double,
        availableToAccelerate: Double,
    ): Double {
        return if (contributionsYTD >= availableToAccelerate)
            0.0
        else return availableToAccelerate - abs(contributionsYTD)
    }

    /**
     * Joins the SSO environment base with a decoded path; nothing is fetched here.
     */
    override suspend fun getDeductibleMetLink(): String {
        return "${environmentRepository.getCurrentEnvironmentForSso()}${StringDecoder.decode("YYO7")}"
    }

    override fun getEligibleExpensesLink(isLimited: Boolean): String {
        return if (isLimited) {
            StringDecoder.decode("YYOr")
        } else {
            StringDecoder.decode("YYOW")
        }
    }

    override fun getFilterOptions(): FilterOptions? = accountsRepository.get().filterOptions

    /**
     * Keeps only flex accounts whose start date, once normalized, falls in the current year. A
     * date that fails normalization yields a null year, which never equals the current year, so
     * that account is dropped. A failed call still returns a success that wraps an empty list.
     */
    override suspend fun getFlexSpanItems(): ApiResult<List<FlexAccount>> {
        var flexAccountItems: List<FlexAccount> = listOf()
        val deviceId = profileRepository.getDeviceId()
        val apiResult = accountsRepository.getFlexSpanItems(
            memberId = deviceId,
        )

        if (apiResult is ApiResult.ApiSuccess) {
            flexAccountItems =
                apiResult.data.filter { flexAccount ->
                    val flexStartDateString =
                        timeRepository.validateAndUpdateDateFormat(flexAccount.flexStartDate)
                    val flexStartDate =
                        flexStartDateString?.let { timeRepository.getLocalDateTime(it).year }
                    (flexStartDate == timeRepository.getCurrentYear())
                }
        }
        return ApiResult.ApiSuccess(flexAccountItems)
    }

    /**
     * Builds the environment URL and returns the SSO link call result unchanged, failures
     * included.
     */
    override suspend fun getInterestRateUrl(): ApiResult<String> {
        val interestLink =
            "${environmentRepository.getCurrentEnvironmentForSso()}${StringDecoder.decode("YYOb")}"
        return miscRepository.getSsoLink(interestLink)
    }

    /**
     * Uses the primary account's type, or a decoded fallback when there is none, mapped to a
     * contribution type code. Returns the entry whose year equals the current year; null if none
     * matches or the call fails.
     */
    override suspend fun getLastTaxYearContribution(): ContributionSummary? {
        val accountType = primaryAccount?.type ?: StringDecoder.decode("YYOA")
        val apiResult = contributionsRepository.getContributionTaxYearInfo(
            subAccountType = getContributionAccountType(accountType),
        )
        return if (apiResult is ApiResult.ApiSuccess) {
            apiResult.data.find { it.year == timeRepository.getCurrentYear() }
        } else null
    }

    /**
     * Any type other than HSA, MSA or Archer MSA maps to 0.
     */
    private fun getContributionAccountType(primaryAccountType: String): Int {
        return when (primaryAccountType) {
            BillingModels.AccountType3.HSA.value -> BillingModels.ContributionAccountType.HSA.value
            BillingModels.AccountType3.MSA.value -> BillingModels.ContributionAccountType.MSA.value
            BillingModels.AccountType3.ARCHER_MSA.value -> BillingModels.ContributionAccountType.ARCHER_MSA.value
            else -> 0 // not a contribution account
        }
    }

    override fun getMaxAmount(): Float? = accountsRepository.get().maxAmountForFilter

    /**
     * Passes the device id as member id and returns the service result unchanged.
     */
    override suspend fun getOpenLoopID(): ApiResult<OpenLoopRef> {
        val deviceId = profileRepository.getDeviceId()
        return accountsRepository.getOpenLoopId(
            memberId = deviceId,
        )
    }

    /**
     * Appends the id to a decoded prefix with no encoding, so the id must already be safe in a
     * URL.
     */
    override fun getOpenLoopLearnMoreUrl(openLoopId: String): String {
        val fallbackUrl =
            StringBuilder(StringDecoder.decode("YYO1")).append(openLoopId).toString()
        return fallbackUrl
    }

    /**
     * Recomputed on every access: the first account with the HSA type, else the first account,
     * else null when the list is missing or empty.
     */
    override val primaryAccount: HsaAccount?
        get() {
            val allAccounts = accountsRepository.getAccounts()?.accounts ?: emptyList()
            return allAccounts.find { it.type == BillingModels.AccountType3.HSA.value }
                ?: allAccounts.firstOrNull()
        }

    /**
     * For an HSA primary, the balance is the account set's availableToSpend. Otherwise it is the
     * balance of the flagged account in the eligible list, so a primary filtered out there, such
     * as a V5 commuter, or a null balance, gives 0.0.
     */
    override fun getPrimaryAccountBalance(): Double {
        val primary = primaryAccount
        if (primary?.type != BillingModels.AccountType3.HSA.value) {
            return getAllEligibleAccounts().find { it.isPrimaryAccount }?.balance ?: 0.0
        }
        return getAvailableToAccelerate()
    }

    /**
     * Reads product resources from the combined features call; a failure or missing list gives an
     * empty list.
     */
    override suspend fun getResourceLinks(): List<Resource> {
        val combinedFeatures = miscRepository.getCombinedFeatures()
        val resources = combinedFeatures.dataOrNull?.productResources ?: listOf()
        return resources.filterNotNull()
    }

    /**
     * When the composed URL lacks the decoded marker, no SSO call is made: an absolute resource
     * URL is returned as is, and a relative one is returned joined to the environment base. URI
     * throws URISyntaxException on malformed input, which this method does not catch.
     */
    override suspend fun getResourceUrl(resource: Resource): ApiResult<String> {
        val urlPart = StringDecoder.decode("YYOE")
        val targetUrl =
            "${environmentRepository.getCurrentEnvironmentForSso()}$urlPart${resource.url}"

        if (!targetUrl.contains(StringDecoder.decode("YYOw"))) {
            val defaultUri = URI(resource.url)
            val uri =
                if (defaultUri.isAbsolute) defaultUri else URI(targetUrl)
            return ApiResult.ApiSuccess(uri.toString())
        }
        return miscRepository.getSsoLink(targetUrl)
    }

    override fun getSelectedAccountId(): String? = accountsRepository.get().selectedAccountId

    override fun getSelectedActivityItem(): AccountTransaction? =
        accountsRepository.get().selectedAccountDetail

    override fun getSelectedTransaction(): TransactionInfo? =
        accountsRepository.get().transactionInfo

    override suspend fun getTransactionHistoryForAccount(
        account: HsaAccount?,
        returnAll: Boolean,
    ): List<TransactionRecord> =
        fetchTransactionHistory(account, returnAll)

    /**
     * Returns true only when the primary is an HSA and some account has the balance booster type.
     */
    override fun hasBalanceBooster(): Boolean {
        val primaryAccount = primaryAccount

        if (primaryAccount?.type != BillingModels.AccountType3.HSA.value) return false

        return getAllAccounts().any {
            it.type == BillingModels.AccountType3.BALANCE_BOOSTER.value
        }
    }

    /**
     * Needs both the member contributions feature set to true and at least one HSA account; a
     * failed features call counts as not allowed.
     */
    override suspend fun hasContributions(): Boolean {
        val combinedFeatures = miscRepository.getCombinedFeatures()
        val productFeatures = combinedFeatures.dataOrNull?.productFeatures
        return productFeatures?.allowMemberContributions == true && getAllAccounts().any {
            it.type == BillingModels.AccountType3.HSA.value
        }
    }

    /**
     * Reads the raw account list; a missing list gives false.
     */
    override fun hasHSAAccount(): Boolean {
        return accountsRepository.getAccounts()?.accounts?.any {
            it.type == BillingModels.AccountType3.HSA.value
        } ?: false
    }

    /**
     * Checks the integer accountType; with no accounts, all returns true.
     */
    override fun hasOnlyRaAccounts(): Boolean {
        val raTypes = listOf(
            BillingModels.AccountType2.HRA.value,
            BillingModels.AccountType2.FSA.value,
            BillingModels.AccountType2.DCRA.value,
            BillingModels.AccountType2.LPFSA.value,
        )
        return getAllAccounts().all { raTypes.contains(it.accountType) }
    }

    /**
     * Same rule as hasBalanceBooster but for the investment type.
     */
    override suspend fun isInvestmentEnabled(): Boolean {
        return if (primaryAccount?.type != BillingModels.AccountType3.HSA.value) {
            false
        } else {
            getAllAccounts().any {
                it.type == BillingModels.AccountType3.INVESTMENT.value
            }
        }
    }

    /**
     * A null balance counts as 0.0, so an open HSA with no balance counts as empty.
     */
    override fun isPrimaryAccountHsaAndIsItEmptyOrClosed(): Boolean {
        val primaryAccount = primaryAccount
        if (primaryAccount == null || primaryAccount.type != BillingModels.AccountType3.HSA.value) return false
        val isClosed = primaryAccount.isClosed == true
        val isEmpty = (primaryAccount.balance ?: 0.0) <= 0.0
        return isClosed || isEmpty
    }

    override fun isV5Account(accountType: Int): Boolean {
        return V5_ACCOUNT_TYPES.contains(accountType)
    }

    override suspend fun getAccountTypes(): ApiResult<List<String>> {
        return accountsRepository.getLinkedMemberIds()
    }

    /**
     * Drops any success payload and keeps only the error, if there is one.
     */
    override suspend fun refreshAccounts(): ApiResult<Unit> {
        val deviceId = profileRepository.getDeviceId()
        val result = accountsRepository.refreshNewAccounts(deviceId)

        return result.errorOrNull?.let { error -> ApiResult.ApiFailure(error) }
            ?: ApiResult.ApiSuccess(Unit)
    }

    override fun saveSelectedActivityItem(item: AccountTransaction) {
        val modifiedAccountState = accountsRepository.get()
        accountsRepository.save(
            modifiedAccountState.copy(
                selectedAccountDetail = item,
            ),
        )
    }

    override fun setMaxAmount(amount: Float) {
        val modifiedAccountState = accountsRepository.get()
        accountsRepository.save(
            modifiedAccountState.copy(
                maxAmountForFilter = amount,
            ),
        )
    }

    /**
     * Stores true in the same cached value that wasOpenLoopBottomSheetDismissed reads.
     */
    override suspend fun setOpenLoopBottomSheetDismissed() {
        marketingRepository.setOpenLoopBottomSheetState(true)
    }

    override fun setSelectedAccountId(id: String) {
        val modifiedAccountState = accountsRepository.get()
        accountsRepository.save(
            modifiedAccountState.copy(
                selectedAccountId = id,
            ),
        )
    }

    override fun setSelectedTransaction(transactionInfo: TransactionInfo) {
        val modifiedAccountState = accountsRepository.get()
        accountsRepository.save(
            modifiedAccountState.copy(
                transactionInfo = transactionInfo,
            ),
        )
    }

    /**
     * The view event is sent before the project is evaluated. The survey display call is made once
     * for each passing result, so several passing results give several calls.
     */
    override suspend fun trackQualtricsSurvey(screenName: String) {
        qualtricsProvider.sendViewEvent(screenName)

        qualtricsProvider.evaluateProject { results ->
            for ((_, result) in results) {
                if (result.passed()) {
                    qualtricsProvider.displayQualtricsSurvey()
                }
            }
        }
    }

    /**
     * Starts from the keys of the expense type map, or an empty list if it is null. If any key
     * matches a decoded value, ignoring case, a second decoded value is added in lowercase, using
     * the root locale so the result does not depend on device language.
     */
    override fun updateAccountWithEligibleExpenses(account: HsaAccount): HsaAccount {
        val expenses = account.eligibleExpenseTypes?.keys?.toMutableList() ?: mutableListOf()
        if (expenses.any { it.equals(StringDecoder.decode("YYOC"), ignoreCase = true) }) {
            val lowercaseString = StringDecoder.decode("YYOl").lowercase(Locale.ROOT)
            expenses.add(lowercaseString)
        }
        return account.copy(eligibleExpenses = expenses)
    }

    /**
     * Builds the list from member expense descriptions, skipping nulls. It appends one decoded
     * entry, then removes the first occurrence of two other decoded entries. If the call fails or
     * has no expense types, the account gets an empty list and nothing is appended.
     */
    override suspend fun updateHsaAccountWithEligibleExpenses(hsaAccount: HsaAccount): HsaAccount {
        val eligibleExpenses = mutableListOf<String>()
        profileRepository.getMemberMiscInfo().dataOrNull?.let { memberMiscInfo ->
            val expenseTypes = memberMiscInfo.expenseTypes ?: return@let
            expenseTypes.forEach { expenseTypeDetail ->
                expenseTypeDetail.description?.let { eligibleExpenses.add(element = it) }
            }

            eligibleExpenses.add(StringDecoder.decode("YYOR"))

            val descToRemove = StringDecoder.decode("YYOz")
            if (eligibleExpenses.contains(descToRemove)) {
                eligibleExpenses.remove(descToRemove)
            }
            val optionToRemove = StringDecoder.decode("YYOa")
            if (eligibleExpenses.contains(optionToRemove)) {
                eligibleExpenses.remove(optionToRemove)
            }
        }
        return hsaAccount.copy(eligibleExpenses = eligibleExpenses)
    }

    override suspend fun updateSecurityQuestion(questionDTO: RecoveryCredentials): ApiResult<Boolean> {
        return accountsRepository.updateSecurityQuestion(questionDTO)
    }

    /**
     * Wires the shared sync logic to the marketing storage and the open loop feature flag check.
     */
    override suspend fun wasOpenLoopBottomSheetDismissed(): Boolean =
        syncOpenLoopBottomSheetState(
            getCachedState = marketingRepository::getOpenLoopBottomSheetState,
            setCachedState = marketingRepository::setOpenLoopBottomSheetState,
            isLDFlagOn = launchDarklyProvider::isOpenLoopBottomSheetFlagEnabled,
        )

    /**
     * Missing account data gives 0.0; getPrimaryAccountBalance returns this value for HSA
     * primaries.
     */
    override fun getAvailableToAccelerate(): Double {
        return accountsRepository.getAccounts()?.availableToSpend ?: 0.0
    }
}
