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

/**
 * Session state lives in one record held by the repository; every setter reads it, copies it with
 * one field changed and saves it back, so the other fields are kept as they were.
 */
class CommuterClaimsStore(
    private val commuterRepository: ClaimsRepository,
    private val inputStreamProvider: UriByteFetcher,
) : CommuterProvider {


    override fun clearClaimSuccessfullySubmitted() = commuterRepository.save(commuterRepository.get().copy(hasClaimSuccessfullySubmitted = false))

    // Only the stored receipt is cleared; the form id is not used.
    override fun deleteDocumentUri(claimFormId: String) = commuterRepository.save(
        commuterRepository.get().copy(claimReceipt = null)
    )

    override fun getClaimSuccessfullySubmitted() = commuterRepository.get().hasClaimSuccessfullySubmitted

    /**
     * This store keeps no claim-detail document ids, so this call changes nothing.
     */
    override fun updateClaimsDetailsValuesWithNewDocumentIds(ids: List<Int>, replaceList: Boolean) {
    }

    /**
     * A missing stored receipt counts as deleted.
     */
    override fun isDocumentUriDelete(): Boolean = commuterRepository.get().claimReceipt == null

    override fun setClaimSuccessfullySubmitted(isReceiptAttached: Boolean) {
        // Submitting clears both document maps so the next claim starts with no attachments, while
        // the receipt flag is kept for the success screen.
        commuterRepository.save(
            commuterRepository.get().copy(
                documentsById = mutableMapOf(),
                documentUris = mutableMapOf(),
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
    override suspend fun sendClaimReceipt(uri: String, isImage: Boolean, claimFormId: Long, fileName: String) =
        inputStreamProvider.getByteArrayFromUri(uri, isImage).let { receiptBytes ->
            commuterRepository.sendClaimReceipt(
                ClaimReceiptUpload(
                    AttachedFile(fileName),
                    ClaimFormKey(claimFormId)
                ),
                receiptBytes
            )
        }

    override suspend fun sendClaimWithNoReceipt(claim: ClaimFormId) = commuterRepository.sendClaimWithNoReceipt(claim)

    override suspend fun addNewClaim(newClaim: BenefitClaim) = commuterRepository.addNewClaim(newClaim)

    override fun setSelectedClaim(selectedClaim: TransactionQuery) = commuterRepository.save(commuterRepository.get().copy(commuterSelectedClaim = selectedClaim))

    override fun getSelectedClaim() = commuterRepository.get().commuterSelectedClaim

    override fun setNavigationFromClaimsSummary(isNavigationFromClaimsSummary: Boolean) =
        commuterRepository.save(commuterRepository.get().copy(isNavigationFromClaimsSummary = isNavigationFromClaimsSummary))

    override fun getNavigationFromClaimsSummary() = commuterRepository.get().isNavigationFromClaimsSummary

    override fun getIsReceiptAttached() = commuterRepository.get().isReceiptAttached

    override suspend fun getClaimsDetails(claimDetailsRequest: TransactionQuery) = commuterRepository.getClaimsDetails(claimDetailsRequest)

    override fun setSelectedMonthForMonthlyDetails(monthItem: DeductionClaimInfo?) =
        commuterRepository.save(commuterRepository.get().copy(selectedMonthForMonthlyDetails = monthItem))

    override fun getSelectedMonthForMonthlyDetails() = commuterRepository.get().selectedMonthForMonthlyDetails

    /**
     * The plan name from the tab is turned into its type id before the request.
     */
    override suspend fun getPmbElectionHistory(planType: String) =
        commuterRepository.getPmbElectionHistory(pmbNameToTypeId(planType))

    /**
     * The name is passed as it stands, while the query carries the type id built from it.
     */
    override suspend fun getPmbElectionClaims(planType: String, benefitMonth: String) =
        commuterRepository.getPmbElectionClaims(
            planType, BenefitQuery(planType = pmbNameToTypeId(planType), benefitMonth = benefitMonth)
        )

    // Transit plans are listed under their pay-me-back name.
    override suspend fun getPlanTypeTabsForPmb(): List<String> {
        // A failed or empty details call gives no tabs rather than an error.
        val accountDetails = getCommuterAccountDetails().dataOrNull ?: emptyList()
        return accountDetails
            .filter { it.isPmbEnabled }
            .map { summary ->
                if (summary.planType == AccountTypes.ExpenseType.TRANSIT.type) {
                    // Only the transit type is renamed; every other plan type is shown as stored.
                    AccountTypes.ExpenseType.TRANSIT.pmbName
                } else {
                    summary.planType
                }
            }
            .sorted()
    }

    override fun setSelectedPlanTypeForPmb(planType: String) =
        commuterRepository.save(commuterRepository.get().copy(selectedPlanTypeForPmb = planType))

    /**
     * The stored value may be the raw transit type, so it is mapped to the same pay-me-back name
     * the tabs use; null stays null.
     */
    override fun getSelectedPlanTypeForPmb(): String? =
        commuterRepository.get().selectedPlanTypeForPmb?.let { pt ->
            if (pt == AccountTypes.ExpenseType.TRANSIT.type) AccountTypes.ExpenseType.TRANSIT.pmbName else pt
        }
}
