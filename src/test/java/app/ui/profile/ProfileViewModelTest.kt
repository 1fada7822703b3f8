package app.ui.profile

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.AgreementRepositoryImpl
import app.account.repository.ProfileRepositoryImpl
import app.state.profile2.CombinedMemberInfoHolder
import app.state.profile2.ProfileHolder
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.profile.ProfileContract.NavigationEvent.NavigationAction
import app.ui.profile.ProfileContract.ProfileEvent
import backend.BackendServer
import com.sample.app.data.remote.analytics.DynatraceTracker
import com.sample.app.data.remote.network.HostHeaderInterceptor
import com.sample.app.data.remote.network.appRetrofit
import com.sample.app.data.remote.network.collaborator
import com.sample.app.data.remote.network.idleBackgroundEvents
import com.sample.app.data.remote.network.onlineNetwork
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import ixvora.n739h8.nZDmA2.tifpY4.profile.AgreementApiService
import ixvora.n739h8.nZDmA2.tifpY4.profile.AgreementsRepositoryImpl
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberApi
import ixvora.n739h8.nZDmA2.tifpY4.profile.ProfileRepository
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

/** Job 76: the profile hub loads the member's settings, details and agreements from the server. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class ProfileViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = BackendServer.start(requireSession = false)
    private val retrofit = server.appRetrofit()
    private val stored = mutableMapOf<String, Long>()

    /** The verification timestamps live in the device store; here in a map. */
    private val profile = ProfileRepositoryImpl(
        ProfileRepository(retrofit.create(MemberApi::class.java), context, onlineNetwork, RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents),
        CombinedMemberInfoHolder(),
        ProfileHolder(),
        collaborator(
            "getResendEmailVerificationTimestamp" to { _ -> stored["email"] ?: 0L },
            "getSendNewOtpRequestForPhoneNumberVerificationTimestamp" to { _ -> stored["phone"] ?: 0L },
            "setResendEmailVerificationTimestamp" to { a -> stored["email"] = a[0] as Long },
            "setSendNewOtpRestestForPhoneNumberVerificationTimestamp" to { a -> stored["phone"] = a[0] as Long }
        )
    )

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        HostHeaderInterceptor.setCurrentEnvironment("")
        server.stop()
    }

    private fun viewModel(onlyRa: Boolean = false, hasHsa: Boolean = true) = ProfileViewModel(
        collaborator("hasOnlyRaAccounts" to { _ -> onlyRa }, "hasHSAAccount" to { _ -> hasHsa }, "trackQualtricsSurvey" to { _ -> Unit }),
        collaborator(
            "getIsUserLoggedInUsingPasskey" to { _ -> false }, "getRememberDeviceForMfa" to { _ -> true },
            "getRememberedUsername" to { _ -> "jordan.lee" }
        ),
        collaborator("isDeviceBiometricsAvailable" to { _ -> false }, "isBiometricsEnabled" to { _ -> false }),
        profile,
        AgreementRepositoryImpl(
            AgreementsRepositoryImpl(retrofit.create(AgreementApiService::class.java), context, onlineNetwork, RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents)
        ),
        collaborator(),
        collaborator(),
        collaborator("getScanBarcodeTermsAndAgreementAcceptanceState" to { _ -> true }),
        collaborator("editingProfileFlagEnabled" to { _ -> true }),
        DynatraceTracker(),
        SavedStateHandle()
    )

    @Test
    fun theHubShowsTheMembersDetailsAndAgreementsAndOpensAChosenAgreement() {
        val vm = viewModel()
        val effects = vm.recordEffects()
        val settled = vm.awaitState { it.signedAgreements.isNotEmpty() && it.reviewableAgreements.isNotEmpty() && !it.loading }
        assertTrue(settled.isRememberUsernameEnabled && settled.rememberThisDeviceEnabled && settled.isBarcodeEnabled)
        assertTrue(settled.isLoggedInWithPassword && settled.isEditingProfileEnabled)
        assertEquals(listOf("AG-ESIGN-2", "AG-INV-3"), settled.signedAgreements.map { it.id })
        assertEquals(listOf("AG-PRIV-5"), settled.reviewableAgreements.map { it.id })

        vm.setEvent(ProfileEvent.ProfileUiEvents.ScreenReady)
        val loaded = vm.awaitState { it.city == "Springfield" && !it.loading }
        assertEquals("Jordan", loaded.firstName)
        assertEquals("Lee", loaded.lastName)
        assertEquals("97477", loaded.zipCode)

        // A chosen agreement is kept for the agreement screen, which the hub then opens.
        val privacy = loaded.reviewableAgreements.single()
        vm.setEvent(ProfileEvent.SignedAgreementState(privacy))
        assertEquals(listOf(NavigationAction.ShowHelp), effects.awaitCount(1))
        val chosen = profile.get().selectedAgreementInfo!!
        assertEquals("Privacy", chosen.type)
        assertEquals(ProfileScreenItem.PROFILE_SCREEN_OTHER.title, chosen.backUpTitleId)
        assertTrue(chosen.isReviewable)
    }

    @Test
    fun linksThatDoNotApplyToTheMembersAccountsAreLeftOut() {
        val settled: (ProfileContract.ProfileState) -> Boolean = { it.reviewableAgreements.isNotEmpty() && !it.loading }
        val links = viewModel(onlyRa = true, hasHsa = false).awaitState(settled).clickableTextLinkSection
        assertFalse(ProfileLinkType.PROFILE_SCREEN_TAX_FORMS_AND_STATEMENTS in links)
        assertFalse(ProfileLinkType.PROFILE_SCREEN_HSA_INTEREST_RATE in links)
        assertTrue(ProfileLinkType.PROFILE_SCREEN_BENEFICIARIES in links)
        assertEquals(ProfileLinkType.entries.size, viewModel().awaitState(settled).clickableTextLinkSection.size)
    }

    @Test
    fun aRunningCooldownIsShownAndAnExpiredOneIsCleared() {
        stored["email"] = System.currentTimeMillis() - 10 * 60_000L
        stored["phone"] = System.currentTimeMillis() - 45 * 60_000L
        val vm = viewModel()
        vm.setEvent(ProfileEvent.ProfileUiEvents.ScreenReady)
        val state = vm.awaitState { it.city == "Springfield" }
        assertTrue(state.resendEmailCooldownActive)
        assertTrue(state.resendEmailCooldown in 1_100_000L..1_200_000L)
        assertFalse(state.phoneOtpCooldownActive)
        assertEquals(0L, state.phoneOtpCooldown)
        assertEquals(0L, stored["phone"])
    }
}
