package ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.main.AccountTypes.ExternalAccountPurpose
import app.state.profile2.ExternalAccountsHolder
import backend.BackendServer
import backend.jsonOf
import com.sample.app.data.remote.network.HostHeaderInterceptor
import com.sample.app.data.remote.network.appRetrofit
import com.sample.app.data.remote.network.collaborator
import com.sample.app.data.remote.network.idleBackgroundEvents
import com.sample.app.data.remote.network.memberProfile
import com.sample.app.data.remote.network.onlineNetwork
import ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts.ExternalAccountsRepositoryImpl
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import ixvora.n739h8.nZDmA2.tifpY4.plaid.BankAccountApi
import ixvora.n739h8.nZDmA2.tifpY4.plaid.PlaidRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The member's bank accounts as the contribution screens are offered them, from the server replacement. */
@RunWith(AndroidJUnit4::class)
class ExternalAccountsApiImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = BackendServer.start(requireSession = false)
    private val retrofit = server.appRetrofit()
    private val externalAccounts = ExternalAccountsApiImpl(
        ExternalAccountsRepositoryImpl(
            PlaidRepositoryImpl(retrofit.create(BankAccountApi::class.java), context, onlineNetwork, RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents),
            ExternalAccountsHolder()
        ),
        retrofit.memberProfile(context),
        collaborator(),
        collaborator()
    )

    @After
    fun tearDown() {
        HostHeaderInterceptor.setCurrentEnvironment("")
        server.stop()
    }

    private fun bankAccount(id: String, state: String, purpose: Int) = server.store.arr("bankAccounts").add(
        jsonOf("PaymentAuthorizationId" to id, "MemberId" to "100245", "Name" to id, "State" to state, "AccountPurpose" to purpose)
    )

    @Test
    fun contributionsAreOfferedVerifiedAccountsMeantForContributionsOrBoth() = runBlocking {
        bankAccount("PA-both", "Verified", ExternalAccountPurpose.BOTH.value)
        bankAccount("PA-other", "Verified", 3)
        bankAccount("PA-unverified", "Unverified", ExternalAccountPurpose.CONTRIBUTIONS.value)

        val offered = externalAccounts.getVerifiedExternalAccountsForContributions().dataOrNull!!

        assertEquals(listOf("PA-3001", "PA-both"), offered.map { it.paymentAuthorizationId })
    }
}
