/*
 * Serves commuter benefit data through a read-through cache kept in commuterMemoryStorage. Each
 * getter first reads the stored state and, if the wanted field is present, returns it as
 * ApiSuccess. Otherwise it calls commuterService and, only on ApiSuccess, saves a copy of the
 * state with that field filled in. Failures come back unchanged and are never cached, so the next
 * call asks the network again. addNewClaim empties the cached election maps so later reads refetch
 * them, and sendClaimReceipt records the uploaded request.
 */
package commuter.repository

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.fenrolor.mobile.features.result.commuter.model.CommuterPayMeBackState
import app.insurance.member.data.remote.payments.model.AccountSummary
import app.insurance.member.data.remote.payments.model.BenefitClaim
import app.insurance.member.data.remote.payments.model.BenefitQuery
import app.insurance.member.data.remote.payments.model.BenefitTransaction
import app.insurance.member.data.remote.payments.model.ClaimFormId
import app.insurance.member.data.remote.payments.model.ClaimReceiptUpload
import app.insurance.member.data.remote.payments.model.ClaimResult
import app.insurance.member.data.remote.payments.model.ClaimsResponse
import app.insurance.member.data.remote.payments.model.DeductionTransaction
import app.insurance.member.data.remote.payments.model.OperationResult
import app.insurance.member.data.remote.payments.model.PayMeBackResponse
import app.insurance.member.data.remote.payments.model.ProviderResult
import app.insurance.member.data.remote.payments.model.TransactionQuery
import app.insurance.member.data.remote.payments.model.TransactionResponse
import app.insurance.member.data.remote.payments.model.TransactionResult
import app.insurance.member.data.remote.payments.model.TransitPlanSummary
import com.fenrolor.mobile.network.payments.commuter.CommuterApiContract
import app.state.accounts.commuter.CommuterStore

/**
 * Keeps no data of its own besides the two collaborators, so every cached value lives in the
 * CommuterStore state object.
 */
