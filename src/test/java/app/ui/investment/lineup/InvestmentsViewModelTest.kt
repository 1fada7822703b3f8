/*
 * Checks InvestmentsViewModel's agreement step for a fund line-up change. Once the agreement text
 * has loaded, sending LoadingState makes the model sign the agreement with the server. On success
 * it shows the new line-up dialog and the server clears Settings.hasNewFundLineupAvailable. On
 * refusal it sets isServiceError and the flag stays true. After success, SuccessState emits the
 * single AcceptAgreement effect.
 */
package app.ui.investment.lineup

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.investment.lineup.AgreementScreens.AgreementIntent.AgreementDecision
import app.ui.investment.lineup.AgreementScreens.AgreementScreenStateBase
import backend.jsonOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Fund line-up change: accepting the new line-up's agreement moves the member to it, and confirming leaves. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentsViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun acceptingTheAgreementMovesToTheNewLineUp() {
        val vm = app.viewModel<InvestmentsViewModel>()
        val effects = vm.recordEffects()
        // Waiting for the agreement text makes sure the agreement is loaded before it is accepted.
        vm.awaitState { !it.isLoading && it.agreementText == "By accepting you move to the new line-up." }

        vm.setEvent(AgreementScreenStateBase.LoadingState)
        val accepted = vm.awaitState { it.showNewFundLineupDialog && !it.isLoading }
        assertFalse(accepted.isServiceError)
        // The flag is read from the server's investments Settings object, not from the screen, to
        // show the move happened there.
        val settings = app.server.store.obj("investments").getAsJsonObject("Settings")
        assertFalse(settings.get("hasNewFundLineupAvailable").asBoolean)

        vm.setEvent(AgreementScreenStateBase.SuccessState)
        // The dialog's confirmation is what emits AcceptAgreement. Accepting alone emitted
        // nothing, since this is the first effect counted.
        assertEquals(listOf(AgreementDecision.AcceptAgreement), effects.awaitCount(1))
    }

    @Test
    fun aRefusedAgreementLeavesTheMemberOnTheCurrentLineUp() {
        // The member's list still holds an earlier version of the line-up agreement, so the server refuses the one signed here.
        app.server.store.arr("agreements").add(jsonOf("agreementID" to "AG-FL-6", "agreementType" to "FundLineup", "version" to "6"))
        val vm = app.viewModel<InvestmentsViewModel>()
        vm.awaitState { !it.isLoading && it.agreementText == "By accepting you move to the new line-up." }

        vm.setEvent(AgreementScreenStateBase.LoadingState)
        val refused = vm.awaitState { it.isServiceError && !it.isLoading }
        // After a refusal the line-up dialog stays hidden.
        assertFalse(refused.showNewFundLineupDialog)
        val settings = app.server.store.obj("investments").getAsJsonObject("Settings")
        assertTrue(settings.get("hasNewFundLineupAvailable").asBoolean)
    }
}
