package app.account.service

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.main.AccountTypes.AccountType
import app.state.accounts.AccountsStore
import app.support.RunningApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder

/**
 * The member's accounts as the app loads them from the server stand-in: the type code each
 * account arrives with becomes its type id, and the id decides which accounts get spend-down and
 * carry-over lookups.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AccountsRepositoryImplTest {
    @get:Rule
    val app = RunningApp()
    private val repository get() = app.get<AccountService>()

    /** Gives a seeded account the type code the account translator reads as the given type. */
    private fun typeCode(accountId: String, code: String) =
        app.server.store.need(app.server.store.arr("accounts"), accountId, "AccountId").addProperty("Type", code)

    @Test
    fun typeCodesBecomeTypeIdsAndOnlyRaAccountsGetSpendDownAndCarryOver() = runBlocking {
        typeCode("HSA-881201", StringDecoder.decode("Y0t4"))
        typeCode("FSA-221907", StringDecoder.decode("Y0tK"))

        // Accounts are keyed by accountId. getValue fails the test if either seeded account is
        // missing.
        val accounts = repository.refreshNewAccounts("100245").dataOrNull!!.accounts!!.associateBy { it.accountId }

        val hsa = accounts.getValue("HSA-881201")
        val fsa = accounts.getValue("FSA-221907")
        assertEquals(AccountType.HSA.value, hsa.accountType)
        assertEquals(AccountType.FSA.value, fsa.accountType)
        // The HSA gets neither the spend-down nor the carry-over lookup. The FSA gets both, with
        // the end date taken from the seeded data.
        assertNull(hsa.spendDown)
        assertNull(hsa.carryOverInfo)
        assertEquals("2027-03-31T00:00:00", fsa.spendDown?.endDateInclusive)
        assertNotNull(fsa.carryOverInfo)
        // The stored list adds the wealth-view lines of the same accounts, in type-id order.
        assertEquals(
            listOf(AccountType.HSA.value, AccountType.HSA.value, AccountType.FSA.value, AccountType.FSA.value),
            app.get<AccountsStore>().get().accounts.accounts!!.map { it.accountType }
        )
    }

    @Test
    fun aFailedReloadLeavesNoAccountsBehind() = runBlocking {
        // A successful load comes first, so an empty store afterwards shows that the failed reload
        // cleared it.
        repository.refreshNewAccounts("100245")
        // The maintenance flag makes the next server request fail.
        app.server.store.db.addProperty("maintenance", true)

        val result = repository.getNewAccounts("100245")

        assertFalse(result.isSuccess)
        // The stored accounts are cleared rather than left at the earlier result.
        assertNull(repository.getAccounts()?.accounts)
    }
}
