/*
 * Serves the commuter claims flow by forwarding remote calls to a ClaimsRepository and keeping
 * flow state in the record that repository stores. Every state write reads the current record with
 * get(), changes one or more fields with copy and writes it back with save, so fields not named
 * are kept. A receipt upload reads the file bytes through the UriByteFetcher before anything is
 * sent. Plan types are shown to the user under their pay-me-back name, so transit is renamed on
 * the way out.
 */
package app.claims

import commuter.repository.ClaimsRepository
import app.claims.ClaimsRepository as CommuterProvider
import app.main.AccountTypes
import ixvora.n739h8.nZDmA2.kAs8z9.phone.vehicle.pmbNameToTypeId
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo
import com.app.mobile.shared.result.providers.UriByteFetcher
import app.insurance.member.data.remote.payments.model.AttachedFile
import app.insurance.member.data.remote.payments.model.BenefitClaim
import app.insurance.member.data.remote.payments.model.BenefitQuery
import app.insurance.member.data.remote.payments.model.ClaimFormId
import app.insurance.member.data.remote.payments.model.ClaimFormKey
import app.insurance.member.data.remote.payments.model.ClaimReceiptUpload
import app.insurance.member.data.remote.payments.model.DeductionTransaction
import app.insurance.member.data.remote.payments.model.TransactionQuery
import app.insurance.member.data.remote.payments.model.OperationResult
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult

class CommuterClaimsStore(
    private val commuterRepository: ClaimsRepository,
    private val inputStreamProvider: UriByteFetcher,
) : CommuterProvider {


    /**
     * Only the success flag is reset; the stored receipt, the receipt-attached flag and selections
     * survive.
     */
    override fun clearClaimSuccessfullySubmitted() = commuterRepository.save(commuterRepository.get().copy(hasClaimSuccessfullySubmitted = false))

    // Only the stored receipt is cleared; the form id is not used.
    override fun deleteDocumentUri(claimFormId: String) = commuterRepository.save(
        commuterRepository.get().copy(claimReceipt = null)
    )

    /**
     * Read from the repository on each access; this class caches nothing.
     */
    override val claimSuccessfullySubmitted: Boolean
        get() = commuterRepository.get().hasClaimSuccessfullySubmitted

    override fun updateClaimsDetailsValuesWithNewDocumentIds(ids: List<Int>, replaceList: Boolean) {
    }

    /**
     * True right after deleteDocumentUri or setClaimSuccessfullySubmitted, since both set the
     * receipt to null.
     */
    override val isDocumentUriDelete: Boolean
        get() = commuterRepository.get().claimReceipt == null

    override fun setClaimSuccessfullySubmitted(isReceiptAttached: Boolean) {
        // Submitting clears the stored receipt so the next claim starts with no attachments, while
        // the receipt flag is kept for the success screen.
        commuterRepository.save(
            commuterRepository.get().copy(
                claimReceipt = null,
                hasClaimSuccessfullySubmitted = true,
                isReceiptAttached = isReceiptAttached
            )
        )
    }

    override suspend fun getDefaultProvider(providerRequestDTO: DeductionTransaction) = commuterRepository.getDefaultProvider(providerRequestDTO)

    override suspend fun getCommuterEnabled() = commuterRepository.getCommuterEnabled()

    override suspend fun getCommuterAccountDetails() = commuterRepository.getCommuterAccountDetails()

    override suspend fun getCommuterRecentTransactions() = commuterRepository.getCommuterRecentTransactions()


    override suspend fun getCommuterSummary() = commuterRepository.getCommuterSummary()

    // The file bytes are read before the upload request is built.
    // A uri that cannot be read fails the call before any request is made.
    override suspend fun sendClaimReceipt(uri: String, isImage: Boolean, claimFormId: Long, fileName: String): ApiResult<OperationResult> {
        val receiptBytes = inputStreamProvider.getByteArrayFromUri(uri, isImage)
            ?: return ApiResult.ApiFailure(ApiResult.ApiError())
        // The Long form id is wrapped in ClaimFormKey and sent with the file name, with the bytes
        // passed alongside the request object.
        return commuterRepository.sendClaimReceipt(
            ClaimReceiptUpload(
                AttachedFile(fileName),
                ClaimFormKey(claimFormId)
            ),
            receiptBytes
        )
    }

    override suspend fun sendClaimWithNoReceipt(claim: ClaimFormId) = commuterRepository.sendClaimWithNoReceipt(claim)

    override suspend fun addNewClaim(newClaim: BenefitClaim) = commuterRepository.addNewClaim(newClaim)

    /**
     * The getter returns exactly what was last stored, so assigning null clears the selection.
     */
    override var selectedClaim: TransactionQuery?
        get() = commuterRepository.get().commuterSelectedClaim
        set(selectedClaim) = commuterRepository.save(commuterRepository.get().copy(commuterSelectedClaim = selectedClaim))

    override fun setNavigationFromClaimsSummary(isNavigationFromClaimsSummary: Boolean) =
        commuterRepository.save(commuterRepository.get().copy(isNavigationFromClaimsSummary = isNavigationFromClaimsSummary))

    override val navigationFromClaimsSummary: Boolean?
        get() = commuterRepository.get().isNavigationFromClaimsSummary

    override fun getIsReceiptAttached() = commuterRepository.get().isReceiptAttached

    override suspend fun getClaimsDetails(claimDetailsRequest: TransactionQuery) = commuterRepository.getClaimsDetails(claimDetailsRequest)

    override var selectedMonthForMonthlyDetails: DeductionClaimInfo?
        get() = commuterRepository.get().selectedMonthForMonthlyDetails
        set(monthItem) = commuterRepository.save(commuterRepository.get().copy(selectedMonthForMonthlyDetails = monthItem))

    /**
     * The display name is turned into a type id before the request.
     */
    override suspend fun getPmbElectionHistory(planType: String) =
        commuterRepository.getPmbElectionHistory(planType.pmbNameToTypeId())

    /**
     * The raw plan name and its converted type id are both sent, the second inside the
     * BenefitQuery.
     */
    override suspend fun getPmbElectionClaims(planType: String, benefitMonth: String) =
        commuterRepository.getPmbElectionClaims(
            planType, BenefitQuery(benefitType = planType.pmbNameToTypeId(), benefitMonth = benefitMonth)
        )

    // Transit plans are listed under their pay-me-back name.
    override suspend fun getPlanTypeTabsForPmb(): List<String> {
        // A failed result gives an empty list, so no tabs are shown and nothing is thrown.
        val accountDetails = getCommuterAccountDetails().dataOrNull ?: emptyList()
        // For example, enabled plans [TRANSIT, B] with a disabled C become [transit pmbName, B],
        // sorted; C is dropped.
        return accountDetails
            .filter { it.isPmbEnabled }
            .map { summary ->
                if (summary.planType == AccountTypes.ExpenseType.TRANSIT.type) {
                    AccountTypes.ExpenseType.TRANSIT.pmbName
                } else {
                    summary.planType
                }
            }
            .sorted()
    }

    /**
     * The getter maps a stored transit type to its pay-me-back name, but the setter stores the
     * value unchanged, so storing the type reads back the pmbName.
     */
    override var selectedPlanTypeForPmb: String?
        get() = commuterRepository.get().selectedPlanTypeForPmb?.let { pt ->
            if (pt == AccountTypes.ExpenseType.TRANSIT.type) AccountTypes.ExpenseType.TRANSIT.pmbName else pt
        }
        set(planType) = commuterRepository.save(commuterRepository.get().copy(selectedPlanTypeForPmb = planType))
}
