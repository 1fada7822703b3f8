/*
 * Declares the Retrofit HTTP contract for linking bank accounts: fetching Plaid link tokens,
 * adding accounts from a public token, micro-deposits, identity-verification checks, phone
 * numbers, and managing payment authorizations. Retrofit generates the implementation, and each
 * suspend method sends one request and yields an ApiResult. Every call under /api/BankAccount
 * sends the caller's RequestVerificationToken header, while the payment-authorization calls send
 * none.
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

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segment the base URL has.
 */
interface BankAccountApi {

    @POST("/api/BankAccount/GetLinkToken")
    suspend fun getLinkToken(
        @Header("RequestVerificationToken") forgeryToken: String,
        @Body plaidLinkTokenRequestDTO: PhoneVerificationRequest
    ): ApiResult<PlaidLinkConfig>


    @POST("/api/BankAccount/GetLinkTokenForAuth")
    suspend fun getLinkTokenForAuth(
        @Header("RequestVerificationToken") forgeryToken: String,
        @Body plaidLinkTokenRequestDTO: MemberAppInfo
    ): ApiResult<LinkTokenStatus>

    @POST("/api/BankAccount/GetLinkTokenForIdv")
    suspend fun getLinkTokenForIdv(
        @Header("RequestVerificationToken") forgeryToken: String,
        @Body plaidLinkTokenRequestDTO: PhoneSelection
    ): ApiResult<LinkTokenStatus>

    @POST("/api/BankAccount/AddAccounts")
    suspend fun addAccounts(
        @Header("RequestVerificationToken") forgeryToken: String,
        @Body addAccountsRequestDTO: PublicTokenData
    ): ApiResult<Unit>

    /**
     * Retrofit percent-encodes the id into the URL, so an id containing a slash becomes %2F rather
     * than a new segment. No body is sent.
     */
    @POST("/api/BankAccount/CreateMicroDeposit/{paymentAuthorizationId}")
    suspend fun createMicroDeposit(
        @Header("RequestVerificationToken") forgeryToken: String,
        @Path("paymentAuthorizationId") paymentAuthorizationId: String
    ): ApiResult<VerificationResult>

    /**
     * The trailing slash is part of the path and is sent as written. The V2 variant below takes a
     * MemberRequest and returns PlaidBavStatus instead.
     */
    @POST("/api/BankAccount/IsNewIdvRequired/")
    suspend fun isNewIdentityVerificationRequired(
        @Header("RequestVerificationToken") forgeryToken: String,
        @Body plaidDataRequestDTO: PaymentAuthorization
    ): ApiResult<PlaidStatus>

    @POST("/api/BankAccount/IsNewIdvRequiredV2/")
    suspend fun isNewIdentityVerificationRequiredV2(
        @Header("RequestVerificationToken") forgeryToken: String,
        @Body plaidV2DataRequestDTO: MemberRequest
    ): ApiResult<PlaidBavStatus>


    @GET("/api/BankAccount/GetPhoneNumbers")
    suspend fun getPhoneNumbers(
        @Header("RequestVerificationToken")
        forgeryToken: String
    ): ApiResult<PhoneNumbers>

    /**
     * This GET sends no verification header. For example, memberId "42" requests
     * /api/paymentauthorization/42.
     */
    @GET("/api/paymentauthorization/{memberId}")
    suspend fun getExternalAccounts(@Path("memberId") memberId: String): ApiResult<List<BankAccountInfo>>

    @POST("/api/BankAccount/VerifyOwnership/")
    suspend fun verifyAccount(
        @Header("RequestVerificationToken")
        forgeryToken: String,
        @Body externalAccount: BankAccountRequest
    ): ApiResult<VerificationResult>

    @POST("/api/paymentAuthorization")
    suspend fun addUpdateExternalAccount(@Body externalAccount: BankAccountInfo
    ): ApiResult<Boolean>

    /**
     * This uses POST on the same base path as addUpdateExternalAccount and differs only by the
     * appended id segment and the missing body.
     */
    @POST("/api/paymentAuthorization/{paymentAuthorizationId}")
    suspend fun deleteExternalAccount(
        @Path("paymentAuthorizationId")paymentAuthorizationId: String
    ): ApiResult<Boolean>

    @POST("/api/PaymentAuthorization/VerifyRoutingNumber/{achRoutingNumber}")
    suspend fun verifyRoutingNumber(
        @Path("achRoutingNumber")routingNumber: String
    ): ApiResult<Boolean>

}
