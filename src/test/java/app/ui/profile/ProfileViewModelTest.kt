/*
 * Tests the profile hub's view model. Agreements load from the server as soon as the view model
 * exists. ScreenReady loads the member's details. Choosing an agreement stores it in
 * MemberProfileRepository and emits a navigation effect. Cooldown timestamps kept in the same
 * repository decide whether resend cooldowns are active, and an expired one is cleared. A store
 * marked for maintenance leaves the agreements in an error state.
 */
package app.ui.profile

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.MemberProfileRepository
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.profile.ProfileContract.NavigationEvent.NavigationAction
import app.ui.profile.ProfileContract.ProfileEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The profile hub loads the member's details and agreements from the server.
 *
 * The hub loads its signed and its reviewable agreements in two coroutines at once, and each writes
 * its list into the state with setState (a read, then a write, of one state value). In the app
 * both resume on the main thread, one after the other. With an unconfined test dispatcher as
 * Dispatchers.Main, each resumes on the HTTP client's thread that answered it, so the two writes
 * could interleave and one list be lost: the test then passed alone and failed now and then in the
 * full run, where the machine is busier. It runs on the app's main looper instead (testMain = false).
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ProfileViewModelTest {
    @get:Rule
    val app = RunningApp(testMain = false)

    @Test
    fun theHubShowsTheMembersDetailsAndAgreementsAndOpensAChosenAgreement() {
        val vm = app.viewModel<ProfileViewModel>()
        val effects = vm.recordEffects()
        // Waits for both lists and for loading to end, because the two lists arrive separately.
        val settled = vm.awaitState { it.signedAgreements.isNotEmpty() && it.reviewableAgreements.isNotEmpty() && !it.loading }
        assertEquals(listOf("AG-ESIGN-2", "AG-INV-3"), settled.signedAgreements.map { it.id })
        assertEquals(listOf("AG-PRIV-5"), settled.reviewableAgreements.map { it.id })

        // Details load only after ScreenReady, unlike the agreements.
        vm.setEvent(ProfileEvent.ProfileUiEvents.ScreenReady)
        // The city is the marker that details have arrived. Name and zip come from the same
        // response.
        val loaded = vm.awaitState { it.city == "Springfield" && !it.loading }
        assertEquals("Jordan", loaded.firstName)
        assertEquals("Lee", loaded.lastName)
        assertEquals("97477", loaded.zipCode)

        // A chosen agreement is kept for the agreement screen, which the hub then opens.
        vm.setEvent(ProfileEvent.SignedAgreementState(loaded.reviewableAgreements.single()))
        // Choosing an agreement emits exactly one ShowHelp effect.
        assertEquals(listOf(NavigationAction.ShowHelp), effects.awaitCount(1))
        // !! holds because the event stored the choice before the effect was read.
        val chosen = app.get<MemberProfileRepository>().get().selectedAgreementInfo!!
        assertEquals("Privacy", chosen.type)
        // The back title is the hub's other-items section, to which the agreement screen returns.
        assertEquals(ProfileScreenItem.PROFILE_SCREEN_OTHER.title, chosen.backUpTitleId)
        assertTrue(chosen.isReviewable)
    }

    @Test
    fun aRunningCooldownIsShownAndAnExpiredOneIsCleared() {
        val profile = app.get<MemberProfileRepository>()
        runBlocking {
            // Email resend was requested 10 minutes ago and phone code 45 minutes ago, measured
            // from the device clock.
            profile.setResendEmailVerificationTimestamp(System.currentTimeMillis() - 10 * 60_000L)
            profile.setSendNewOtpRestestForPhoneNumberVerificationTimestamp(System.currentTimeMillis() - 45 * 60_000L)
        }
        val vm = app.viewModel<ProfileViewModel>()
        vm.setEvent(ProfileEvent.ProfileUiEvents.ScreenReady)
        val state = vm.awaitState { it.city == "Springfield" }
        assertTrue(state.resendEmailCooldownActive)
        // 1,100,000–1,200,000 ms is 18 to 20 minutes left: 30 minutes minus the 10 elapsed gives
        // 1,200,000, and the slack covers time spent in the test.
        assertTrue(state.resendEmailCooldown in 1_100_000L..1_200_000L)
        // At 45 minutes the phone cooldown has run out, so it shows inactive with zero remaining.
        assertFalse(state.phoneOtpCooldownActive)
        assertEquals(0L, state.phoneOtpCooldown)
        // The expired timestamp is reset to 0 in the repository, not only hidden from the state.
        assertEquals(0L, runBlocking { profile.getSendNewOtpRequestForPhoneNumberVerificationTimestamp() })
    }

    @Test
    fun aRefusalFromTheServerLeavesTheAgreementsInError() {
        // Set before the view model exists, so its very first agreements request is refused.
        app.server.store.db.addProperty("maintenance", true)
        val state = app.viewModel<ProfileViewModel>().awaitState { it.agreementsError && !it.loading }
        // Both lists stay empty when the load fails.
        assertTrue(state.signedAgreements.isEmpty() && state.reviewableAgreements.isEmpty())
    }
}
