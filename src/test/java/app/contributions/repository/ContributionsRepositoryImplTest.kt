package app.contributions.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.remote.accounts.contributions.model.EftPayment
import app.data.remote.accounts.contributions.model.ScheduledEftPayment
import app.mobile.data.remote.contribution.ContributionApi
import app.state.profile.UserProfileHolder
import com.sample.app.data.remote.network.LocalServer
import com.sample.app.data.remote.network.idleBackgroundEvents
import com.sample.app.data.remote.network.onlineNetwork
import com.sample.app.data.remote.network.retrofit
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import app.mobile.data.remote.contribution.ContributionsRepositoryImpl as ContributionsRemote

/**
 * The contributions repository over the remote one and the real API interface, against a local
 * server: how the answers become models and which of them are kept.
 */
@RunWith(AndroidJUnit4::class)
class ContributionsRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private val server = LocalServer { call ->
        when (call) {
            "GET /api/contribution" -> 200 to """{"YearAccountOpened":"2019","Contributions":[{"Date":"2024-03-01","Amount":50.0}]}"""
            "GET /api/contribution/recurring" ->
                200 to """{"ScheduledDate":"2024-07-15","Amount":125.5,"EFTAccountId":"eft-9","EFTSortCd":"M"}"""
            "POST /api/contribution/OneTimeContribution" -> 200 to ""
            else -> 404 to ""
        }
    }

    private val repository = ContributionsRepositoryImpl(
        ContributionsRemote(
            server.retrofit().create(ContributionApi::class.java),
            context,
            onlineNetwork,
            RecordingAnalytics(),
            MaintenanceStatusHolder,
            idleBackgroundEvents
        ),
        UserProfileHolder()
    )

    @After
    fun stopServer() = server.stop()

    @Test
    fun theRecurringContributionIsReadIntoItsModelAndKept() = runBlocking {
        val recurring = repository.getRecurringContribution()
        repository.getRecurringContribution()

        assertEquals(
            ScheduledEftPayment(scheduledDate = "2024-07-15", amount = 125.5, eftAccountId = "eft-9", eftSortCd = "M"),
            recurring.dataOrNull
        )
        assertEquals(1, server.count("GET /api/contribution/recurring"))
    }

    @Test
    fun aYearIsFetchedAgainOnlyWhenItsLedgerIsWantedAndMissing() = runBlocking {
        // A year kept without its ledger, as a call without details leaves it.
        repository.get().contributionsInfoMap[2024] = repository.getContributionInfo(2024).dataOrNull!!.copy(contributions = null)

        repository.getContributionInfo(2024)
        assertEquals(1, server.count("GET /api/contribution"))

        val detailed = repository.getContributionInfo(2024, includeDetails = true)
        assertEquals(2, server.count("GET /api/contribution"))
        assertEquals(50.0, detailed.dataOrNull?.contributions?.single()?.amount)
    }

    @Test
    fun aOneTimeContributionClearsWhatWasKept() = runBlocking {
        repository.getRecurringContribution()

        repository.addOneTimeContribution(EftPayment(taxYear = 2024, amount = 20.0))
        repository.getRecurringContribution()

        assertEquals(2, server.count("GET /api/contribution/recurring"))
    }
}
