/*
 * Exercises EmailSettingsViewModel through its Intent events and reads the results from three
 * sides. Those sides are the view state, the recorded Effects, and the server store's
 * emailSettings object together with MemberProfileRepository. The store object is seeded with a
 * pending address before any view model is made. Every test starts from loaded(), which waits
 * until that pending address is shown and loading has ended. The helper type() sends the address,
 * then the confirmation, then UnconfirmedEmailChanged(false), in that order.
 */
package app.ui.emailsettings

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.MemberProfileRepository
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.emailsettings.EmailEditContract.Effect
import app.ui.emailsettings.EmailEditContract.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The e-mail update: a new address, typed twice, is sent to the server as a change waiting for
 * confirmation. The member starts with a change pending: without one the screen's pending-address
 * field starts from a hidden string, which the stand-in decoder hands back as its key.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class EmailSettingsViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * As a property, the pending address is seeded when the test instance is built, before
     * loaded() creates the view model that reads it.
     */
    private val email = app.server.store.obj("emailSettings").apply { addProperty("UnconfirmedEmail", "old.pending@example.org") }

    private fun loaded() = app.viewModel<EmailSettingsViewModel>().also { vm ->
        vm.awaitState { it.hasUnconfirmedEmail && !it.showLoading }
    }

    private fun EmailSettingsViewModel.type(address: String, confirm: String) {
        setEvent(Intent.EmailChanged(address))
        setEvent(Intent.ConfirmEmailChanged(confirm))
        setEvent(Intent.UnconfirmedEmailChanged(false))
    }

    @Test
    fun aNewAddressTypedTwiceIsSentForConfirmation() {
        val vm = loaded()
        val effects = vm.recordEffects()
        vm.type("jordan.new@example.org", "jordan.new@example.org")
        assertTrue(vm.viewState.value.showSubmitEnabled)

        // In these tests, DismissError is the event that sends the change; the Dismiss effect and
        // the stored address both follow from it.
        vm.setEvent(Intent.DismissError)
        assertEquals(listOf<Effect>(Effect.Navigation.Dismiss), effects.awaitCount(1))
        assertEquals("jordan.new@example.org", email.get("UnconfirmedEmail").asString)
        // The repository's verification-link address is expected to match the one the server
        // stored.
        assertEquals("jordan.new@example.org", app.get<MemberProfileRepository>().get().verificationLinkSentNewEmail)
    }

    @Test
    fun aMismatchKeepsSaveOffAndARefusedAddressShowsTheServiceError() {
        val vm = loaded()
        // The confirmation swaps two letters, as in "nwe", so the mismatch must show the error and
        // keep submit disabled.
        vm.type("jordan.new@example.org", "jordan.nwe@example.org")
        assertTrue(vm.viewState.value.showErrorMessage)
        assertFalse(vm.viewState.value.showSubmitEnabled)

        // The two fields match here, so the address is sent even though it has no @ sign.
        vm.type("not-an-address", "not-an-address")
        vm.setEvent(Intent.DismissError)
        // Once the service error shows, loading must be off, and the stored pending address must
        // still be the old one.
        assertFalse(vm.awaitState { it.showServiceErrorMessage }.showLoading)
        assertEquals("old.pending@example.org", email.get("UnconfirmedEmail").asString)
    }

    @Test
    fun theAddressErrorStaysWhileTheEditedAddressIsStillInvalid() {
        val vm = loaded()
        vm.setEvent(Intent.ConfirmEmailChanged("jordan.new"))
        vm.setEvent(Intent.UnconfirmedEmailChanged(true))
        assertTrue(vm.viewState.value.showEmailError)

        vm.setEvent(Intent.ConfirmEmailChanged("jordan.new@example"))
        assertTrue(vm.viewState.value.showEmailError)
        vm.setEvent(Intent.ConfirmEmailChanged("jordan.new@example.org"))
        assertFalse(vm.viewState.value.showEmailError)
    }

    @Test
    fun cancellingThePendingChangeClearsItAndCloses() {
        val vm = loaded()
        val effects = vm.recordEffects()
        vm.setEvent(Intent.CancelClicked)
        assertEquals(listOf<Effect>(Effect.Navigation.Close), effects.awaitCount(1))
        // The elvis operator counts a missing property as cleared, as well as a JSON null.
        assertTrue(email.get("UnconfirmedEmail")?.isJsonNull ?: true)
    }
}
