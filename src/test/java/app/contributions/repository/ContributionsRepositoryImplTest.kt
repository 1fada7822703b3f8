package app.contributions.repository

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.data.remote.accounts.contributions.model.EftPayment
import app.support.RunningApp
import app.support.contribution
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.time.LocalDate

/**
 * The contributions repository in the app's graph against the server stand-in: which answers it keeps and when it
 * asks the server again.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ContributionsRepositoryImplTest {
    @get:Rule
    val app = RunningApp()
    private val repository get() = app.get<ContributionsRepository>()
    private val served get() = app.server.store.obj("contributions")
    /**
     * Ledger records are matched by the current tax year.
     */
    private val year = LocalDate.now().year

    @Test
    fun theRecurringContributionIsKeptUntilAOneTimeContributionClearsWhatWasKept() = runBlocking {
        assertEquals(100.0, repository.getRecurringContribution().dataOrNull?.amount)
        // Changing the server's answer shows whether the next call is served from what was kept.
        served.getAsJsonObject("Recurring").addProperty("Amount", 125.5)
        assertEquals(100.0, repository.getRecurringContribution().dataOrNull?.amount)

        // A one-time contribution clears what was kept, so the next call asks the server again and
        // sees 125.5.
        repository.addOneTimeContribution(EftPayment(taxYear = year, amount = 20.0, eftAccountId = "PA-3001"))

        assertEquals(125.5, repository.getRecurringContribution().dataOrNull?.amount)
    }

    @Test
    fun aYearIsFetchedAgainOnlyWhenItsLedgerIsWantedAndMissing() = runBlocking {
        val ledger = served.getAsJsonArray("Records").count { it.asJsonObject.get("taxYear").asInt == year }
        // Without includeDetails the info carries no ledger, and contributions is null.
        assertNull(repository.getContributionInfo(year).dataOrNull!!.contributions)

        assertEquals(ledger, repository.getContributionInfo(year, includeDetails = true).dataOrNull!!.contributions!!.size)
        // This record is added after the detailed fetch and is not seen, because the kept ledger
        // is served.
        app.contribution("02-01", 75.0, "employee")
        assertEquals(ledger, repository.getContributionInfo(year, includeDetails = true).dataOrNull!!.contributions!!.size)
    }
}
