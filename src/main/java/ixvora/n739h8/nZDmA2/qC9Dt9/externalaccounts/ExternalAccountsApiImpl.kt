/*
 * Implements ExternalAccountRepository by passing calls to ExternalAccountsRepository, with two
 * additions. Most network calls first fetch an anti-forgery token from MiscRepository and hand it
 * along. When that fetch yields no data, the call returns a failure with the token error, or a
 * default ApiError, and never reaches the external accounts repository. Account listing sends the
 * device id from the profile repository as its auth token and drops revoked accounts; the
 * contribution lookups narrow that list further by state and purpose. Cached linking state is
 * read, saved and cleared straight through the external accounts repository.
 */
package ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts

import app.account.repository.MemberProfileRepository
import ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts.ExternalAccountsRepository
import app.misc.repository.MiscRepository
import app.settings.EnvironmentSettings
import app.main.AccountTypes.ExternalAccountPurpose
import app.main.AccountTypes.ExternalAccountState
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
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.finance.app.accountlinking.result.model.AccountLinkingState
import runtime.strings.StringDecoder

/**
 * Keeps no state of its own beyond the four injected repositories, so each call's result depends
 * only on what those repositories return at that moment.
 */
class ExternalAccountsApiImpl(
    private val externalAccountsRepository: ExternalAccountsRepository,
    private val profileRepository: MemberProfileRepository,
    private val miscRepository: MiscRepository,
    private val environmentRepository: EnvironmentSettings,
) : ExternalAccountRepository {

    /**
     * Build a complete SSO link for a specific resource by prepending the current
     * environment base URL to the resource path.
     *
     * @param resourcePath The resource path
     * @return The SSO link, or the full resource path when no link is returned
     */
    private suspend fun buildSsoLink(resourcePath: String): String {
        // Get the current environment base URL
        val baseUrl = environmentRepository.getCurrentEnvironmentForSso()

        // Prepend the base URL to the resource path to create the full resource URL
        val fullResourcePath = baseUrl + resourcePath

        // Call the SSO link endpoint with the full resource path
        return miscRepository.getSsoLink(fullResourcePath).dataOrNull ?: fullResourcePath
    }

    /**
     * Follows the token-guarded pattern repeated below. A fresh anti-forgery token is requested on
     * every call and nothing is cached here, so two calls make two token requests.
     */
    override suspend fun addAccounts(addAccountsRequestDTO: PublicTokenData): ApiResult<Unit> {
        val antiForgeryResult = miscRepository.getAntiForgeryToken()
        return if (antiForgeryResult.dataOrNull != null) {
            val antiForgeryToken = antiForgeryResult.dataOrNull!!
            externalAccountsRepository.addAccounts(antiForgeryToken, addAccountsRequestDTO)
        } else {
            // If the token result has neither data nor an error, an empty ApiError is used, so the
            // caller still receives a failure rather than a null.
            ApiResult.ApiFailure(
                antiForgeryResult.errorOrNull ?: ApiResult.ApiError()
            )
        }
    }

    /**
     * The device id doubles as the auth token; getExternalAccounts reads the same value, so the
     * two always agree.
     */
    override suspend fun getAuthToken(): String = profileRepository.getDeviceId()

    /**
     * Clears only the locally held linking data through the repository; no network request is
     * made.
     */
    override fun clearExternalAccountsData() {
        externalAccountsRepository.clear()
    }

    /**
     * Unlike most calls here, no anti-forgery token is fetched, and the repository result is
     * returned unchanged.
     */
    override suspend fun deleteExternalAccount(externalAccount: BankAccountInfo): ApiResult<Boolean> {
        return externalAccountsRepository.deleteExternalAccount(externalAccount)
    }

    /**
     * Returns a fixed decoded string with no environment base URL added, unlike
     * getMemberProfilePageUrl.
     */
    override fun getContactMemberServicesUrl(): String =
        StringDecoder.decode("Y0ZM")

    /**
     * Searches the verified contribution accounts for the one whose paymentAuthorizationId equals
     * eftAccountId. Example: accounts with ids A and B and eftAccountId B give B; eftAccountId C
     * gives a failure. A failed list call and a missing match return the same fixed message, so
     * the upstream error is not carried through on this path.
     */
    override suspend fun getExternalAccountForRecurringContribution(eftAccountId: String): ApiResult<BankAccountInfo> {
        val verifiedExternalAccountsResult: ApiResult<List<BankAccountInfo>> =
            getVerifiedExternalAccountsForContributions()
        return if (verifiedExternalAccountsResult.isSuccess) {
            val bankAccountInfo =
                verifiedExternalAccountsResult.dataOrNull?.firstOrNull {
                    // If two accounts share the id, the first in list order is returned.
                    it.paymentAuthorizationId == eftAccountId
                }

            // No match is reported as a failure, not as a success with null.
            if (bankAccountInfo != null) {
                ApiResult.ApiSuccess(bankAccountInfo)
            } else {
                ApiResult.ApiFailure(
                    error = ApiResult.ApiError(message = StringDecoder.decode("Y0ZV"))
                )
            }
        } else {
            ApiResult.ApiFailure(
                error = ApiResult.ApiError(message = StringDecoder.decode("Y0ZV"))
            )
        }
    }

    /**
     * Reads the cached linking state without suspending; saveExternalAccountsData writes the value
     * this returns.
     */
    override fun getExternalAccountsData(): AccountLinkingState {
        return externalAccountsRepository.getExternalAccountsData()
    }

    override fun getExternalBankAccountSetupFormUrl(): String =
        StringDecoder.decode("Y0Zu")

    /**
     * Token-guarded the same way as addAccounts; the request object is forwarded unchanged.
     */
    override suspend fun getLinkToken(plaidLinkTokenRequestDTO: PhoneVerificationRequest): ApiResult<PlaidLinkConfig> {
        val antiForgeryResult = miscRepository.getAntiForgeryToken()
        return if (antiForgeryResult.dataOrNull != null) {
            val antiForgeryToken = antiForgeryResult.dataOrNull!!
            externalAccountsRepository.getLinkToken(antiForgeryToken, plaidLinkTokenRequestDTO)
        } else {
            ApiResult.ApiFailure(
                antiForgeryResult.errorOrNull ?: ApiResult.ApiError()
            )
        }
    }

    override suspend fun getLinkTokenForAuth(plaidLinkTokenForAuthRequestDTO: MemberAppInfo): ApiResult<LinkTokenStatus> {
        val antiForgeryResult = miscRepository.getAntiForgeryToken()
        return if (antiForgeryResult.dataOrNull != null) {
            val antiForgeryToken = antiForgeryResult.dataOrNull!!
            externalAccountsRepository.getLinkTokenForAuth(antiForgeryToken, plaidLinkTokenForAuthRequestDTO)
        } else {
            ApiResult.ApiFailure(
                antiForgeryResult.errorOrNull ?: ApiResult.ApiError()
            )
        }
    }

    /**
     * The repository result is returned as is; no check or mapping is applied to the link token.
     */
    override suspend fun getLinkTokenForIdv(plaidLinkTokenForIdvRequestDTO: PhoneSelection): ApiResult<LinkTokenStatus> {
        val antiForgeryResult = miscRepository.getAntiForgeryToken()
        return if (antiForgeryResult.dataOrNull != null) {
            val antiForgeryToken = antiForgeryResult.dataOrNull!!
            val linkTokenResult = externalAccountsRepository.getLinkTokenForIdv(antiForgeryToken, plaidLinkTokenForIdvRequestDTO)
            linkTokenResult
        } else {
            ApiResult.ApiFailure(
                antiForgeryResult.errorOrNull ?: ApiResult.ApiError()
            )
        }
    }

    /**
     * buildSsoLink joins the decoded path onto the current environment base URL. The result is
     * either the SSO link or, when that endpoint returns no data, the plain full URL.
     */
    override suspend fun getMemberProfilePageUrl(): String {
        return buildSsoLink(StringDecoder.decode("Y0ZP"))
    }

    /**
     * Works only on the list passed in and makes no call. Example: UNVERIFIED with null name,
     * VERIFIED, and UNVERIFIED named X give [decoded fallback, X]. Output order follows input
     * order.
     */
    override fun getUnverifiedAccountNames(accounts: List<BankAccountInfo>): List<String> =
        accounts.filter { it.state == ExternalAccountState.UNVERIFIED.stateName }
            .map { it.name ?: StringDecoder.decode("Y0Zk") }


    /**
     * Builds on getExternalAccounts, so revoked accounts are already gone, then keeps accounts
     * that are VERIFIED and whose purpose is CONTRIBUTIONS or BOTH. An empty filtered list is
     * still returned as a success.
     */
    override suspend fun getVerifiedExternalAccountsForContributions(): ApiResult<List<BankAccountInfo>> {
        val externalAccountsResult = getExternalAccounts()
        return if (externalAccountsResult.isSuccess) {
            val externalAccounts = externalAccountsResult.dataOrNull

            if (externalAccounts != null) {
                // Purposes are compared by their raw value, so any account whose purpose value is
                // not one of these two is excluded.
                val acceptablePurposes = listOf(
                    ExternalAccountPurpose.CONTRIBUTIONS.value,
                    ExternalAccountPurpose.BOTH.value,
                )

                val accounts = externalAccounts.filter {
                    it.state == ExternalAccountState.VERIFIED.stateName &&
                            acceptablePurposes.contains(it.accountPurpose)
                }

                ApiResult.ApiSuccess(accounts)
            } else {
                ApiResult.ApiFailure(
                    error = ApiResult.ApiError(message = StringDecoder.decode("Y0Z7"))
                )
            }
        } else {
            // Passes the upstream error through when there is one; only a failure without an error
            // gets the fixed message.
            externalAccountsResult.errorOrNull?.let {
                ApiResult.ApiFailure(it)
            } ?: ApiResult.ApiFailure(
                error = ApiResult.ApiError(message = StringDecoder.decode("Y0Z7"))
            )
        }
    }

    /**
     * Token-guarded like addAccounts; the repository's checkPaymentAuthorization receives the id
     * unchanged.
     */
    override suspend fun getPaymentAuthorization(paymentAuthorizationId: String): ApiResult<VerificationResult> {
        val antiForgeryResult = miscRepository.getAntiForgeryToken()
        return if (antiForgeryResult.dataOrNull != null) {
            val antiForgeryToken = antiForgeryResult.dataOrNull!!
            externalAccountsRepository.checkPaymentAuthorization(antiForgeryToken, paymentAuthorizationId)
        } else {
            ApiResult.ApiFailure(
                antiForgeryResult.errorOrNull ?: ApiResult.ApiError()
            )
        }
    }

    /**
     * Token-guarded call that forwards the request; the V2 method below differs only in its
     * request and result types.
     */
    override suspend fun isNewIdentityVerificationRequired(plaidDataRequest: PaymentAuthorization): ApiResult<PlaidStatus> {
        val antiForgeryResult = miscRepository.getAntiForgeryToken()
        return if (antiForgeryResult.dataOrNull != null) {
            val antiForgeryToken = antiForgeryResult.dataOrNull!!
            externalAccountsRepository.isNewIdentityVerificationRequired(antiForgeryToken, plaidDataRequest)
        } else {
            ApiResult.ApiFailure(
                antiForgeryResult.errorOrNull ?: ApiResult.ApiError()
            )
        }
    }

    /**
     * Same token guard as the first version, using MemberRequest in and PlaidBavStatus out.
     */
    override suspend fun isNewIdentityVerificationRequiredV2(plaidV2DataRequest: MemberRequest):
            ApiResult<PlaidBavStatus> {
        val antiForgeryResult = miscRepository.getAntiForgeryToken()
        return if (antiForgeryResult.dataOrNull != null) {
            val antiForgeryToken = antiForgeryResult.dataOrNull!!
            externalAccountsRepository.isNewIdentityVerificationRequiredV2(
                antiForgeryToken,
                plaidV2DataRequest
            )
        } else {
            ApiResult.ApiFailure(
                antiForgeryResult.errorOrNull ?: ApiResult.ApiError()
            )
        }
    }

    /**
     * Delegates to the repository's getAccounts with only the token, and returns its result typed
     * as PhoneNumbers.
     */
    override suspend fun getAccountsSummary(): ApiResult<PhoneNumbers> {
        val antiForgeryResult = miscRepository.getAntiForgeryToken()
        return if (antiForgeryResult.dataOrNull != null) {
            val antiForgeryToken = antiForgeryResult.dataOrNull!!
            externalAccountsRepository.getAccounts(antiForgeryToken)
        } else {
            ApiResult.ApiFailure(
                antiForgeryResult.errorOrNull ?: ApiResult.ApiError()
            )
        }
    }

    /**
     * Overwrites the cached linking state that getExternalAccountsData and
     * clearExternalAccountsData act on.
     */
    override fun saveExternalAccountsData(externalAccountsData: AccountLinkingState) {
        externalAccountsRepository.saveExternalAccountsData(externalAccountsData)
    }

    /**
     * Sends the device id as the auth token and fetches no anti-forgery token. On success, REVOKED
     * accounts are removed: states [VERIFIED, REVOKED, UNVERIFIED] become [VERIFIED, UNVERIFIED].
     * Any other result comes back unchanged.
     */
    override suspend fun getExternalAccounts(): ApiResult<List<BankAccountInfo>> {
        val authToken = profileRepository.getDeviceId()
        val externalAccountsResult = externalAccountsRepository.getExternalAccounts(authToken)

        // filter out accounts with REVOKED state
        return when (externalAccountsResult) {
            is ApiResult.ApiSuccess -> {
                // The non-null assertion relies on an ApiSuccess always carrying data.
                val externalAccounts = externalAccountsResult.dataOrNull!!.filterNot {
                    it.state == ExternalAccountState.REVOKED.stateName
                }

                ApiResult.ApiSuccess(externalAccounts)
            }

            else -> externalAccountsResult
        }
    }

    /**
     * Token-guarded like the other write calls; the verification request is forwarded unchanged.
     */
    override suspend fun verifyAccount(externalAccount: BankAccountRequest): ApiResult<VerificationResult> {
        val antiForgeryResult = miscRepository.getAntiForgeryToken()
        return if (antiForgeryResult.dataOrNull != null) {
            val antiForgeryToken = antiForgeryResult.dataOrNull!!
            externalAccountsRepository.verifyAccount(antiForgeryToken, externalAccount)
        } else {
            ApiResult.ApiFailure(
                antiForgeryResult.errorOrNull ?: ApiResult.ApiError()
            )
        }
    }

    /**
     * Compile-time constants on the companion, so other code can read them through the class name
     * without an instance.
     */
    companion object {
        const val LINK_TOKEN_INVALID_DATA = 400
        const val LINK_TOKEN_RETRY_LIMIT_REACHED = 403
    }
}
