package ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.main.AccountTypes.ExternalAccountPurpose
import app.support.RunningApp
import backend.jsonOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The member's bank accounts as the contribution screens are offered them, from the server replacement. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ExternalAccountsApiImplTest {
    @get:Rule
    val app = RunningApp()

    /**
     * Adds an account to the local server's store, with the name set to the id.
     */
    private fun bankAccount(id: String, state: String, purpose: Int) = app.server.store.arr("bankAccounts").add(
        jsonOf("PaymentAuthorizationId" to id, "MemberId" to "100245", "Name" to id, "State" to state, "AccountPurpose" to purpose)
    )

    @Test
    fun contributionsAreOfferedVerifiedAccountsMeantForContributionsOrBoth() = runBlocking {
        bankAccount("PA-both", "Verified", ExternalAccountPurpose.BOTH.value)
        // An account with purpose 3 must be left out.
        bankAccount("PA-other", "Verified", 3)
        bankAccount("PA-unverified", "Unverified", ExternalAccountPurpose.CONTRIBUTIONS.value)

        val offered = app.get<ExternalAccountRepository>().getVerifiedExternalAccountsForContributions().dataOrNull!!

        // The unverified account and the purpose-3 account are dropped. The order of the expected
        // list matters.
        assertEquals(listOf("PA-3001", "PA-both"), offered.map { it.paymentAuthorizationId })
    }
}
