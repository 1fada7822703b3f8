package accounts

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.service.AccountsRepositoryImpl
import app.main.AccountTypes.AccountType
import app.state.accounts.AccountsHolder
import backend.BackendServer
import backend.num
import backend.objects
import com.fenrolor.mobile.network.payments.AccountApi
import com.fenrolor.mobile.network.payments.AccountRepositoryImpl
import com.sample.app.data.remote.network.HostHeaderInterceptor
import com.sample.app.data.remote.network.appRetrofit
import com.sample.app.data.remote.network.collaborator
import com.sample.app.data.remote.network.idleBackgroundEvents
import com.sample.app.data.remote.network.memberProfile
import com.sample.app.data.remote.network.onlineNetwork
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import runtime.strings.StringDecoder

/**
 * The account summary of the home tab: the accounts refreshed for the signed-in member, which of
 * them is the primary one and what it shows, and the groupings made by type id.
 */
@RunWith(AndroidJUnit4::class)
class HsaAccountsInteractorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = BackendServer.start(requireSession = false)
    private val retrofit = server.appRetrofit()
    private val interactor = HsaAccountsInteractor(
        AccountsRepositoryImpl(
            AccountRepositoryImpl(retrofit.create(AccountApi::class.java), context, onlineNetwork, RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents),
            AccountsHolder()
        ),
        collaborator(),
        collaborator(),
        retrofit.memberProfile(context),
        collaborator(),
        collaborator(),
        collaborator(),
        collaborator(),
        collaborator()
    )

    @After
    fun tearDown() {
        HostHeaderInterceptor.setCurrentEnvironment("")
        server.stop()
    }

    private fun typeCode(accountId: String, code: String) =
        server.store.need(server.store.arr("accounts"), accountId, "AccountId").addProperty("Type", code)

    @Test
    fun theHsaIsThePrimaryAccountAndShowsWhatTheMemberCanSpend() = runBlocking {
        assertTrue(interactor.refreshAccounts().isSuccess)

        assertEquals("HSA-881201", interactor.primaryAccount?.accountId)
        assertEquals(listOf("HSA-881201"), interactor.getAllAccounts().filter { it.isPrimaryAccount }.map { it.accountId })
        assertEquals(server.store.arr("accounts").objects().sumOf { it.num("Balance") }, interactor.getPrimaryAccountBalance(), 0.001)
    }

    @Test
    fun activitiesAndTheRaOnlyCheckGoByTypeId() = runBlocking {
        typeCode("HSA-881201", StringDecoder.decode("Y0tj"))
        typeCode("FSA-221907", StringDecoder.decode("Y0tK"))
        interactor.refreshAccounts()

        assertEquals(listOf(AccountType.FSA.value), interactor.getAccountsForAccountActivities().map { it.accountType }.distinct())
        assertFalse(interactor.hasOnlyRaAccounts())

        typeCode("HSA-881201", StringDecoder.decode("Y0tJ"))
        interactor.refreshAccounts()

        assertTrue(interactor.hasOnlyRaAccounts())
    }
}