class CommuterRepositoryImpl(
    private val commuterService: CommuterApiContract,
    private val commuterMemoryStorage: CommuterStore
) : ClaimsRepository {

    /**
     * Submits the claim first and touches the cache only on success; the service result is
     * returned as it came, whether success or failure.
     */
    override suspend fun addNewClaim(newClaimDTO: BenefitClaim): ApiResult<TransactionResult> {
        val addClaimResponse = commuterService.addNewClaim(newClaimDTO)
        if (addClaimResponse is ApiResult.ApiSuccess) {
            val data = addClaimResponse.data
            // A new claim invalidates the cached election history and claims
            commuterMemoryStorage.get().also { commuterPayMeBack ->
                commuterMemoryStorage.save(
                    commuterPayMeBack.copy(
                        payMeBackElectionHistoryMap = mutableMapOf(),
                        payMeBackElectionClaimsMap = mutableMapOf()
                    )
                )
            }
        }
        return addClaimResponse
    }

    /**
     * Delegates to the store, so how much state is reset is decided there.
     */
    override fun clear() {
        commuterMemoryStorage.clear()
    }

    /**
     * Returns the stored state without a network call; a null field marks a value no getter has
     * cached.
     */
    override fun get(): CommuterPayMeBackState {
        return commuterMemoryStorage.get()
    }

    /**
     * Not cached, so every call goes to the service.
     */
    override suspend fun getClaimsDetails(claimDetailsRequest: TransactionQuery): ApiResult<ClaimResult> {
        return commuterService.getClaimDetails(claimDetailsRequest)
    }

    /**
     * Only null triggers a fetch, so a cached empty list still counts as a hit and is returned
     * without a request.
     */
    override suspend fun getCommuterAccountDetails(): ApiResult<List<TransitPlanSummary>> {
        val commuterPayMeBack = commuterMemoryStorage.get()
        return if (commuterPayMeBack.commuterAccountDetails != null) {
            ApiResult.ApiSuccess(commuterPayMeBack.commuterAccountDetails!!)
        } else {
            val accountDetailsResponse = commuterService.getCommuterAccountDetails()
            if (accountDetailsResponse is ApiResult.ApiSuccess) {
                val data = accountDetailsResponse.data
                // Copies the snapshot read before the request, so only commuterAccountDetails
                // differs in what is saved.
                commuterMemoryStorage.save(commuterPayMeBack.copy(commuterAccountDetails = data))
            }
            accountDetailsResponse
        }
    }

    /**
     * Unlike the other getters, this one does not pass the service response through. It unwraps
     * dataOrNull?.enabled, and a cached false is returned as ApiSuccess(false) with no call
     * because only null triggers a fetch.
     */
    override suspend fun getCommuterEnabled(): ApiResult<Boolean> {
        val commuterPayMeBack = commuterMemoryStorage.get()
        return if (commuterPayMeBack.commuterEnabled != null) {
            ApiResult.ApiSuccess(commuterPayMeBack.commuterEnabled!!)
        } else {
            // When no enabled value can be read, it returns an ApiFailure built from errorOrNull,
            // or from a new ApiError() when that is null. This covers both a failed call and a
            // payload without enabled.
            commuterService.getCommuterEnabled().let { commuterEnabledResponse ->
                commuterEnabledResponse.dataOrNull?.enabled?.let { commuterEnabled ->
                    commuterMemoryStorage.save(commuterPayMeBack.copy(commuterEnabled = commuterEnabled))
                    // This early return leaves the whole function, so the value from let is never
                    // used as the result.
                    return ApiResult.ApiSuccess(commuterEnabled)

                } ?: return ApiResult.ApiFailure(error = commuterEnabledResponse.errorOrNull ?: ApiResult.ApiError())
            }
        }
    }

    /**
     * Same cache-then-fetch rule written with ?.let and ?: run; only a null list leads to the
     * service call.
     */
    override suspend fun getCommuterRecentTransactions(): ApiResult<List<BenefitTransaction>> {
        val commuterPayMeBack = commuterMemoryStorage.get()
        return commuterPayMeBack.commuterRecentTransactions?.let {
            ApiResult.ApiSuccess(it)
        } ?: run {
            val commuterRecentTransactionsResponse = commuterService.getCommuterRecentTransactions()
            if (commuterRecentTransactionsResponse is ApiResult.ApiSuccess) {
                val data = commuterRecentTransactionsResponse.data
                commuterMemoryStorage.save(commuterPayMeBack.copy(commuterRecentTransactions = data))
            }
            commuterRecentTransactionsResponse
        }
    }

    /**
     * Caches the summary list in commuterSummary under the same null-means-missing rule.
     */
    override suspend fun getCommuterSummary(): ApiResult<List<AccountSummary>> {
        val commuterPayMeBack = commuterMemoryStorage.get()
        return if (commuterPayMeBack.commuterSummary != null) {
            ApiResult.ApiSuccess(commuterPayMeBack.commuterSummary!!)
        } else {
            val commuterSummaryResponse = commuterService.getCommuterSummary()
            if (commuterSummaryResponse is ApiResult.ApiSuccess) {
                val data = commuterSummaryResponse.data
                commuterMemoryStorage.save(commuterPayMeBack.copy(commuterSummary = data))
            }
            commuterSummaryResponse
        }
    }

    /**
     * The cached provider is not keyed by providerRequestDTO, so once a response is stored, every
     * later call returns it whatever request is passed.
     */
    override suspend fun getDefaultProvider(providerRequestDTO: DeductionTransaction): ApiResult<ProviderResult> {
        return commuterMemoryStorage.get().defaultProviderResponse?.let {
            ApiResult.ApiSuccess(it)
        } ?: run {
            val defaultProviderResponse = commuterService.getDefaultProvider(providerRequestDTO)
            if (defaultProviderResponse is ApiResult.ApiSuccess) {
                val data = defaultProviderResponse.data
                // Reads the store again rather than reusing an earlier snapshot, so the copy
                // starts from the state as it stands after the request.
                commuterMemoryStorage.save(commuterMemoryStorage.get().copy(defaultProviderResponse = data))
            }
            // Returning from inside run leaves the whole function with the service result.
            return defaultProviderResponse
        }
    }

    /**
     * planType is only part of the cache key and is not sent to the service. Two calls with the
     * same request but different planType values each fetch once and are stored under separate
     * keys.
     */
    override suspend fun getPmbElectionClaims(
        planType: String,
        electionMonthDetailsRequest: BenefitQuery
    ): ApiResult<ClaimsResponse> {
        val commuterPayMeBack = commuterMemoryStorage.get()
        val commuterPayMeBackElectionClaimsMap = commuterPayMeBack.payMeBackElectionClaimsMap
        // The key is Pair(planType, benefitMonth), so a month already cached for that plan type is
        // answered without a request.
        return commuterPayMeBackElectionClaimsMap[Pair(
            planType,
            electionMonthDetailsRequest.benefitMonth
        )]?.let { ApiResult.ApiSuccess(it) }
            ?: run {
                val payMeBackElectionClaimsResponse =
                    commuterService.getPmbElectionClaims(electionMonthDetailsRequest)
                if (payMeBackElectionClaimsResponse is ApiResult.ApiSuccess) {
                    // Writes into the map object the current state already holds, then saves a
                    // copy that references that same map.
                    commuterPayMeBackElectionClaimsMap[Pair(
                        planType,
                        electionMonthDetailsRequest.benefitMonth
                    )] =
                        payMeBackElectionClaimsResponse.data
                    commuterMemoryStorage.save(
                        commuterPayMeBack
                            .copy(payMeBackElectionClaimsMap = commuterPayMeBackElectionClaimsMap)
                    )
                }
                return payMeBackElectionClaimsResponse
            }
    }

    /**
     * The history cache is keyed by benefitType alone, so each distinct value is fetched at most
     * once until addNewClaim empties the map.
     */
    override suspend fun getPmbElectionHistory(benefitType: Int): ApiResult<PayMeBackResponse> {
        val commuterPayMeBack = commuterMemoryStorage.get()
        val commuterPayMeBackElectionHistoryMap = commuterPayMeBack.payMeBackElectionHistoryMap
        return commuterPayMeBackElectionHistoryMap[benefitType]?.let {
            ApiResult.ApiSuccess(it)
        } ?: run {
            val payMeBackElectionHistoryResponse = commuterService.getPmbElectionHistory(benefitType)
            if (payMeBackElectionHistoryResponse is ApiResult.ApiSuccess) {
                // Puts the entry into the state's existing map before the copy, so the saved state
                // and the earlier snapshot share the updated map.
                commuterPayMeBackElectionHistoryMap[benefitType] = payMeBackElectionHistoryResponse.data
                commuterMemoryStorage.save(
                    commuterPayMeBack.copy(
                        payMeBackElectionHistoryMap = commuterPayMeBackElectionHistoryMap
                    )
                )
            }
            return payMeBackElectionHistoryResponse
        }
    }

    /**
     * Replaces the whole stored state, overwriting every cached field at once.
     */
    override fun save(data: CommuterPayMeBackState) {
        commuterMemoryStorage.save(data)
    }

    /**
     * On success, only claimReceiptRequest is stored in claimReceipt; uriByteArray goes to the
     * service but is not kept.
     */
    override suspend fun sendClaimReceipt(
        claimReceiptRequest: ClaimReceiptUpload,
        uriByteArray: ByteArray
    ): ApiResult<OperationResult> {
        val sendClaimReceiptResponse = commuterService.sendClaimReceipt(claimReceiptRequest, uriByteArray)

        if (sendClaimReceiptResponse is ApiResult.ApiSuccess) {
            val data = sendClaimReceiptResponse.data
            commuterMemoryStorage.get().also { commuterPayMeBack ->
                commuterMemoryStorage.save(commuterPayMeBack.copy(claimReceipt = claimReceiptRequest))
            }
        }
        if (sendClaimReceiptResponse is ApiResult.ApiFailure) {
            sendClaimReceiptResponse.error
            ApiResult.ApiError()
        }
        return sendClaimReceiptResponse
    }

    /**
     * Passes straight through; nothing is cached or emptied afterwards.
     */
    override suspend fun sendClaimWithNoReceipt(claimDetailsRequest: ClaimFormId): ApiResult<TransactionResponse> {
        return commuterService.sendClaimWithNoReceipt(claimDetailsRequest)
    }
}
