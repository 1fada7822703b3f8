package accounts

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.main.AccountTypes.AccountType
import app.support.RunningApp
import backend.num
import backend.objects
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder

/**
 * The account summary of the home tab: the accounts refreshed for the signed-in member, which of
 * them is the primary one and what it shows, and the groupings made by type id.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class HsaAccountsInteractorTest {
    @get:Rule
    val app = RunningApp()
    private val server get() = app.server
    private val interactor get() = app.get<AccountsProvider>()

    /**
     * This sets the type code the server sends for one seeded account. The interactor sees it only
     * after the next refreshAccounts().
     */
    private fun typeCode(accountId: String, code: String) =
        server.store.need(server.store.arr("accounts"), accountId, "AccountId").addProperty("Type", code)

    @Test
    fun theHsaIsThePrimaryAccountAndShowsWhatTheMemberCanSpend() = runBlocking {
        assertTrue(interactor.refreshAccounts().isSuccess)

        assertEquals("HSA-881201", interactor.primaryAccount?.accountId)
        assertEquals(listOf("HSA-881201"), interactor.getAllAccounts().filter { it.isPrimaryAccount }.map { it.accountId })
        // The primary balance equals the sum of every seeded account's Balance, not the HSA's
        // balance alone.
        assertEquals(server.store.arr("accounts").objects().sumOf { it.num("Balance") }, interactor.getPrimaryAccountBalance(), 0.001)
    }

    @Test
    fun activitiesAndTheRaOnlyCheckGoByTypeId() = runBlocking {
        typeCode("HSA-881201", StringDecoder.decode("Y0tj"))
        typeCode("FSA-221907", StringDecoder.decode("Y0tK"))
        interactor.refreshAccounts()

        // After the codes change, only FSA-typed accounts remain for activities. distinct() lets
        // several lines of one type count once.
        assertEquals(listOf(AccountType.FSA.value), interactor.getAccountsForAccountActivities().map { it.accountType }.distinct())
        assertFalse(interactor.hasOnlyRaAccounts())

        // A second code change flips hasOnlyRaAccounts, so the check follows the type codes of the
        // latest refresh.
        typeCode("HSA-881201", StringDecoder.decode("Y0tJ"))
        interactor.refreshAccounts()

        assertTrue(interactor.hasOnlyRaAccounts())
    }
}
