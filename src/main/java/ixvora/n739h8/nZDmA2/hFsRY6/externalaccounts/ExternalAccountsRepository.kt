/*
 * Declares the contract for linking external bank accounts. Three synchronous methods read,
 * replace and clear one held value of account-linking state. The suspend methods each take a
 * request and return an ApiResult wrapping the response type. Most of them also take a
 * forgeryToken string alongside the request; deleteExternalAccount and getExternalAccounts do not,
 * and getAccounts takes only the token.
 */
package ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.finance.app.accountlinking.result.model.AccountLinkingState as ExternalAccountsDataWrapper
import app.client.feature.banking.data.plaid.model.PublicTokenData as AddAccountsRequest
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
import app.client.feature.banking.data.plaid.model.VerificationResult

interface ExternalAccountsRepository {
    /**
     * Not a suspend function, so callers can read the held state outside a coroutine.
     */
    fun getExternalAccountsData(): ExternalAccountsDataWrapper

    fun saveExternalAccountsData(externalAccountsDataWrapper: ExternalAccountsDataWrapper)

    /**
     * Drops the held state; what a later get returns is decided by the implementation's storage.
     */
    fun clear()

    suspend fun addAccounts(
        forgeryToken: String,
        addAccountsRequestDTO: AddAccountsRequest,
    ): ApiResult<Unit>

    /**
     * The result carries a Boolean, unlike addAccounts, whose result carries Unit.
     */
    suspend fun deleteExternalAccount(externalAccount: BankAccountInfo): ApiResult<Boolean>

    suspend fun getLinkTokenForAuth(
        forgeryToken: String,
        plaidLinkTokenForAuthRequestDTO: MemberAppInfo,
    ): ApiResult<LinkTokenStatus>

    suspend fun getLinkTokenForIdv(
        forgeryToken: String,
        plaidLinkTokenForIdvRequestDTO: PhoneSelection,
    ): ApiResult<LinkTokenStatus>

    /**
     * Unlike the two link-token calls above, this returns a PlaidLinkConfig rather than a
     * LinkTokenStatus.
     */
    suspend fun getLinkToken(
        forgeryToken: String,
        plaidLinkTokenRequestDTO: PhoneVerificationRequest,
    ): ApiResult<PlaidLinkConfig>

    suspend fun checkPaymentAuthorization(
        forgeryToken: String,
        paymentAuthorizationId: String
    ): ApiResult<VerificationResult>

    suspend fun verifyAccount(
        forgeryToken: String,
        externalAccount: BankAccountRequest,
    ): ApiResult<VerificationResult>

    suspend fun isNewIdentityVerificationRequired(
        forgeryToken: String,
        plaidDataRequest: PaymentAuthorization,
    ): ApiResult<PlaidStatus>

    /**
     * A second form of the check above: it takes a MemberRequest and yields PlaidBavStatus instead
     * of taking PaymentAuthorization and yielding PlaidStatus.
     */
    suspend fun isNewIdentityVerificationRequiredV2(
        forgeryToken: String,
        plaidV2DataRequest: MemberRequest,
    ): ApiResult<PlaidBavStatus>

    /**
     * Keyed by memberId alone, with no forgeryToken.
     */
    suspend fun getExternalAccounts(memberId: String): ApiResult<List<BankAccountInfo>>

    /**
     * The result type is PhoneNumbers; getExternalAccounts is the call that yields BankAccountInfo
     * items.
     */
    suspend fun getAccounts(forgeryToken: String): ApiResult<PhoneNumbers>
}
