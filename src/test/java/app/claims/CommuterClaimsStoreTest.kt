package app.claims

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.insurance.member.data.remote.payments.model.AttachedFile
import app.insurance.member.data.remote.payments.model.ClaimFormKey
import app.insurance.member.data.remote.payments.model.ClaimReceiptUpload
import app.main.AccountTypes.ExpenseType
import app.support.RunningApp
import backend.jsonOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import commuter.repository.ClaimsRepository as CommuterData

/**
 * The claim-flow state the commuter screens share through the store, from the app's graph, and how the store turns
 * the pay-me-back plan names into the requests that reach the server stand-in.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class CommuterClaimsStoreTest {
    @get:Rule
    val app = RunningApp()
    private val store get() = app.get<ClaimsRepository>()
    private val commuter get() = app.server.store.obj("commuter")
    /**
     * This finds a claim in commuter.Claims by its ClaimFormId. need() is used for both lookup and
     * edit.
     */
    private fun claim(formId: String) = app.server.store.need(app.server.store.arr(commuter, "Claims"), formId, "ClaimFormId")

    @Test
    fun submittingMarksTheClaimRecordsTheReceiptAndDropsTheStoredOne() {
        val data = app.get<CommuterData>()
        // A receipt from an earlier claim is stored first, so submitting can be seen to drop it.
        data.save(data.get().copy(claimReceipt = ClaimReceiptUpload(AttachedFile("old.jpg"), ClaimFormKey(7L))))

        store.setClaimSuccessfullySubmitted(isReceiptAttached = true)

        assertTrue(store.claimSuccessfullySubmitted)
        assertTrue(store.getIsReceiptAttached())
        // Submitting with a receipt also flags the stored document URI for deletion.
        assertTrue(store.isDocumentUriDelete)

        // Clearing the submitted flag leaves the receipt flag as it was.
        store.clearClaimSuccessfullySubmitted()
        assertFalse(store.claimSuccessfullySubmitted)
        assertTrue(store.getIsReceiptAttached())
    }

    @Test
    fun aStoredTransitPlanTypeIsReadUnderItsPayMeBackName() {
        // The setter takes the plan type. Only transit reads back under its pay-me-back name, and
        // parking reads back unchanged.
        store.selectedPlanTypeForPmb = ExpenseType.TRANSIT.type
        assertEquals(ExpenseType.TRANSIT.pmbName, store.selectedPlanTypeForPmb)

        store.selectedPlanTypeForPmb = ExpenseType.PARKING.type
        assertEquals(ExpenseType.PARKING.type, store.selectedPlanTypeForPmb)
    }

    @Test
    fun planTabsAreThePayMeBackPlansSortedWithTransitRenamed() = runBlocking {
        val plans = app.server.store.arr(commuter, "Plans")
        // Vanpool is not pay-me-back enabled, so it gets no tab. The tabs come back sorted, with
        // transit under its pay-me-back name.
        plans.add(jsonOf("PlanType" to "Vanpool", "IsPmbEnabled" to false))
        plans.add(jsonOf("PlanType" to "Bike", "IsPmbEnabled" to true))

        assertEquals(listOf("Bike", ExpenseType.TRANSIT.pmbName), store.getPlanTypeTabsForPmb())
    }

    @Test
    fun aFailedPlanLookupGivesNoTabs() = runBlocking {
        // With the server failing, the lookup gives an empty list rather than an error.
        app.server.store.db.addProperty("maintenance", true)
        assertEquals(emptyList<String>(), store.getPlanTypeTabsForPmb())
    }

    @Test
    fun electionRequestsCarryTheTypeIdOfThePayMeBackName() = runBlocking {
        // Transit has two election months seeded and parking has none. Both requests pass the
        // pay-me-back name.
        val transit = store.getPmbElectionHistory(ExpenseType.TRANSIT.pmbName).dataOrNull!!.payMeBackElectionList
        assertEquals(listOf("2026-11", "2026-12"), transit.map { it.benefitMonth })
        assertTrue(store.getPmbElectionHistory(ExpenseType.PARKING.pmbName).dataOrNull!!.payMeBackElectionList.isEmpty())

        val claims = store.getPmbElectionClaims(ExpenseType.TRANSIT.pmbName, "2026-11").dataOrNull!!.claimList
        assertEquals(1, claims.size)
    }

    @Test
    fun aReceiptIsUploadedWithItsFileNameForItsClaimForm() = runBlocking {
        val resolver = ApplicationProvider.getApplicationContext<android.content.Context>().contentResolver
        // Three bytes are registered under the content URI, so the stored file's Length is 3.
        shadowOf(resolver).registerInputStream(Uri.parse("content://receipt"), ByteArrayInputStream(byteArrayOf(1, 2, 3)))

        store.sendClaimReceipt("content://receipt", isImage = false, claimFormId = 66001L, fileName = "receipt.pdf")

        // The upload sets ImageReferenceNumber on the claim, and that number keys the file in
        // "files".
        val ref = claim("66001").get("ImageReferenceNumber").asString
        val file = app.server.store.obj("files").getAsJsonObject(ref)
        assertEquals("receipt.pdf", file.get("FileName").asString)
        assertEquals(3, file.get("Length").asInt)
    }

    @Test
    fun anUnreadableReceiptLeavesTheClaimWaitingForOne() = runBlocking {
        claim("66001").addProperty("NeedsReceipt", true)

        store.sendClaimReceipt("content://gone", isImage = false, claimFormId = 66001L, fileName = "gone.pdf")

        assertTrue(claim("66001").get("NeedsReceipt").asBoolean)
        assertNull(claim("66001").get("ImageReferenceNumber"))
    }
}
