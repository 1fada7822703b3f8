/*
 * Implements BankAccountService by running each bank-account call to BankAccountApi inside
 * handleRequest, inherited from ApiRequestHandler, so every method returns an ApiResult instead of
 * a raw response. The constructor passes context, network status, analytics, maintenance and
 * background-event dependencies straight to that base class and keeps only apiService as a
 * property. Most methods forward their arguments unchanged. deleteExternalAccount reshapes its
 * result, and createMicroDeposit resends its request while the reply carries code 412. The class
 * holds no mutable state of its own, so its methods can be called in any order.
 */
package ixvora.n739h8.nZDmA2.tifpY4.plaid

import android.content.Context

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import app.client.feature.banking.data.plaid.model.BankAccountInfo
import app.client.feature.banking.data.plaid.model.BankAccountRequest
import app.client.feature.banking.data.plaid.model.LinkTokenStatus
import app.client.feature.banking.data.plaid.model.MemberAppInfo
import app.client.feature.banking.data.plaid.model.MemberRequest
import app.client.feature.banking.data.plaid.model.PaymentAuthorization
import app.client.feature.banking.data.plaid.model.PhoneNumbers
import app.client.feature.banking.data.plaid.model.PhoneSelection
import app.client.feature.banking.data.plaid.model.PhoneVerificationRequest
import app.client.feature.banking.data.plaid.model.PlaidBavStatus
import app.client.feature.banking.data.plaid.model.PlaidLinkConfig
import app.client.feature.banking.data.plaid.model.PlaidStatus
import app.client.feature.banking.data.plaid.model.PublicTokenData
import app.client.feature.banking.data.plaid.model.VerificationResult
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

import kotlinx.coroutines.delay

class PlaidRepositoryImpl(
    internal val apiService: BankAccountApi,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler,
) : ApiRequestHandler(context = context, networkStatusProvider = networkStatusProvider, analytics = analytics, serverMaintenanceObserver = serverMaintenanceObserver, backgroundEventHandler = backgroundEventHandler), BankAccountService {

    override suspend fun addAccounts(forgeryToken: String, addAccountsRequestDTO: PublicTokenData): ApiResult<Unit> =
        handleRequest { apiService.addAccounts(forgeryToken, addAccountsRequestDTO) }

    override suspend fun addUpdateExternalAccount(externalAccount: BankAccountInfo): ApiResult<Boolean> =
        handleRequest { apiService.addUpdateExternalAccount(externalAccount) }

    /**
     * Only the account's paymentAuthorizationId is sent to the API, with null turned into an empty
     * string by orEmpty; the other fields of the account are not passed.
     */
    override suspend fun deleteExternalAccount(externalAccount: BankAccountInfo): ApiResult<Boolean> =
        handleRequest { apiService.deleteExternalAccount(externalAccount.paymentAuthorizationId.orEmpty()) }
            .let { 
                // Any success becomes ApiSuccess(true), whatever body it held. Any other result
                // becomes ApiFailure carrying its error, or a new ApiError() when errorOrNull is
                // null.
                when (it) {
                    is ApiResult.ApiSuccess -> ApiResult.ApiSuccess(true)
                    else -> ApiResult.ApiFailure(it.errorOrNull ?: ApiResult.ApiError())
                }
            }

    override suspend fun getLinkToken(forgeryToken: String, plaidLinkTokenRequestDTO: PhoneVerificationRequest): ApiResult<PlaidLinkConfig> =
        handleRequest { apiService.getLinkToken(forgeryToken, plaidLinkTokenRequestDTO) }

    override suspend fun getLinkTokenForAuth(forgeryToken: String, plaidLinkTokenForAuthRequestDTO: MemberAppInfo): ApiResult<LinkTokenStatus> =
        handleRequest { apiService.getLinkTokenForAuth(forgeryToken, plaidLinkTokenForAuthRequestDTO) }

    override suspend fun getLinkTokenForIdv(forgeryToken: String, plaidLinkTokenForIdvRequestDTO: PhoneSelection): ApiResult<LinkTokenStatus> =
        handleRequest { apiService.getLinkTokenForIdv(forgeryToken, plaidLinkTokenForIdvRequestDTO) }

    /**
     * Makes at most four calls: the first attempt plus up to three retries. For example, replies
     * of 412, 412 and then success return that success on the third call. Four 412 replies in a
     * row return the last 412 failure. A first failure with any other code, or with no error, is
     * returned at once.
     */
    override suspend fun createMicroDeposit(forgeryToken: String, paymentAuthorizationId: String): ApiResult<VerificationResult> {
        var res = handleRequest { apiService.createMicroDeposit(forgeryToken, paymentAuthorizationId) }
        // A success on the first call skips the retry loop entirely.
        if (res is ApiResult.ApiSuccess) return res

        // Retries up to three times while the server answers with code 412.
        repeat(3) {
            // Each pass inspects the most recent result, so a success from an earlier retry has a
            // null error and leaves through the else branch.
            val err = res.errorOrNull
            if (err != null && err.code == 412) {
                // Waits one millisecond before resending; delay suspends the coroutine instead of
                // blocking the thread.
                delay(1L)
                // The retry goes through PlaidRepositoryImplCreateMicroDepositClosure with the same token and id instead
                // of a lambda. Changing what it calls changes the retries but not the first
                // attempt.
                res = handleRequest(PlaidRepositoryImplCreateMicroDepositClosure(this@PlaidRepositoryImpl, forgeryToken, paymentAuthorizationId))
            } else {
                return res
            }
        }
        // Reached only after all three retries have run, so res may be a success or the fourth 412
        // failure.
        return res
    }

    override suspend fun isNewIdentityVerificationRequired(forgeryToken: String, plaidDataRequest: PaymentAuthorization): ApiResult<PlaidStatus> =
        handleRequest { apiService.isNewIdentityVerificationRequired(forgeryToken, plaidDataRequest) }

    override suspend fun isNewIdentityVerificationRequiredV2(forgeryToken: String, plaidV2DataRequest: MemberRequest): ApiResult<PlaidBavStatus> =
        handleRequest { apiService.isNewIdentityVerificationRequiredV2(forgeryToken, plaidV2DataRequest) }

    override suspend fun getPhoneNumbers(forgeryToken: String): ApiResult<PhoneNumbers> =
        handleRequest { apiService.getPhoneNumbers(forgeryToken) }

    override suspend fun getExternalAccounts(memberId: String): ApiResult<List<BankAccountInfo>> =
        handleRequest { apiService.getExternalAccounts(memberId) }

    override suspend fun verifyAccount(forgeryToken: String, externalAccount: BankAccountRequest): ApiResult<VerificationResult> =
        handleRequest { apiService.verifyAccount(forgeryToken, externalAccount) }

    /**
     * Like getExternalAccounts and addUpdateExternalAccount, this call sends no forgeryToken, and
     * it returns whatever result handleRequest produces.
     */
    override suspend fun verifyRoutingNumber(achRoutingNumber: String): ApiResult<Boolean> =
        handleRequest { apiService.verifyRoutingNumber(achRoutingNumber) }
}
