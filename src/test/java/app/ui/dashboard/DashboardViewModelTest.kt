package app.ui.dashboard

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.MemberGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.components.NavItem
import app.ui.dashboard.MenuContract.DashboardEffect
import app.ui.dashboard.MenuContract.MenuEvent
import com.example.app.ui.dashboard.DashboardActionsImpl
import com.fenrolor.app.domain.appdata.AppDataCleaner
import com.sample.app.data.remote.network.collaborator
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The dashboard shell (job 26): its view model over the app's dashboard actions and member profile
 * against the server stand-in; the stores that logging out clears record what they are asked.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class DashboardViewModelTest {
    private val app = MemberGraph()
    private val calls = CopyOnWriteArrayList<String>()

    /** A store that records each call made to it. */
    private inline fun <reified T> store(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            calls += "${T::class.java.simpleName}.${method.name}"
            Unit
        } as T

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    private fun dashboard(termsAccepted: Boolean = false): DashboardViewModel {
        val actions = DashboardActionsImpl(
            collaborator("getAccounts" to { null }),
            collaborator("getVersionName" to { "7.2.0" }),
            app.misc,
            collaborator(
                "getLastSeenAppVersion" to { "7.1.7" },
                "setLastSeenAppVersion" to { args -> calls += "seen ${args[0]}" }
            ),
            collaborator(),
            collaborator(
                "sendMemberId" to { args -> calls += "survey member ${args[0]}" },
                "sendViewEvent" to { args -> calls += "survey screen ${args[0]}" },
                "evaluateProject" to { Unit }
            ),
            collaborator()
        )
        val cleaner = AppDataCleaner(
            store(), store(), store(), store(), store(), store(), store(), store(), store(), store(), store(), store(),
            store(), store(), store(), store(), store(), store(), store(), store(), store(), store(), store(), store(),
            store(), store()
        )
        return DashboardViewModel(
            actions, cleaner, collaborator(),
            collaborator("getShowSuccessfulPasskeyRegistration" to { false }),
            collaborator("resetBiometricsIfDifferentUserLoggedIn" to { args -> calls += "biometrics ${args[0]}" }),
            collaborator("saveIsPreviousScreenDashboard" to { args -> calls += "tax forms from dashboard ${args[0]}" }),
            app.profile,
            collaborator("logout" to { calls += "messenger logout" }),
            collaborator("getScanBarcodeTermsAndAgreementAcceptanceState" to { termsAccepted }),
            RecordingAnalytics(), SavedStateHandle()
        )
    }

    @Test
    fun theShellGreetsTheMemberAndNavigatesFromItsMenu() {
        val vm = dashboard()
        val state = vm.awaitState { it.firstName == "Jordan" && it.showChangeLog }
        assertEquals("100245", state.memberId)
        // No HSA, MSA or investment account: the fourth tab is the regular one, not invest.
        assertEquals(4, state.navItems.size)
        assertTrue(state.navItems.last() is NavItem.Fourth)
        assertEquals(8, state.menuItems.size)
        assertTrue("seen 7.2.0" in calls)
        assertTrue("biometrics 100245" in calls)
        assertTrue("survey screen Dashboard" in calls)

        val effects = vm.recordEffects()
        vm.setEvent(MenuEvent.NavigationEvent.TaxFormsEvent)
        vm.setEvent(MenuEvent.NavigationEvent.ScanBarcodeEvent)
        vm.setEvent(MenuEvent.DismissChangeLog)
        assertEquals(listOf(DashboardEffect.Navigate.TaxForms, DashboardEffect.Navigate.BarcodeTerms), effects.awaitCount(2))
        assertTrue("tax forms from dashboard true" in calls)
        assertFalse(vm.viewState.value.showChangeLog)
    }

    @Test
    fun logoutClearsTheStoresAndTheMessengerBeforeLeaving() {
        val vm = dashboard()
        vm.awaitState { it.firstName == "Jordan" }
        val effects = vm.recordEffects()
        calls.clear()

        vm.setEvent(MenuEvent.NavigationEvent.LogoutEvent)
        assertEquals(listOf(DashboardEffect.Navigate.Login), effects.awaitCount(1))
        assertTrue("AccountService.clear" in calls)
        assertTrue("LoginRepository.clearAuthenticationData" in calls)
        assertTrue(calls.indexOf("messenger logout") > calls.indexOf("MarketplaceController.close"))
    }

    @Test
    fun scanningOpensTheScannerOnceTheTermsAreAccepted() {
        val vm = dashboard(termsAccepted = true)
        val effects = vm.recordEffects()
        vm.setEvent(MenuEvent.NavigationEvent.ScanBarcodeEvent)
        assertEquals(listOf(DashboardEffect.Navigate.BarcodeScanner), effects.awaitCount(1))
    }
}
