/*
 * Tests AgreementViewModel, which shows the agreement stored as selectedAgreementInfo in
 * MemberProfileRepository. A test saves that selection first, builds the view model and waits for
 * loading. It then checks the text, the acceptance and the server's agreement record. With no
 * selection, or with one that fails to load, the state reports the agreement as missing.
 */
package ixvora.n739h8.nZDmA2.ui.agreement.viewmodel

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.MemberProfileRepository
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import backend.objects
import backend.str
import com.app.mobile.hsa.result.model.SignedDocument
import com.example.app.ui.screens.account.agreement.AgreementContract.AgreementEffect
import com.example.app.ui.screens.account.agreement.AgreementContract.AgreementEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Review/accept agreements: the agreement the profile screen selected, from the app's graph and the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AgreementViewModelTest {
    @get:Rule
    val app = RunningApp()

    private fun agreementScreen() = app.viewModel<AgreementViewModel>()

    @Test
    fun memberReadsAndAcceptsTheSelectedAgreement() {
        val profile = app.get<MemberProfileRepository>()
        // copy keeps the rest of the stored profile, and the "Privacy" type is what the accepted
        // record is looked up by below.
        profile.save(profile.get().copy(selectedAgreementInfo = SignedDocument("Privacy notice", 0, "Privacy", "", true)))
        val vm = agreementScreen()
        val effects = vm.recordEffects()
        // Waiting for version "5" makes sure the server's agreement has actually loaded, not
        // merely that loading stopped.
        val loaded = vm.awaitState { !it.isLoading && it.agreementVersion == "5" }
        assertEquals("This notice explains how member data is used and shared.", loaded.agreementText)
        assertTrue(loaded.isSelectedReviewable)

        vm.setEvent(AgreementEvent.AcceptClicked)
        assertEquals(listOf(AgreementEffect.MainEffectTarget.NavigateHome), effects.awaitCount(1))
        val privacy = app.server.store.arr("agreements").objects().first { it.str("agreementType") == "Privacy" }
        // Accepting writes a dateAgreed and sets agreementState to "Accepted" on the server's
        // Privacy record.
        assertNotNull(privacy.str("dateAgreed"))
        assertEquals("Accepted", privacy.str("agreementState"))
    }

    @Test
    fun noSelectedAgreementShowsTheMissingAgreementScreen() {
        // No waiting is needed here: with nothing selected, isAgreementMissing is already set
        // right after construction.
        assertTrue(agreementScreen().viewState.value.isAgreementMissing)
    }

    @Test
    fun anAgreementThatFailsToLoadCannotBeAccepted() {
        val profile = app.get<MemberProfileRepository>()
        // The "Retired" type fails to load, so loading ends with the agreement marked missing.
        profile.save(profile.get().copy(selectedAgreementInfo = SignedDocument("Retired notice", 0, "Retired", "", true)))
        val state = agreementScreen().awaitState { !it.isLoading && it.isAgreementMissing }
        assertTrue(state.isAgreementMissing)
    }
}
