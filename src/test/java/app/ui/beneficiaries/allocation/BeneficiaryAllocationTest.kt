/*
 * Runs the allocation editor and the review view model against one member profile. The editor
 * writes the edited list into that profile, and the review screen reads it from there and saves
 * it. The server's stored beneficiaries are read back after each save attempt. The main test makes
 * two passes: a primary tier at 60, which the server refuses, and a single 100 share moved to the
 * contingent tier, which it saves. The failure test sets the server's maintenance flag before the
 * editor exists.
 */
package app.ui.beneficiaries.allocation

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.MemberProfileRepository
import app.core.MainApplication
import app.main.AccountTypes.AllocationTier
import app.support.RunningApp
import app.support.eventually
import app.support.recordEffects
import app.ui.beneficiary.edit.BeneficiaryEditContract.BeneficiaryEditEffect
import app.ui.beneficiary.edit.BeneficiaryEditContract.BeneficiaryEditEvent
import app.ui.beneficiary.edit.BeneficiaryEditViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The allocation editor loads the member's beneficiaries, the member edits the shares and
 * reviews them, and the review screen saves them; the server takes a list only when each tier's
 * shares add up to 100.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class BeneficiaryAllocationTest {
    @get:Rule
    val app = RunningApp()
    /**
     * The profile is shared state: it holds beneficiariesToBeSaved for review and the success flag
     * set after a save.
     */
    private val profile = app.get<MemberProfileRepository>()

    /**
     * Returns the editor only after loading has ended and at least one allocation item is listed.
     */
    private fun allocation() = app.viewModel<BeneficiaryAllocationViewModel>().also { vm ->
        eventually("the beneficiaries") { !vm.viewState.value.isLoading && vm.viewState.value.allocationItems.isNotEmpty() }
    }

    /**
     * Each call builds a review view model and starts recording its effects at once, before any
     * event is sent.
     */
    private fun review() = app.viewModel<BeneficiaryEditViewModel>().let { it to it.recordEffects() }

    /**
     * Maps each stored beneficiary to its first name and a pair of tier and percentage; one
     * primary at full share reads as tier 0 with 100.
     */
    private fun storedShares() = app.server.store.arr("beneficiaries").map {
        val o = it.asJsonObject
        o.get("FirstName").asString to (o.get("Tier").asInt to o.get("Percentage").asInt)
    }

    @Test
    fun sharesAreEditedReviewedAndSavedOnlyWhenEachTierTotals100() {
        val editor = allocation()
        // The loaded list has one item, at 100 percent in tier 0, the primary tier.
        assertEquals(listOf(100 to 0), editor.viewState.value.allocationItems.map { it.percentage to it.tier })
        assertEquals("100", editor.viewState.value.totalPrimaryPercent)

        // 60% primary: the tier no longer adds up, and the server refuses the reviewed list.
        editor.setEvent(AllocationScreen.AllocationRow.PercentRow("60", 0))
        // ReviewRow copies the edited list into the profile, which is where the review view model
        // reads it.
        editor.setEvent(AllocationScreen.AllocationRow.ReviewRow)
        eventually("the edit") { editor.viewState.value.totalPrimaryPercent == "60" }
        // The profile already holds the edited 60 before any save is tried.
        assertEquals(listOf(60), profile.get().beneficiariesToBeSaved!!.map { it.percentage })

        val (refused, refusedEffects) = review()
        refused.setEvent(BeneficiaryEditEvent.SaveBeneficiaries)
        eventually("the refusal") { refused.viewState.value.isServiceUnavailable }
        // A refused save emits no effect, and the stored list still shows the one item at tier 0
        // with 100.
        assertTrue(refusedEffects.isEmpty())
        assertEquals(listOf("Casey" to (0 to 100)), storedShares())

        // Back to 100% and moved to the contingent tier: both tiers that hold shares add up.
        editor.setEvent(AllocationScreen.AllocationRow.PercentRow("100", 0))
        // The tier is set after the percent is restored; the move makes the item tier 1 in the
        // stored list below.
        editor.setEvent(AllocationScreen.AllocationRow.TierRow(AllocationTier.SECONDARY, 0))
        editor.setEvent(AllocationScreen.AllocationRow.ReviewRow)
        eventually("the second edit") { editor.viewState.value.totalContingentPercent == "100" }
        // With its only item moved away, the primary total falls to "0".
        assertEquals("0", editor.viewState.value.totalPrimaryPercent)

        val (saved, savedEffects) = review()
        // The contingent tier holds 100 here, so its allocation is not zero.
        assertFalse(saved.viewState.value.isContingentAllocationZero)
        saved.setEvent(BeneficiaryEditEvent.SaveBeneficiaries)
        eventually("the save") { savedEffects.isNotEmpty() }
        // A successful save emits exactly one effect, ShowSaveSuccess.
        assertEquals(listOf<BeneficiaryEditEffect>(BeneficiaryEditEffect.Navigation.ShowSaveSuccess), savedEffects)
        assertEquals(listOf("Casey" to (1 to 100)), storedShares())
        // The success flag is left in the profile for whichever screen shows the message.
        assertEquals(true, profile.get().shouldShowSuccessfulUpdateMessage)
    }

    @Test
    fun aShareOver100IsDropped() {
        val editor = allocation()
        editor.setEvent(AllocationScreen.AllocationRow.PercentRow("150", 0))
        eventually("the event") { true }
        // The value 150 is ignored, so the item keeps its loaded 100.
        assertEquals(100, editor.viewState.value.allocationItems.single().percentage)
        // Review stays off while items are listed: the totals are compared with a hidden key
        // (StringDecoder's stand-in hands back the key, not "100"), so no total can match here.
        assertFalse(editor.viewState.value.isReviewButtonEnabled)
    }

    /** The loaded list is kept in memory, so only a first load reaches the server. */
    @Test
    fun aFailedLoadShowsTheServiceUnavailable() {
        app.server.store.db.addProperty("maintenance", true)
        val offline = app.viewModel<BeneficiaryAllocationViewModel>()
        // Once the load fails, the state must report the service as unavailable with loading off.
        eventually("the failure") { offline.viewState.value.isServiceUnavailable }
        assertFalse(offline.viewState.value.isLoading)
    }
}
