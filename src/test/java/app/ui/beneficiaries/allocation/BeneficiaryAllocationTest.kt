package app.ui.beneficiaries.allocation

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.main.AccountTypes.AllocationTier
import app.ui.beneficiary.edit.BeneficiaryEditContract.BeneficiaryEditEffect
import app.ui.beneficiary.edit.BeneficiaryEditContract.BeneficiaryEditEvent
import app.ui.beneficiary.edit.BeneficiaryEditViewModel
import backend.BackendServer
import com.sample.app.data.remote.analytics.DynatraceTracker
import com.sample.app.data.remote.network.HostHeaderInterceptor
import com.sample.app.data.remote.network.appRetrofit
import com.sample.app.data.remote.network.beneficiaries
import com.sample.app.data.remote.network.eventually
import com.sample.app.data.remote.network.memberProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Job 77: the allocation editor loads the member's beneficiaries, the member edits the shares and
 * reviews them, and the review screen saves them; the server takes a list only when each tier's
 * shares add up to 100.
 */
@RunWith(AndroidJUnit4::class)
class BeneficiaryAllocationTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = BackendServer.start(requireSession = false)
    private val retrofit = server.appRetrofit()
    private val beneficiaries = retrofit.beneficiaries(context)
    private val profile = retrofit.memberProfile(context)

    @After
    fun tearDown() {
        HostHeaderInterceptor.setCurrentEnvironment("")
        server.stop()
    }

    private fun allocation() = BeneficiaryAllocationViewModel(beneficiaries, profile, DynatraceTracker(), SavedStateHandle()).also { vm ->
        eventually("the beneficiaries") { !vm.viewState.value.isLoading && vm.viewState.value.allocationItems.isNotEmpty() }
    }

    private fun review(): Pair<BeneficiaryEditViewModel, MutableList<BeneficiaryEditEffect>> {
        val vm = BeneficiaryEditViewModel(beneficiaries, profile, DynatraceTracker(), SavedStateHandle())
        val effects = mutableListOf<BeneficiaryEditEffect>()
        CoroutineScope(Dispatchers.Main.immediate).launch { vm.effect.collect { effects += it } }
        return vm to effects
    }

    private fun storedShares() = server.store.arr("beneficiaries").map {
        val o = it.asJsonObject
        o.get("FirstName").asString to (o.get("Tier").asInt to o.get("Percentage").asInt)
    }

    @Test
    fun sharesAreEditedReviewedAndSavedOnlyWhenEachTierTotals100() {
        val editor = allocation()
        assertEquals(listOf(100 to 0), editor.viewState.value.allocationItems.map { it.percentage to it.tier })
        assertEquals("100", editor.viewState.value.totalPrimaryPercent)

        // 60% primary: the tier no longer adds up, and the server refuses the reviewed list.
        editor.setEvent(AllocationScreen.AllocationRow.PercentRow("60", 0))
        editor.setEvent(AllocationScreen.AllocationRow.ReviewRow)
        eventually("the edit") { editor.viewState.value.totalPrimaryPercent == "60" }
        assertEquals(listOf(60), profile.get().beneficiariesToBeSaved!!.map { it.percentage })

        val (refused, refusedEffects) = review()
        refused.setEvent(BeneficiaryEditEvent.SaveBeneficiaries)
        eventually("the refusal") { refused.viewState.value.isServiceUnavailable }
        assertTrue(refusedEffects.isEmpty())
        assertEquals(listOf("Casey" to (0 to 100)), storedShares())

        // Back to 100% and moved to the contingent tier: both tiers that hold shares add up.
        editor.setEvent(AllocationScreen.AllocationRow.PercentRow("100", 0))
        editor.setEvent(AllocationScreen.AllocationRow.TierRow(AllocationTier.SECONDARY, 0))
        editor.setEvent(AllocationScreen.AllocationRow.ReviewRow)
        eventually("the second edit") { editor.viewState.value.totalContingentPercent == "100" }
        assertEquals("0", editor.viewState.value.totalPrimaryPercent)

        val (saved, savedEffects) = review()
        assertFalse(saved.viewState.value.isContingentAllocationZero)
        saved.setEvent(BeneficiaryEditEvent.SaveBeneficiaries)
        eventually("the save") { savedEffects.isNotEmpty() }
        assertEquals(listOf<BeneficiaryEditEffect>(BeneficiaryEditEffect.Navigation.ShowSaveSuccess), savedEffects)
        assertEquals(listOf("Casey" to (1 to 100)), storedShares())
        assertEquals(true, profile.get().shouldShowSuccessfulUpdateMessage)
    }

    @Test
    fun aShareOver100IsDroppedAndAFailedLoadShowsTheServiceUnavailable() {
        val editor = allocation()
        editor.setEvent(AllocationScreen.AllocationRow.PercentRow("150", 0))
        eventually("the event") { true }
        assertEquals(100, editor.viewState.value.allocationItems.single().percentage)
        // Review stays off while items are listed: the totals are compared with a hidden key
        // (StringDecoder's stand-in hands back the key, not "100"), so no total can match here.
        assertFalse(editor.viewState.value.isReviewButtonEnabled)

        val stopped = BackendServer.start(requireSession = false).also { it.stop() }
        val offline = BeneficiaryAllocationViewModel(stopped.appRetrofit().beneficiaries(context), profile, DynatraceTracker(), SavedStateHandle())
        eventually("the failure") { offline.viewState.value.isServiceUnavailable }
        assertFalse(offline.viewState.value.isLoading)
    }
}
