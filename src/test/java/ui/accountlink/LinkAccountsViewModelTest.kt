/*
 * Checks the bank-link screen. The view model loads accounts from the server's bankLink record,
 * and the Cancel event leads to an OpenPlaidLink effect. Flags on bankLink steer the path. With
 * NewIdvRequired set, a phone sheet comes first and Refresh then opens Link for identity. With
 * Enabled off, the screen goes back instead. A launch result is fed back through HandleLinkResult.
 */
package ui.accountlink

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.main.AccountTypes.LaunchContext
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import com.pelleza.link.FastOpenPlaidLink
import com.pelleza.link.Plaid
import com.pelleza.link.configuration.LinkTokenConfiguration
import com.pelleza.link.result.LinkExit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.accountlink.LinkModels.AccountLinkState
import ui.accountlink.LinkModels.LinkEffect
import ui.accountlink.LinkModels.LinkEvent

/**
 * Linking a bank account with Plaid, against the server stand-in. The Link stand-in ends
 * every launch as an exit, so the job's result is how the app handles that exit.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class LinkAccountsViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * A getter over the server's store, so changes made during a test are seen by later requests.
     */
    private val bankLink get() = app.server.store.obj("bankLink")

    /** Launches Plaid Link as the screen does, through the Link stand-in, and returns its result. */
    private fun launch(open: LinkEffect.Navigation.OpenPlaidLink) = FastOpenPlaidLink().getSynchronousResult(
        ApplicationProvider.getApplicationContext(),
        Plaid.create(ApplicationProvider.getApplicationContext<Application>(), LinkTokenConfiguration.Builder().token(open.linkToken).build())
    )!!.value

    @Test
    fun aLinkThatPlaidExitsReloadsTheAccountsAndShowsTheLinkCancelled() {
        val vm = app.viewModel<LinkAccountsViewModel>()
        val effects = vm.recordEffects()
        val state = vm.awaitState { !it.isLoading && it.accounts.isNotEmpty() }
        // A single account, Everyday Checking, is loaded.
        assertEquals(listOf("Everyday Checking"), state.accounts.map { it.accountName })
        assertTrue(state.isPlaidBAVEnabled)

        // With bank verification on, Cancel opens Link in the BAV context.
        vm.setEvent(LinkEvent.Cancel)
        val open = effects.awaitCount(1).single() as LinkEffect.Navigation.OpenPlaidLink
        assertEquals(LaunchContext.BAV, open.plaidLinkLaunchContext)
        val result = launch(open)
        assertEquals(LinkExit, result)

        // The context from the effect is passed back so the result is handled for the same launch.
        vm.setEvent(LinkEvent.HandleLinkResult(open.plaidLinkLaunchContext, result))
        // An exit adds the Cancelled link state. The account count stays at 1 and no Failed state
        // appears.
        val after = vm.awaitState { AccountLinkState.Cancelled in it.accountLinkStates }
        assertEquals(1, after.accounts.size)
        assertTrue(after.accountLinkStates.none { it == AccountLinkState.Failed })
    }

    @Test
    fun whenIdentityMustBeVerifiedThePhonesAreOfferedBeforePlaidOpens() {
        // Set before the view model exists, so the first load sees it.
        bankLink.addProperty("NewIdvRequired", true)
        val vm = app.viewModel<LinkAccountsViewModel>()
        val effects = vm.recordEffects()
        vm.awaitState { !it.isLoading && it.accounts.isNotEmpty() }

        vm.setEvent(LinkEvent.Cancel)
        // Cancel now shows the phone sheet first, with the first phone preselected.
        val sheet = vm.awaitState { it.shouldShowIdentityVerificationBottomSheet }
        val phones = sheet.availablePhonesNumbersForIdentityVerification
        assertTrue(phones.isNotEmpty())
        assertEquals(phones.first(), sheet.selectedPhoneNumberForIdentityVerification)

        // Refresh opens Link in the IDV context, and the sheet is closed once loading ends.
        vm.setEvent(LinkEvent.Refresh)
        val open = effects.awaitCount(1).single() as LinkEffect.Navigation.OpenPlaidLink
        assertEquals(LaunchContext.IDV, open.plaidLinkLaunchContext)
        assertTrue(!vm.awaitState { !it.isLoading }.shouldShowIdentityVerificationBottomSheet)
    }

    @Test
    fun withBankLinkingOffTheScreenGoesBack() {
        val vm = app.viewModel<LinkAccountsViewModel>()
        val effects = vm.recordEffects()
        vm.awaitState { !it.isLoading && it.accounts.isNotEmpty() }
        // Changed after the load, so the flag is read when Cancel is handled. Enabled false makes
        // Cancel emit Back instead of opening Link.
        bankLink.addProperty("Enabled", false)

        vm.setEvent(LinkEvent.Cancel)
        assertEquals(listOf(LinkEffect.Navigation.Back), effects.awaitCount(1))
    }
}
