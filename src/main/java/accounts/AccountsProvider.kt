/*
 * Declares the contract for account data used by the account, activity and claims screens. Suspend
 * members do remote or stored work, and many wrap their result in ApiResult so that failures come
 * back as values rather than exceptions. Plain members read or change selection state held between
 * screens. That state comes in set, get and clear groups, and a getter with a nullable return
 * gives null when nothing is held. No state lives here; implementations own it.
 */
package accounts

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.feature.result.transactions.AccountTransaction
import com.app.mobile.feature.result.transactions.FilterOptions
import com.app.mobile.feature.result.transactions.TransactionInfo
import app.data.remote.accounts.contributions.model.ContributionSummary
import app.data.remote.api.model.plan.product.Resource
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.FlexAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.OpenLoopRef
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.RecoveryCredentials
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.TransactionRecord
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.r4nKR1.RecoupSummary

interface AccountsProvider {

    /**
     * Success carries no data, so callers only branch on success or failure and then read accounts
     * through the synchronous getters.
     */
    suspend fun refreshAccounts(): ApiResult<Unit>

    fun saveSelectedActivityItem(item: AccountTransaction)

    /**
     * Nullable return, so callers must handle the case where nothing was saved or the item was
     * cleared.
     */
    fun getSelectedActivityItem(): AccountTransaction?

    fun clearSelectedActivityItem()

    suspend fun getResourceLinks(): List<Resource>

    /**
     * Resolving a resource to a URL can fail, so the string comes wrapped in ApiResult, unlike the
     * plain lists returned by getResourceLinks and getAffiliateLinks.
     */
    suspend fun getResourceUrl(resource: Resource): ApiResult<String>

    suspend fun getAffiliateLinks(): List<Resource>

    fun setSelectedAccountId(id: String)

    fun setMaxAmount(amount: Float)

    /**
     * Null means no amount is set, which is distinct from an amount of zero.
     */
    fun getMaxAmount(): Float?

    fun clearMaxAmount()

    fun clearSelectedAccountId()

    fun getSelectedAccountId(): String?

    fun isPrimaryAccountHsaAndIsItEmptyOrClosed(): Boolean

    /**
     * Synchronous counterpart of updateHsaAccountWithEligibleExpenses; both return an HsaAccount
     * rather than changing the caller's reference.
     */
    fun updateAccountWithEligibleExpenses(account: HsaAccount): HsaAccount

    suspend fun updateHsaAccountWithEligibleExpenses(hsaAccount: HsaAccount): HsaAccount

    /**
     * The HSA account, else the first account; null when there are no accounts.
     */
    val primaryAccount: HsaAccount?

    fun hasHSAAccount(): Boolean

    fun hasOnlyRaAccounts(): Boolean

    fun getPrimaryAccountBalance(): Double

    /**
     * isLimited defaults to false, so callers that omit it get the unlimited link.
     */
    fun getEligibleExpensesLink(isLimited: Boolean = false): String

    fun getAllAccounts(): List<HsaAccount>

    fun getAllEligibleAccounts(): List<HsaAccount>

    fun getAccountsForAccountActivities(): List<HsaAccount>

    fun getFilterOptions(): FilterOptions?

    fun setFilterOptions(filters: FilterOptions)

    fun clearFilterOptions()

    fun setSelectedTransaction(transactionInfo: TransactionInfo)

    fun getSelectedTransaction(): TransactionInfo?

    fun isV5Account(accountType: Int): Boolean

    suspend fun getDeductibleMetLink(): String

    suspend fun hasContributions(): Boolean

    suspend fun getLastTaxYearContribution(): ContributionSummary?

    fun getAvailableToAccelerate(): Double

    /**
     * Both amounts are passed in rather than read, so callers supply year-to-date contributions
     * and the figure from getAvailableToAccelerate.
     */
    fun getBalanceBoosterTotalAvailable(contributionsYTD: Double, availableToAccelerate: Double): Double

    fun hasBalanceBooster(): Boolean

    suspend fun getAcceleratedContributions(): RecoupSummary?

    suspend fun isInvestmentEnabled(): Boolean

    suspend fun getTransactionHistoryForPrimaryAccount(returnAll: Boolean = false): List<TransactionRecord>

    /**
     * The account may be null; returnAll defaults to false, as in the primary-account variant.
     */
    suspend fun getTransactionHistoryForAccount(
        account: HsaAccount?,
        returnAll: Boolean = false
    ): List<TransactionRecord>

    suspend fun getFlexSpanItems(): ApiResult<List<FlexAccount>>

    suspend fun getInterestRateUrl(): ApiResult<String>

    suspend fun getOpenLoopID(): ApiResult<OpenLoopRef>

    suspend fun wasOpenLoopBottomSheetDismissed(): Boolean

    suspend fun setOpenLoopBottomSheetDismissed()

    /**
     * Built from an id the caller already has, for example from getOpenLoopID, with no suspend and
     * no ApiResult.
     */
    fun getOpenLoopLearnMoreUrl(openLoopId: String): String

    suspend fun getAccountTypes() : ApiResult<List<String>>

    /**
     * The Boolean inside ApiResult is separate from transport failure, so callers check both.
     */
    suspend fun updateSecurityQuestion(
        questionDTO: RecoveryCredentials
    ): ApiResult<Boolean>

    suspend fun trackQualtricsSurvey(screenName: String)
}
