/*
 * Implements the external-accounts contract as a thin pass-through over two injected dependencies.
 * The state methods forward straight to ExternalAccountsStore, so reading, saving and clearing act
 * on whatever that store holds, and this class keeps no copy of its own. Every suspend method
 * forwards its arguments unchanged to BankAccountService and returns that service's ApiResult as
 * is, with no retry, mapping or caching here. Because nothing is combined, this class enforces no
 * order between the link-token, verification and add-account calls.
 */
package ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts

import app.state.profile2.ExternalAccountsStore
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
import ixvora.n739h8.nZDmA2.tifpY4.plaid.BankAccountService

/**
 * Both dependencies are constructor parameters held in vals that are never reassigned, so tests
 * can substitute either one.
 */
class ExternalAccountsRepositoryImpl(
    private val externalAccountsService: BankAccountService,
    private val externalAccountsMemoryStorage: ExternalAccountsStore,
) : ExternalAccountsRepository {

    /**
     * Returns whatever the store holds; the store decides what comes back before anything has been
     * saved.
     */
    override fun getExternalAccountsData(): ExternalAccountsDataWrapper {
        return externalAccountsMemoryStorage.get()
    }

    override fun saveExternalAccountsData(externalAccountsDataWrapper: ExternalAccountsDataWrapper) {
        externalAccountsMemoryStorage.save(externalAccountsDataWrapper)
    }

    override fun clear() {
        externalAccountsMemoryStorage.clear()
    }

    /**
     * Named arguments are used, so these parameter names must keep matching the service method's
     * names or the call stops compiling.
     */
    override suspend fun addAccounts(forgeryToken: String, addAccountsRequestDTO: AddAccountsRequest): ApiResult<Unit> {
        return externalAccountsService.addAccounts(forgeryToken = forgeryToken, addAccountsRequestDTO = addAccountsRequestDTO)
    }

    override suspend fun deleteExternalAccount(externalAccount: BankAccountInfo): ApiResult<Boolean> {
        return externalAccountsService.deleteExternalAccount(externalAccount)
    }

    override suspend fun getLinkTokenForAuth(
        forgeryToken: String,
        plaidLinkTokenForAuthRequestDTO: MemberAppInfo,
    ): ApiResult<LinkTokenStatus> {
        return externalAccountsService.getLinkTokenForAuth(forgeryToken, plaidLinkTokenForAuthRequestDTO)
    }

    override suspend fun getLinkTokenForIdv(
        forgeryToken: String,
        plaidLinkTokenForIdvRequestDTO: PhoneSelection,
    ): ApiResult<LinkTokenStatus> {
        return externalAccountsService.getLinkTokenForIdv(forgeryToken, plaidLinkTokenForIdvRequestDTO)
    }

    override suspend fun getLinkToken(
        forgeryToken: String,
        plaidLinkTokenRequestDTO: PhoneVerificationRequest,
    ): ApiResult<PlaidLinkConfig> {
        return externalAccountsService.getLinkToken(forgeryToken, plaidLinkTokenRequestDTO)
    }

    /**
     * The interface name and the service method differ: paymentAuthorizationId goes to
     * createMicroDeposit, and the VerificationResult returned comes from that call.
     */
    override suspend fun checkPaymentAuthorization(forgeryToken: String, paymentAuthorizationId: String): ApiResult<VerificationResult> {
        return externalAccountsService.createMicroDeposit(forgeryToken, paymentAuthorizationId)
    }

    override suspend fun verifyAccount(forgeryToken: String, externalAccount: BankAccountRequest): ApiResult<VerificationResult> {
        return externalAccountsService.verifyAccount(forgeryToken, externalAccount)
    }

    override suspend fun isNewIdentityVerificationRequired(
        forgeryToken: String,
        plaidDataRequest: PaymentAuthorization,
    ): ApiResult<PlaidStatus> {
        // The plain and V2 checks stay separate endpoints here; choosing between them is left to
        // the caller.
        return externalAccountsService.isNewIdentityVerificationRequired(forgeryToken, plaidDataRequest)
    }

    override suspend fun isNewIdentityVerificationRequiredV2(
        forgeryToken: String,
        plaidV2DataRequest: MemberRequest,
    ): ApiResult<PlaidBavStatus> {
        return externalAccountsService.isNewIdentityVerificationRequiredV2(forgeryToken, plaidV2DataRequest)
    }

    override suspend fun getExternalAccounts(memberId: String): ApiResult<List<BankAccountInfo>> {
        // Passed by name, so renaming memberId in the service breaks this call at compile time.
        return externalAccountsService.getExternalAccounts(memberId = memberId)
    }

    override suspend fun getAccounts(forgeryToken: String): ApiResult<PhoneNumbers> {
        // getAccounts maps onto the service's getPhoneNumbers, which is why the result type is
        // PhoneNumbers rather than a list of bank accounts.
        return externalAccountsService.getPhoneNumbers(forgeryToken)
    }
}
