/*
 * Drives the transfer view model with Event objects and checks its view state, the server store's
 * brokerage cash, and the navigation effects it emits. Each test first waits in loaded() for the
 * account options, then selects a source account, enters an amount and submits. Effects are
 * recorded before any event is sent, so none are missed. Only the ShowResult event turns a
 * finished transfer into a success or failure navigation.
 */
package ui.transfer

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.transfer.BrokerageTransferContract.Effect
import ui.transfer.BrokerageTransferContract.Event

/** A transfer between the HSA's cash and the self-directed brokerage account, on the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class BrokerageTransferViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * Reads the server's store directly, so assertions check what the server holds, not what the
     * screen shows.
     */
    private fun brokerageCash() = app.server.store.obj("brokerage").get("totalBrokerageCashBalance").asDouble

    private fun loaded(): BrokerageTransferViewModel {
        val vm = app.viewModel<BrokerageTransferViewModel>()
        // Tests pick from accountOptions with single() and [0], which would throw on the empty
        // list present before loading ends.
        vm.awaitState { !it.isLoading && it.accountOptions.isNotEmpty() }
        return vm
    }

    @Test
    fun hsaCashMovesToTheBrokerageAndTheResultIsASuccess() {
        val vm = loaded()
        val effects = vm.recordEffects()
        // single() throws if the options hold no HSA or more than one.
        val hsa = vm.viewState.value.accountOptions.single { it.displayNameId == R.string.healthequity_hsa }
        vm.setEvent(Event.AccountSelected(hsa))
        // Choosing the HSA as the source fills in the brokerage as the destination without a
        // separate event.
        assertEquals(R.string.schwab_brokerage, vm.viewState.value.selectedToAccount?.displayNameId)

        // One more than the available balance must count as an error and disable submit.
        vm.setEvent(Event.AmountChanged((hsa.availableBalance + 1).toString()))
        assertTrue(vm.viewState.value.isAmountError)
        assertFalse(vm.viewState.value.isSubmitEnabled)
        vm.setEvent(Event.AmountChanged("100"))
        assertTrue(vm.viewState.value.isSubmitEnabled)

        vm.setEvent(Event.SubmitTransfer)
        val done = vm.awaitState { !it.isLoading && it.showTransferResult }
        // After the 100 is moved in, the stored brokerage cash is expected to read 410.
        assertEquals(410.0, brokerageCash(), 0.001)
        // Assumes the HSA is the first option after the reload.
        assertEquals(hsa.availableBalance - 100, done.accountOptions[0].availableBalance, 0.001)
        assertEquals(1, done.activityItems.size)
        vm.setEvent(Event.ShowResult)
        assertEquals(listOf(Effect.Navigation.NavigateToSuccess), effects.awaitCount(1))
    }

    @Test
    fun aRefusedTransferLeadsToTheFailure() {
        val vm = loaded()
        val effects = vm.recordEffects()
        vm.setEvent(Event.AccountSelected(vm.viewState.value.accountOptions.single { it.displayNameId == R.string.schwab_brokerage }))
        vm.setEvent(Event.AmountChanged("300"))
        // The brokerage cash is spent elsewhere after the screen loaded it.
        app.server.store.obj("brokerage").addProperty("totalBrokerageCashBalance", 10.0)
        // Submits 300 against a stored brokerage cash of only 10, which the server is expected to
        // refuse.
        vm.setEvent(Event.SubmitTransfer)
        assertTrue(vm.awaitState { !it.isLoading }.hasTransferError)
        // Zero tolerance, because a refused transfer must leave the stored 10 exactly as it was.
        assertEquals(10.0, brokerageCash(), 0.0)
        vm.setEvent(Event.ShowResult)
        assertEquals(listOf(Effect.Navigation.NavigateToFailure), effects.awaitCount(1))
    }

    @Test
    fun aZeroAmountCannotBeSubmitted() {
        val vm = loaded()
        vm.setEvent(Event.AccountSelected(vm.viewState.value.accountOptions.single { it.displayNameId == R.string.healthequity_hsa }))
        // "0.00" parses to zero, which is treated as an amount error just as overdrawing is.
        vm.setEvent(Event.AmountChanged("0.00"))
        assertTrue(vm.viewState.value.isAmountError)
        assertFalse(vm.viewState.value.isSubmitEnabled)
    }
}
