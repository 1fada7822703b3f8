package app.claims

import app.insurance.member.data.remote.payments.model.AccountSummary
import app.insurance.member.data.remote.payments.model.AttachedFile
import app.insurance.member.data.remote.payments.model.BenefitClaim
import app.insurance.member.data.remote.payments.model.BenefitQuery
import app.insurance.member.data.remote.payments.model.BenefitTransaction
import app.insurance.member.data.remote.payments.model.ClaimFormId
import app.insurance.member.data.remote.payments.model.ClaimFormKey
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
import app.main.AccountTypes.ExpenseType
import app.state.accounts.commuter.CommuterHolder
import com.app.mobile.shared.result.providers.UriByteFetcher
import com.google.gson.Gson
import commuter.repository.ClaimsRepository
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The claim-flow state the commuter screens share through the store, and how the store turns the
 * pay-me-back plan names into the requests the data layer sends.
 */
class CommuterClaimsStoreTest {

    /** The data-layer repository over a real in-memory holder; remote calls answer as set up. */
    private class Claims : ClaimsRepository {
        val holder = CommuterHolder()
        var accountDetails: ApiResult<List<TransitPlanSummary>> = ApiResult.ApiFailure(ApiResult.ApiError())
        val historyTypes = mutableListOf<Int>()
        val claimQueries = mutableListOf<Pair<String, BenefitQuery>>()
        val uploads = mutableListOf<Pair<ClaimReceiptUpload, ByteArray>>()

        override suspend fun getCommuterEnabled(): ApiResult<Boolean> = failure()
        override suspend fun getDefaultProvider(providerRequestDTO: DeductionTransaction): ApiResult<ProviderResult> = failure()
        override suspend fun getCommuterRecentTransactions(): ApiResult<List<BenefitTransaction>> = failure()
        override suspend fun getCommuterAccountDetails() = accountDetails
        override suspend fun getCommuterSummary(): ApiResult<List<AccountSummary>> = failure()
        override suspend fun getPmbElectionHistory(benefitType: Int): ApiResult<PayMeBackResponse> {
            historyTypes += benefitType
            return failure()
        }
        override suspend fun getPmbElectionClaims(planType: String, electionMonthDetailsRequest: BenefitQuery): ApiResult<ClaimsResponse> {
            claimQueries += planType to electionMonthDetailsRequest
            return failure()
        }
        override suspend fun getClaimsDetails(claimDetailsRequest: TransactionQuery): ApiResult<ClaimResult> = failure()
        override suspend fun addNewClaim(newClaimDTO: BenefitClaim): ApiResult<TransactionResult> = failure()
        override suspend fun sendClaimWithNoReceipt(claimDetailsRequest: ClaimFormId): ApiResult<TransactionResponse> = failure()
        override suspend fun sendClaimReceipt(claimReceiptRequest: ClaimReceiptUpload, uriByteArray: ByteArray): ApiResult<OperationResult> {
            uploads += claimReceiptRequest to uriByteArray
            return failure()
        }
        override fun get() = holder.get()
        override fun save(data: com.fenrolor.mobile.features.result.commuter.model.CommuterPayMeBackState) = holder.save(data)
        override fun clear() = holder.clear()

        private fun <T> failure(): ApiResult<T> = ApiResult.ApiFailure(ApiResult.ApiError())
    }

    private val claims = Claims()
    private val files = mutableMapOf<String, ByteArray>()
    private val store = CommuterClaimsStore(claims, object : UriByteFetcher {
        override suspend fun getByteArrayFromUri(uri: String, isImage: Boolean) = files[uri]
    })

    private val storedReceipt = ClaimReceiptUpload(AttachedFile("old.jpg"), ClaimFormKey(7L))

    private fun plans(json: String): List<TransitPlanSummary> =
        Gson().fromJson(json, Array<TransitPlanSummary>::class.java).toList()

    // -- submission ------------------------------------------------------------------------------

    @Test
    fun submittingMarksTheClaimRecordsTheReceiptAndDropsTheStoredOne() {
        claims.save(claims.get().copy(claimReceipt = storedReceipt))

        store.setClaimSuccessfullySubmitted(isReceiptAttached = true)

        assertTrue(store.claimSuccessfullySubmitted)
        assertTrue(store.getIsReceiptAttached())
        assertTrue(store.isDocumentUriDelete)
    }

    @Test
    fun clearingTheSubmissionKeepsTheReceiptFlag() {
        store.setClaimSuccessfullySubmitted(isReceiptAttached = true)

        store.clearClaimSuccessfullySubmitted()

        assertFalse(store.claimSuccessfullySubmitted)
        assertTrue(store.getIsReceiptAttached())
    }

    // -- plan types ------------------------------------------------------------------------------

    @Test
    fun aStoredTransitPlanTypeIsReadUnderItsPayMeBackName() {
        store.selectedPlanTypeForPmb = ExpenseType.TRANSIT.type
        assertEquals(ExpenseType.TRANSIT.pmbName, store.selectedPlanTypeForPmb)

        store.selectedPlanTypeForPmb = ExpenseType.PARKING.type
        assertEquals(ExpenseType.PARKING.type, store.selectedPlanTypeForPmb)
    }

    @Test
    fun planTabsAreThePayMeBackPlansSortedWithTransitRenamed() = runBlocking {
        claims.accountDetails = ApiResult.ApiSuccess(
            plans(
                """[{"PlanType":"Transit","IsPmbEnabled":true},
                    {"PlanType":"Vanpool","IsPmbEnabled":false},
                    {"PlanType":"Bike","IsPmbEnabled":true}]"""
            )
        )

        assertEquals(listOf("Bike", ExpenseType.TRANSIT.pmbName), store.getPlanTypeTabsForPmb())
    }

    @Test
    fun aFailedPlanLookupGivesNoTabs() = runBlocking {
        assertEquals(emptyList<String>(), store.getPlanTypeTabsForPmb())
    }

    @Test
    fun electionRequestsCarryTheTypeIdOfThePayMeBackName() = runBlocking {
        store.getPmbElectionHistory(ExpenseType.PARKING.pmbName)
        store.getPmbElectionHistory("Vanpool")
        store.getPmbElectionClaims(ExpenseType.TRANSIT.pmbName, "2024-05")

        assertEquals(listOf(ExpenseType.PARKING.id, -1), claims.historyTypes)
        // The plan name itself still travels next to the query.
        assertEquals(
            listOf(ExpenseType.TRANSIT.pmbName to BenefitQuery(benefitType = ExpenseType.TRANSIT.id, benefitMonth = "2024-05")),
            claims.claimQueries
        )
    }

    // -- receipts --------------------------------------------------------------------------------

    @Test
    fun aReceiptIsUploadedWithItsFileNameAndClaimForm() = runBlocking {
        files["content://receipt"] = byteArrayOf(1, 2, 3)

        store.sendClaimReceipt("content://receipt", isImage = true, claimFormId = 42L, fileName = "receipt.jpg")

        val (upload, bytes) = claims.uploads.single()
        assertEquals(ClaimReceiptUpload(AttachedFile("receipt.jpg"), ClaimFormKey(42L)), upload)
        assertEquals(listOf<Byte>(1, 2, 3), bytes.toList())
    }

    @Test
    fun anUnreadableReceiptFailsWithoutAnUpload() = runBlocking {
        val result = store.sendClaimReceipt("content://gone", isImage = false, claimFormId = 42L, fileName = "gone.pdf")

        assertTrue(result is ApiResult.ApiFailure)
        assertTrue(claims.uploads.isEmpty())
    }
}
