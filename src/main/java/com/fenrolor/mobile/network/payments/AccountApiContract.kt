/*
 * Declares the account calls as suspend functions that return ApiResult, with no Retrofit
 * annotations. It follows AccountApi method for method, but two result types differ. Flex spans
 * arrive as List<FlexAccount> instead of a String, and the wealth view arrives as List<HsaAccount>
 * instead of List<AccountDetails>.
 */
package com.fenrolor.mobile.network.payments

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.AccountSpendDownPeriod
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.CarryoverBalance
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.FlexAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.MemberDetails
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.OpenLoopRef
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.RecoveryCredentials
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.TransactionRecord

interface AccountApiContract {

    suspend fun getAccounts(memberId: String): ApiResult<MemberDetails>

    suspend fun getSpendDownDetails(reimbursementAccount: String): ApiResult<AccountSpendDownPeriod>

    suspend fun getAccountTransactionHistory(
        memberId: String,
        accountType: String,
        accountId: String
    ): ApiResult<List<TransactionRecord>>

    suspend fun getSecurityQuestions(): ApiResult<List<String>>

    suspend fun getOpenLoopId(memberId: String): ApiResult<OpenLoopRef>

    /**
     * An implementation backed by AccountApi gets a String here and has to turn it into this list.
     */
    suspend fun getFlexSpanItems(memberId: String): ApiResult<List<FlexAccount>>

    suspend fun getCarryOverInfoDetails(reimbursementAccount: String): ApiResult<CarryoverBalance>

    suspend fun updateSecurityQuestion(questionDTO: RecoveryCredentials): ApiResult<Boolean>

    /**
     * An implementation backed by AccountApi receives List<AccountDetails> and has to map each
     * entry to HsaAccount.
     */
    suspend fun getWealthView(): ApiResult<List<HsaAccount>>

    suspend fun refreshToken(): ApiResult<Boolean>

}
