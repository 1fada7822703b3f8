package ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.finance.app.accountlinking.result.model.AccountLinkingState
import app.client.feature.banking.data.plaid.model.BankAccountInfo
import app.client.feature.banking.data.plaid.model.BankAccountRequest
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
import app.client.feature.banking.data.plaid.model.LinkTokenStatus
import app.client.feature.banking.data.plaid.model.VerificationResult

/**
 * Methods to retrieve Accounts data necessary for External Accounts
 */
interface ExternalAccountRepository {

    /**
     * Retrieves uri of the Contact Member Services website
     */
    fun getContactMemberServicesUrl(): String?

    /**
     * Retrieves uri of the Setup External Account Form website
     */
    fun getExternalBankAccountSetupFormUrl(): String?

    /**
     * Retrieves the external account data from memory
     */
    fun getExternalAccountsData(): AccountLinkingState

    /**
     * Retrieves the list of external accounts
     */
    suspend fun getExternalAccounts(): ConfirmResult<List<BankAccountInfo>>

    /**
     * Get the verified external accounts for the purpose of pairing with recurring contributions
     */
    suspend fun getVerifiedExternalAccountsForContributions(): ConfirmResult<List<BankAccountInfo>>

    /**
     * Get the auth token
     */
    suspend fun getAuthToken(): String?

    /**
     * Retrieves the url of the memberProfilePage
     */
    suspend fun getMemberProfilePageUrl(): String

    /**
     * Retrieves the accounts summary
     */
    suspend fun getAccountsSummary(): ConfirmResult<PhoneNumbers>

    /**
     * Retrieves the external account used by the recurring contribution with the given id
     */
    suspend fun getExternalAccountForRecurringContribution(
        eftAccountId: String
    ): ConfirmResult<BankAccountInfo>

    /**
     * Calls API add accounts with plaid exchange
     */
    suspend fun addAccounts(addAccountsRequestDTO: PublicTokenData): ConfirmResult<Unit>

    /**
     * Calls API to verify external account
     */
    suspend fun verifyAccount(externalAccount: BankAccountRequest): ConfirmResult<VerificationResult>

    /**
     * Calls API to delete external account
     */
    suspend fun deleteExternalAccount(externalAccount: BankAccountInfo): ConfirmResult<Boolean>

    /**
     * Calls API retrieve link token
     */
    suspend fun getLinkToken(
        plaidLinkTokenRequestDTO: PhoneVerificationRequest
    ): ConfirmResult<PlaidLinkConfig>

    /**
     * Calls API to validate identity verification required
     */
    suspend fun isNewIdentityVerificationRequired(plaidDataRequest: PaymentAuthorization): ConfirmResult<PlaidStatus>

    /**
     * Calls API to validate identity verification required
     */
    suspend fun isNewIdentityVerificationRequiredV2(plaidV2DataRequest: MemberRequest): ConfirmResult<PlaidBavStatus>

    /**
     * Retrieves the payment authorization with the given id
     */
    suspend fun getPaymentAuthorization(paymentAuthorizationId: String): ConfirmResult<VerificationResult>

    /**
     * Returns the names of the accounts that are not verified
     */
    fun getUnverifiedAccountNames(
        accounts: List<BankAccountInfo>
    ): List<String>

    /**
     * Clears the external accounts data
     */
    fun clearExternalAccountsData()

    /**
     * Retrieves link token for the auth phase of the link workflow
     */
    suspend fun getLinkTokenForAuth(
        plaidLinkTokenForAuthRequestDTO: MemberAppInfo
    ): ConfirmResult<LinkTokenStatus>

    /**
     * Retrieves link token for the identity verification phase
     */
    suspend fun getLinkTokenForIdv(
        plaidLinkTokenForIdvRequestDTO: PhoneSelection
    ): ConfirmResult<LinkTokenStatus>

    /**
     * Saves the external account data to memory
     */
    fun saveExternalAccountsData(externalAccountsData: AccountLinkingState)
}
