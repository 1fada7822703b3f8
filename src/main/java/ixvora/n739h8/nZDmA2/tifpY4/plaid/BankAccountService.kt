/*
 * Defines the data-layer contract for the same bank-account operations without HTTP annotations,
 * so callers depend on plain suspend functions rather than on Retrofit. Parameters mirror
 * BankAccountApi one to one except for deleteExternalAccount, and each call returns ApiResult.
 */
package ixvora.n739h8.nZDmA2.tifpY4.plaid

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.client.feature.banking.data.plaid.model.MemberRequest
import app.client.feature.banking.data.plaid.model.PlaidLinkConfig
import app.client.feature.banking.data.plaid.model.PhoneVerificationRequest
import app.client.feature.banking.data.plaid.model.VerificationResult
import app.client.feature.banking.data.plaid.model.BankAccountRequest
import app.client.feature.banking.data.plaid.model.MemberAppInfo
import app.client.feature.banking.data.plaid.model.PlaidBavStatus
import app.client.feature.banking.data.plaid.model.LinkTokenStatus
import app.client.feature.banking.data.plaid.model.PlaidStatus
import app.client.feature.banking.data.plaid.model.PaymentAuthorization
import app.client.feature.banking.data.plaid.model.PhoneSelection
import app.client.feature.banking.data.plaid.model.BankAccountInfo
import app.client.feature.banking.data.plaid.model.PhoneNumbers
import app.client.feature.banking.data.plaid.model.PublicTokenData

interface BankAccountService {
    /**
     * The caller passes the forgery token on every call, matching the header the API sends.
     * Nothing in this contract keeps it between calls.
     */
    suspend fun getLinkToken(
        forgeryToken: String,
        plaidLinkTokenRequestDTO: PhoneVerificationRequest
    ): ApiResult<PlaidLinkConfig>

    suspend fun getLinkTokenForAuth(
        forgeryToken: String,
        plaidLinkTokenForAuthRequestDTO: MemberAppInfo
    ): ApiResult<LinkTokenStatus>

    suspend fun getLinkTokenForIdv(
        forgeryToken: String,
        plaidLinkTokenForIdvRequestDTO: PhoneSelection
    ): ApiResult<LinkTokenStatus>

    suspend fun addAccounts(
        forgeryToken: String,
        addAccountsRequestDTO: PublicTokenData
    ): ApiResult<Unit>

    suspend fun createMicroDeposit(
        forgeryToken: String,
        paymentAuthorizationId: String
    ): ApiResult<VerificationResult>

    suspend fun isNewIdentityVerificationRequired(
        forgeryToken: String,
        plaidDataRequest: PaymentAuthorization
    ): ApiResult<PlaidStatus>

    suspend fun isNewIdentityVerificationRequiredV2(
        forgeryToken: String,
        plaidV2DataRequest: MemberRequest
    ): ApiResult<PlaidBavStatus>

    suspend fun getPhoneNumbers(forgeryToken: String): ApiResult<PhoneNumbers>

    /**
     * This takes no forgery token, like the matching API GET, which sends no verification header.
     */
    suspend fun getExternalAccounts(
        memberId: String
    ): ApiResult<List<BankAccountInfo>>

    suspend fun verifyAccount(
    forgeryToken: String,
    externalAccount: BankAccountRequest
    ): ApiResult<VerificationResult>

    suspend fun addUpdateExternalAccount(
        externalAccount: BankAccountInfo
    ): ApiResult<Boolean>

    /**
     * This receives the whole account, whereas the API endpoint takes only a
     * paymentAuthorizationId string. An implementation therefore has to take the id from this
     * object before calling it.
     */
    suspend fun deleteExternalAccount(
        externalAccount: BankAccountInfo
    ): ApiResult<Boolean>

    /**
     * The Boolean verdict comes from the server inside ApiResult.
     */
    suspend fun verifyRoutingNumber(achRoutingNumber: String): ApiResult<Boolean>
}
