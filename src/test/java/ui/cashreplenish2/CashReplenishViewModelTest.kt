/*
 * Drives the cash replenish settings view model from a restored saved state, then checks either
 * what the server store holds after a save or which effect a refused save emits. restored() reads
 * the HSA's status through InvestmentsDataSource and builds a CashReplenishState from it. It
 * passes that state to the view model as Gson JSON inside a nested bundle in a SavedStateHandle.
 * Each test records effects, selects an option, clicks save and waits for exactly one effect.
 */
package ui.cashreplenish2

import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investments.setup.InvestmentsDataSource
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import app.ui.cashreplenish2.CashReplenishContract.CashReplenishEffect.CashReplenishEffects
import app.ui.cashreplenish2.CashReplenishContract.CashReplenishEvent
import app.ui.cashreplenish2.CashReplenishContract.CashReplenishState
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder

/**
 * The cash replenish settings: a picked threshold option becomes the HSA's threshold on the server; a save
 * the server refuses ends in the message effect. Under the stand-in decoder the app can't tell the HSA among the
 * member's accounts (their types are hidden names), so the settings' own load finds no account to ask for; the view
 * model starts from a saved state holding the server's settings, as the investment set-up reads them for the HSA.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class CashReplenishViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * A getter, so every read walks the server store again and sees whatever the view model's save
     * wrote to the options array.
     */
    private val served get() = app.server.store.obj("investments").getAsJsonObject("CashReplenish")
        .getAsJsonArray("autoCashReplenishThresholdOptions").map { it.asJsonObject }

    private fun restored(): CashReplenishViewModel {
        val setUp = app.get<InvestmentsDataSource>()
        setUp.setSelectedAccountData("HSA-881201", "HSA")
        // runBlocking waits for the status call, and dataOrNull!! stops the test at once if the
        // call gave no data.
        val settings = runBlocking { setUp.getInvestmentsStatus() }.dataOrNull!!
        val options = settings.autoCashReplenishThresholdOptions
        // first throws when no option is marked chosen, so the served settings must already mark
        // one; the state's other values are the account id and the full option list.
        val state = CashReplenishState(false, settings.subAccountId, options, options.first { it.isOptionChosen })
        // The state is carried as JSON text under one key of an inner bundle, and that bundle sits
        // under another key of the handle; the view model reads it back from there.
        val saved = bundleOf(StringDecoder.decode("Y5Wi") to Gson().toJson(state))
        return app.viewModel(SavedStateHandle(mapOf(StringDecoder.decode("Y5WV") to saved)))
    }

    @Test
    fun aPickedThresholdIsSavedForTheHsa() {
        val vm = restored()
        val effects = vm.recordEffects()
        // Options are indexed in the order the state holds them, which follows the server's array,
        // so index 1 is the second served option.
        vm.setEvent(CashReplenishEvent.OptionSelected(vm.viewState.value.options[1]))
        vm.setEvent(CashReplenishEvent.SaveClicked)
        assertEquals(listOf(CashReplenishEffects.ShowSuccess), effects.awaitCount(1))
        // The flags are read in server order, so a single true in second place means the save
        // marked the pick and left the other two unchosen.
        assertEquals(listOf(false, true, false), served.map { it.get("isOptionChoosen").asBoolean })
    }

    @Test
    fun aRefusedSaveShowsTheMessage() {
        val vm = restored()
        val effects = vm.recordEffects()
        // The store's third option gets a new name and amount after the view model took its copy,
        // so the option the view model sends differs from the server's; the expected outcome is
        // the ShowMessage effect.
        served[2].addProperty("optionDisplayName", "$750")
        served[2].addProperty("optionAmount", 750.0)
        vm.setEvent(CashReplenishEvent.OptionSelected(vm.viewState.value.options[2]))
        vm.setEvent(CashReplenishEvent.SaveClicked)
        assertEquals(listOf(CashReplenishEffects.ShowMessage), effects.awaitCount(1))
    }
}
