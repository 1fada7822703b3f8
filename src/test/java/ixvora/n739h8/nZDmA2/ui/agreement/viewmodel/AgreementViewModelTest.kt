package ixvora.n739h8.nZDmA2.ui.agreement.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.AgreementRepositoryImpl
import app.support.MemberGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import backend.objects
import backend.str
import com.app.mobile.hsa.result.model.SignedDocument
import com.example.app.ui.screens.account.agreement.AgreementContract.AgreementEffect
import com.example.app.ui.screens.account.agreement.AgreementContract.AgreementEvent
import com.sample.app.data.remote.network.appRetrofit
import com.sample.app.data.remote.network.idleBackgroundEvents
import com.sample.app.data.remote.network.onlineNetwork
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import ixvora.n739h8.nZDmA2.tifpY4.profile.AgreementApiService
import ixvora.n739h8.nZDmA2.tifpY4.profile.AgreementsRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Review/accept agreements (job 83): the agreement the profile screen selected, through the app's agreement repository. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class AgreementViewModelTest {
    private val app = MemberGraph()
    private val agreements = AgreementRepositoryImpl(
        AgreementsRepositoryImpl(
            app.server.appRetrofit().create(AgreementApiService::class.java), app.context, onlineNetwork,
            RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents
        )
    )

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    private fun agreementScreen() = AgreementViewModel(agreements, app.profile, RecordingAnalytics(), SavedStateHandle())

    @Test
    fun memberReadsAndAcceptsTheSelectedAgreement() {
        app.profile.save(app.profile.get().copy(selectedAgreementInfo = SignedDocument("Privacy notice", 0, "Privacy", "", true)))
        val vm = agreementScreen()
        val effects = vm.recordEffects()
        val loaded = vm.awaitState { !it.isLoading && it.agreementVersion == "5" }
        assertEquals("This notice explains how member data is used and shared.", loaded.agreementText)
        assertTrue(loaded.isSelectedReviewable)

        vm.setEvent(AgreementEvent.AcceptClicked)
        assertEquals(listOf(AgreementEffect.MainEffectTarget.NavigateHome), effects.awaitCount(1))
        val privacy = app.server.store.arr("agreements").objects().first { it.str("agreementType") == "Privacy" }
        assertNotNull(privacy.str("dateAgreed"))
        assertEquals("Accepted", privacy.str("agreementState"))
    }

    @Test
    fun noSelectedAgreementShowsTheMissingAgreementScreen() {
        assertTrue(agreementScreen().viewState.value.isAgreementMissing)
    }
}
