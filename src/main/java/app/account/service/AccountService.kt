/*
 * Declares the account operations the app calls: suspend methods that load or change member
 * accounts, transactions, flex items, security questions and tokens, each returning an ApiResult,
 * plus synchronous calls for the stored filter state and account details.
 */
package app.account.service

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.FlexAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.MemberDetails
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.OpenLoopRef
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.RecoveryCredentials
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.TransactionRecord
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.feature.result.transactions.AccountFilterState

interface AccountService {
    /**
     * Silences a static-analysis warning about parameter count for the three-identifier history
     * lookup.
     */
    @Suppress("LongParameterList")
    suspend fun getAccountTransactionHistory(
        memberId: String,
        accountType: String,
        accountId: String
    ): ApiResult<List<TransactionRecord>>

    suspend fun updateSecurityQuestion(questionDTO: RecoveryCredentials): ApiResult<Boolean>
    suspend fun getFlexSpanItems(memberId: String): ApiResult<List<FlexAccount>>
    suspend fun getLinkedMemberIds(): ApiResult<List<String>>
    suspend fun getNewAccounts(memberId: String): ApiResult<MemberDetails>
    suspend fun refreshNewAccounts(memberId: String): ApiResult<MemberDetails>
    suspend fun getOpenLoopId(memberId: String): ApiResult<OpenLoopRef>
    /**
     * Takes no arguments and reports success as an ApiResult of Boolean.
     */
    suspend fun refreshToken(): ApiResult<Boolean>

    /**
     * get, save and clear manage a stored AccountFilterState; the store always holds one, a default
     * state after clear.
     */
    fun get(): AccountFilterState
    fun save(data: AccountFilterState)
    fun clear()
    /**
     * Not suspending and nullable, so callers must handle a null MemberDetails.
     */
    fun getAccounts(): MemberDetails?
}
