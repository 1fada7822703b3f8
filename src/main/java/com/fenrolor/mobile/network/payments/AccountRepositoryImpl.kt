/*
 * Serves account, transaction, flex-span, spend-down, carryover, open-loop, token and
 * security-question requests by running each AccountApi call through the inherited handleRequest
 * wrapper, which yields an ApiResult. The account, wealth-view, history and flex-span calls are
 * bracketed by analytics startApiAction and endApiAction with matching ApiAction values.
 * Successful payloads from some of these are reshaped by AccountTranslator using the context held
 * by the base class. Flex-span data arrives as a JSON string and is parsed here with Gson, and
 * spend-down results have their end date rewritten by resolveEndDate.
 */
package com.fenrolor.mobile.network.payments

import android.content.Context
import com.google.gson.Gson
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ApiAction
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.AccountSpendDownPeriod
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.CarryoverBalance
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.FlexAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.MemberDetails
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.OpenLoopRef
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.RecoveryCredentials
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.TransactionRecord
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.account.translation.AccountTranslator
import app.client.core.network.ApiRequestHandler
import runtime.strings.StringDecoder

/**
 * Implementation of AccountApiContract for retrieving account information
 * Consolidates account data operations: accounts, transactions, FlexSpan, WealthView, security questions
 */
class AccountRepositoryImpl(
    private val accountsAPIService: AccountApi,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    private val analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler
),
    AccountApiContract {

    // =====================================================
    // ACCOUNT METHODS
    // =====================================================

    override suspend fun getAccounts(memberId: String): ApiResult<MemberDetails> {
        // Translation runs inside the handleRequest block but after endApiAction, so it falls
        // outside the analytics bracket while still within whatever handling handleRequest
        // applies.
        return handleRequest {
            analytics.startApiAction(ApiAction.GET_MEMBER_ACCOUNTS)
            val result = accountsAPIService.getAccounts(memberId)
            analytics.endApiAction(ApiAction.GET_MEMBER_ACCOUNTS)
            result.mapSuccess { AccountTranslator.translateAccounts(context, it) }
        }
    }

    override suspend fun getWealthView(): ApiResult<List<HsaAccount>> {
        return handleRequest {
            analytics.startApiAction(ApiAction.GET_WEALTHVIEW_ACCOUNTS)
            val result = accountsAPIService.getWealthView()
            analytics.endApiAction(ApiAction.GET_WEALTHVIEW_ACCOUNTS)
            result.mapSuccessWithDifferentType { AccountTranslator.translateWealthView(context, it) }
        }
    }

    override suspend fun getAccountTransactionHistory(
        memberId: String,
        accountType: String,
        accountId: String
    ): ApiResult<List<TransactionRecord>> {
        // Unlike getAccounts, the translation is applied after handleRequest returns, so
        // handleRequest sees only the raw service result.
        val response = handleRequest {
            analytics.startApiAction(ApiAction.GET_ACCOUNT_HISTORY)
            val result = accountsAPIService.getAccountTransactionHistory(memberId, accountType, accountId)
            analytics.endApiAction(ApiAction.GET_ACCOUNT_HISTORY)
            result
        }
        return response.mapSuccess { AccountTranslator.translateTransactionHistory(context, it) }
    }

    override suspend fun getFlexSpanItems(memberId: String): ApiResult<List<FlexAccount>> {
        // The service returns the items as a JSON string
        val apiResult = handleRequest {
            analytics.startApiAction(ApiAction.GET_FLEX_SPAN_ACCOUNT_DATA)
            val result = accountsAPIService.getFlexSpanItems(memberId)
            analytics.endApiAction(ApiAction.GET_FLEX_SPAN_ACCOUNT_DATA)
            result
        }

        // A failed request passes its error through, while a success always becomes a list, even
        // when the body is blank.
        return if (apiResult.isSuccess) {
            val jsonData = apiResult.dataOrNull.orEmpty()

            // Both an empty string and the exact string StringDecoder returns for this key skip
            // parsing and yield an empty list, so Gson never receives them.
            val list = if (jsonData.isNotEmpty() && jsonData != StringDecoder.decode("YY6n")) {
                val gson = Gson()
                // The Type from SecurityItemListTypeToken tells Gson what to build, and the parsed
                // value is read as a nullable List of FlexAccount.
                val type = SecurityItemListTypeToken().type
                // A JSON body that Gson reads as null (the literal null) gives an empty list too.
                gson.fromJson<List<FlexAccount>?>(jsonData, type) ?: emptyList<FlexAccount>()
            } else {
                emptyList<FlexAccount>()
            }
            ApiResult.Success(list)
        } else {
            ApiResult.Failure((apiResult.errorOrNull)!!)
        }
    }

    override suspend fun getSpendDownDetails(reimbursementAccount: String): ApiResult<AccountSpendDownPeriod> {
        // This call and every one after it record no analytics action.
        val response = handleRequest { accountsAPIService.getSpendDownDetails(reimbursementAccount) }

        // copy keeps every other field of the period and swaps only endDateInclusive, so callers
        // read the resolved date from that one field.
        return response.mapSuccess { spendDown ->
            // Replace the end date with the resolved one
            spendDown.copy(
                endDateInclusive = resolveEndDate(spendDown)
            )
        }
    }

    /**
     * Picks spendDownEndDate when hasSpendDown is true and endDateInclusive otherwise, with a null
     * or false hasSpendDown taking the second branch. The trailing elvis turns a null from either
     * branch into the decoded fallback. For example, hasSpendDown true with a null
     * spendDownEndDate returns the fallback, not endDateInclusive.
     */
    private fun resolveEndDate(spendDown: AccountSpendDownPeriod?): String {
        val fallback = StringDecoder.decode("YY6i")
        return when {
            // Has spend-down details, use spend-down end date
            spendDown?.hasSpendDown == true ->
                spendDown.spendDownEndDate

            // No spend-down period, use the period's own end date
            spendDown != null ->
                spendDown.endDateInclusive

            else -> fallback
        } ?: fallback
    }

    /**
     * The carryover result is returned exactly as handleRequest produces it, with no translation
     * or date adjustment.
     */
    override suspend fun getCarryOverInfoDetails(reimbursementAccount: String): ApiResult<CarryoverBalance> {
        return handleRequest { accountsAPIService.getCarryOverInfoDetails(reimbursementAccount) }
    }

    override suspend fun getOpenLoopId(memberId: String): ApiResult<OpenLoopRef> {
        return handleRequest { accountsAPIService.getOpenLoopId(memberId) }
    }

    override suspend fun refreshToken(): ApiResult<Boolean> {
        return handleRequest { accountsAPIService.refreshToken() }
    }

    // =====================================================
    // SECURITY METHODS
    // =====================================================

    override suspend fun getSecurityQuestions(): ApiResult<List<String>> {
        return handleRequest { accountsAPIService.getSecurityQuestions() }
    }

    /**
     * The RecoveryCredentials object is passed to the service unchanged, and the Boolean result
     * comes straight from handleRequest.
     */
    override suspend fun updateSecurityQuestion(questionDTO: RecoveryCredentials): ApiResult<Boolean> {
        return handleRequest { accountsAPIService.updateSecurityQuestion(questionDTO) }
    }
}
