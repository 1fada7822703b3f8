/*
 * Runs the dashboard view model on the app graph. The stored last-seen app version is always
 * cleared first, so the change-log check takes its first-view path. The first test waits for the
 * greeting and for the version to be recorded, then checks the member id, tabs and menu, and sends
 * tax-forms and scan events, expecting their two navigation effects in order. The second test
 * shows that logout resets the previous-screen flag that opening tax forms had just set, while
 * emitting the login navigation.
 */
package app.ui.dashboard

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.TaxDocumentRepository
import app.biometric.storage.EnvironmentStore
import app.core.MainApplication
import app.settings.AppVersionProvider
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.components.NavItem
import app.ui.dashboard.MenuContract.DashboardEffect
import app.ui.dashboard.MenuContract.MenuEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The dashboard shell from the app's graph and the server stand-in. Its change-log check compares the app's
 * version name, a hidden string (the stand-in decoder hands back its key, no number), with the last one seen, part by
 * part as numbers: a member who has seen no version yet (stored empty) passes without the comparison, which is the
 * path these tests take; with a version seen before, the check throws under the stand-in decoder. Scanning opens the
 * terms first: the store reads the accepted terms under another hidden key than it writes them, so under the stand-in
 * decoder they never read as accepted.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class DashboardViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * A getter that blocks on the store at each read, so the wait below sees the version as soon
     * as the view model writes it.
     */
    private val versionSeen get() = runBlocking { app.get<EnvironmentStore>().getLastSeenAppVersion() }

    private fun dashboard(): DashboardViewModel {
        // Written before app.viewModel() runs, so the check finds the empty value from its first
        // read.
        runBlocking { app.get<EnvironmentStore>().setLastSeenAppVersion("") }
        return app.viewModel()
    }

    @Test
    fun theShellGreetsTheMemberRecordsTheVersionAndNavigatesFromItsMenu() {
        val vm = dashboard()
        val version = app.get<AppVersionProvider>().getVersionName()
        // The version is recorded in the background, so the wait covers it along with the
        // greeting.
        val state = vm.awaitState { it.firstName == "Jordan" && versionSeen == version }
        assertEquals("100245", state.memberId)
        assertFalse(state.showChangeLog)
        // No HSA, MSA or investment account: the fourth tab is the regular one, not invest.
        assertEquals(4, state.navItems.size)
        assertTrue(state.navItems.last() is NavItem.Fourth)
        assertEquals(8, state.menuItems.size)

        val effects = vm.recordEffects()
        // Tax forms is sent before scanning, so the effects must arrive as TaxForms, then
        // BarcodeTerms.
        vm.setEvent(MenuEvent.NavigationEvent.TaxFormsEvent)
        vm.setEvent(MenuEvent.NavigationEvent.ScanBarcodeEvent)
        assertEquals(listOf(DashboardEffect.Navigate.TaxForms, DashboardEffect.Navigate.BarcodeTerms), effects.awaitCount(2))
        // Opening tax forms from the menu sets the repository's previous-screen flag to the
        // dashboard.
        assertTrue(app.get<TaxDocumentRepository>().getIsPreviousScreenDashboard())
    }

    @Test
    fun logoutClearsTheMembersDataBeforeLeaving() {
        val vm = dashboard()
        vm.awaitState { it.firstName == "Jordan" }
        val effects = vm.recordEffects()
        // Tax forms is sent first so that the flag is set, and the assertion after logout then
        // shows that logout cleared it rather than it never having been set.
        vm.setEvent(MenuEvent.NavigationEvent.TaxFormsEvent)
        vm.setEvent(MenuEvent.NavigationEvent.LogoutEvent)
        assertEquals(listOf(DashboardEffect.Navigate.TaxForms, DashboardEffect.Navigate.Login), effects.awaitCount(2))
        assertFalse(app.get<TaxDocumentRepository>().getIsPreviousScreenDashboard())
    }
}
