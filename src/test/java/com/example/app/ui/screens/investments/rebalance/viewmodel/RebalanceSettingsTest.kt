/*
 * Runs InvestmentsViewModel's rebalance settings against the test server's "investments" object.
 * Each test seeds that object where needed, selects the investment account, builds the view model
 * and waits for loading to end. Events then go through setEvent, and the results are read both
 * from the state and from the server's saved AutoRebalance entry.
 */
package com.example.app.ui.screens.investments.rebalance.viewmodel

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.selectInvestmentAccount
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import backend.jsonOf
import com.example.app.ui.screens.investments.rebalance.viewmodel.RebalanceContract.RebalanceEffect.Effects
import com.example.app.ui.screens.investments.rebalance.viewmodel.RebalanceContract.RebalanceEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.investments.RebalanceFrequency

/** The rebalance settings (MainScreen's view model) against the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class RebalanceSettingsTest {
    @get:Rule
    val app = RunningApp()
    /**
     * This object is taken once at construction and read after the events, so the assertions rely
     * on it showing later server writes.
     */
    private val investments = app.server.store.obj("investments")

    @Test
    fun automaticRebalancingIsSavedAndLeadsOnToTheTargets() {
        app.selectInvestmentAccount()
        val vm = app.viewModel<InvestmentsViewModel>()
        val effects = vm.recordEffects()
        val loaded = vm.awaitState { !it.isLoading && it.holdingsPercentText.isNotEmpty() }
        // Stocks hold 77.8% against an 80% target and bonds 22.2% against 20%: 97.8% is aligned.
        assertEquals("97", loaded.holdingsPercentText)
        assertTrue(loaded.canEnableAutoRebalance)

        // The events are sent in this order: enable, choose six months, then submit, which saves
        // the setting and emits ShowSetTargets.
        vm.setEvent(RebalanceEvent.EnabledChanged(true))
        vm.setEvent(RebalanceEvent.TypeChanged(RebalanceFrequency.SIX_MONTHS))
        vm.setEvent(RebalanceEvent.SubmitClicked)

        assertEquals(listOf(Effects.ShowSetTargets), effects.awaitCount(1))
        val saved = investments.getAsJsonObject("AutoRebalance")
        assertTrue(saved.get("isActive").asBoolean)
        // SIX_MONTHS is saved as a monthInterval of 6.
        assertEquals(6, saved.get("monthInterval").asInt)
    }

    @Test
    fun anIntervalTheScreenDoesNotOfferIsRefusedByTheServer() {
        // The entry is seeded before the account is selected, so the first load finds an active
        // plan with a 4-month interval.
        investments.add("AutoRebalance", jsonOf("isActive" to true, "monthInterval" to 4, "subAccountType" to "HSA"))
        app.selectInvestmentAccount()
        val vm = app.viewModel<InvestmentsViewModel>()
        // A 4-month interval matches none of the offered frequencies, so selectedFrequency stays
        // null while rebalancing still reads as enabled.
        assertEquals(null, vm.awaitState { !it.isLoading && it.isAutoRebalancingEnabled }.selectedFrequency)

        vm.setEvent(RebalanceEvent.SubmitClicked)

        assertTrue(vm.awaitState { it.showSubmitError && !it.isBusy }.showSubmitError)
        // The refused save leaves the stored interval at 4.
        assertEquals(4, investments.getAsJsonObject("AutoRebalance").get("monthInterval").asInt)
    }

    @Test
    fun pendingTradesHoldAutomaticRebalancingBack() {
        // A single pending trade on the server is enough to turn canEnableAutoRebalance off, while
        // the account stays eligible.
        app.server.store.arr(investments, "Trades").add(
            jsonOf("tradeId" to "T-1", "fundId" to "F-101", "pendingTradeAmount" to 100.0, "tradeStatus" to "Pending")
        )
        app.selectInvestmentAccount()
        val vm = app.viewModel<InvestmentsViewModel>()
        val loaded = vm.awaitState { !it.isLoading && it.holdingsPercentText.isNotEmpty() }
        assertTrue(loaded.isAutoRebalanceEligible)
        assertFalse(loaded.canEnableAutoRebalance)
    }
}
