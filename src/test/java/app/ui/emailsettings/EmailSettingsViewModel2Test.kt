package app.ui.emailsettings

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ui.emailsettings.EmailPreferencesContract.EmailPreferencesEvent
import backend.BackendServer
import com.sample.app.data.remote.analytics.DynatraceTracker
import com.sample.app.data.remote.network.HostHeaderInterceptor
import com.sample.app.data.remote.network.appRetrofit
import com.sample.app.data.remote.network.eventually
import com.sample.app.data.remote.network.memberProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Job 81: the email notification preferences load from the server, change and are saved back. */
@RunWith(AndroidJUnit4::class)
class EmailSettingsViewModel2Test {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = BackendServer.start(requireSession = false)
    private val profile = server.appRetrofit().memberProfile(context)

    @After
    fun tearDown() {
        HostHeaderInterceptor.setCurrentEnvironment("")
        server.stop()
    }

    private fun loaded() = EmailSettingsViewModel2(DynatraceTracker(), SavedStateHandle(), profile).also { vm ->
        eventually("the options") { !vm.viewState.value.isLoading && vm.viewState.value.newClaimReceivedEmail != null }
    }

    private fun stored(name: String) = server.store.obj("notificationOptions").get(name).asBoolean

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
        server.stop()
        vm.setEvent(EmailPreferencesEvent.Retry)
        eventually("the failure") { vm.viewState.value.hasSaveError }

        assertFalse(vm.viewState.value.isSaved)
        assertFalse(vm.viewState.value.isLoading)
        assertTrue(vm.viewState.value.isSaveEnabled)
    }
}
