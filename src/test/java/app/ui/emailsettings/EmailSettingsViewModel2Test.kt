/*
 * Checks that EmailSettingsViewModel2 loads four email notification flags from the server's
 * notificationOptions object, enables Save only while the edited flags differ from the loaded
 * ones, and writes them back. Each test first calls loaded(), then drives the model with setEvent
 * and polls viewState with eventually, because these events are handled asynchronously. stored()
 * reads a flag straight from the server's store, so the assertions check what the server holds and
 * not only what the screen shows. The second test sets the store's maintenance property after the
 * load, so that only the save is refused.
 */
package app.ui.emailsettings

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.MemberProfileRepository
import app.core.MainApplication
import app.support.RunningApp
import app.support.eventually
import app.ui.emailsettings.EmailPreferencesContract.EmailPreferencesEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The email notification preferences load from the server, change and are saved back. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class EmailSettingsViewModel2Test {
    @get:Rule
    val app = RunningApp()
    private val profile get() = app.get<MemberProfileRepository>()

    /**
     * Both conditions are needed: the options count as loaded only once loading has ended and
     * newClaimReceivedEmail is filled in from the server.
     */
    private fun loaded() = app.viewModel<EmailSettingsViewModel2>().also { vm ->
        eventually("the options") { !vm.viewState.value.isLoading && vm.viewState.value.newClaimReceivedEmail != null }
    }

    /**
     * Gson's get returns null for an absent property, and the asBoolean call then throws, so the
     * name must match the server's key exactly.
     */
    private fun stored(name: String) = app.server.store.obj("notificationOptions").get(name).asBoolean

    @Test
    fun aChangedPreferenceEnablesSaveAndIsStoredOnTheServer() {
        val vm = loaded()
        with(vm.viewState.value) {
            assertEquals(listOf(true, true, false, false), listOf(newClaimReceivedEmail, claimOrReimbursementPaidEmail, contributionReceivedEmail, investmentActivityEmail))
            assertFalse(isSaveEnabled)
        }

        vm.setEvent(EmailPreferencesEvent.ToggleInvestmentEmail(true))
        eventually("the toggle") { vm.viewState.value.isSaveEnabled }
        // Flipping back to the loaded value disables Save again.
        vm.setEvent(EmailPreferencesEvent.ToggleInvestmentEmail(false))
        eventually("the second toggle") { !vm.viewState.value.isSaveEnabled }

        // Two flags now differ from the baseline: investment is on and new claim is off. In this
        // contract the Retry event is what sends them to the server.
        vm.setEvent(EmailPreferencesEvent.ToggleInvestmentEmail(true))
        vm.setEvent(EmailPreferencesEvent.ToggleNewClaimEmail(false))
        vm.setEvent(EmailPreferencesEvent.Retry)
        eventually("the save") { vm.viewState.value.isSaved }

        assertTrue(stored("InvestmentActivityEmail"))
        assertFalse(stored("NewClaimReceivedEmail"))
        assertFalse(vm.viewState.value.hasSaveError)
        // The saved values are the new baseline.
        assertFalse(vm.viewState.value.isSaveEnabled)
    }

    @Test
    fun aRefusedSaveShowsTheErrorAndKeepsTheChange() {
        val vm = loaded()
        vm.setEvent(EmailPreferencesEvent.ToggleContributionEmail(true))
        // Maintenance is switched on after the load, so the initial fetch has already succeeded
        // and only the save request meets it.
        app.server.store.db.addProperty("maintenance", true)
        vm.setEvent(EmailPreferencesEvent.Retry)
        eventually("the failure") { vm.viewState.value.hasSaveError }

        assertFalse(vm.viewState.value.isSaved)
        assertFalse(vm.viewState.value.isLoading)
        // Save stays enabled because the contribution flag, now true, still differs from the false
        // it loaded with.
        assertTrue(vm.viewState.value.isSaveEnabled)
    }
}
