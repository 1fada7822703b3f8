/*
 * Checks that AboutUsViewModel reads the support-screen flag from MemberProfileRepository when it
 * is created and clears it, so only the first view model built after the support screen sees it.
 * Proceed then emits a single Back navigation effect.
 */
package com.example.app.ui.feature.account.aboutus

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.account.repository.MemberProfileRepository
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import com.app.mobile.hsa.result.model.BeneficiaryFlowState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** About us names where back returns to (support or profile) from the flag the support screen leaves. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AboutUsViewModelTest {
    @get:Rule
    val app = RunningApp()
    private val profile get() = app.get<MemberProfileRepository>()

    @Test
    fun comingFromSupportIsReadOnceAndProceedGoesBack() {
        // The flag is saved before the view model is built, since it is read at creation.
        profile.save(BeneficiaryFlowState(aboutUsPreviousScreenIsSupportScreen = true))
        val vm = app.viewModel<AboutUsViewModel>()
        val effects = vm.recordEffects()

        assertTrue(vm.viewState.value.isPreviousScreenSupportScreen)
        // Reading the flag resets it to null, not false, in the stored profile.
        assertNull(profile.get().aboutUsPreviousScreenIsSupportScreen)
        // A second view model finds no flag and reports false, while the first one keeps true.
        assertFalse(app.viewModel<AboutUsViewModel>().viewState.value.isPreviousScreenSupportScreen)

        vm.setEvent(AboutUsContract.Event.Proceed)
        assertEquals(listOf<AboutUsContract.Effect>(AboutUsContract.Effect.Navigation.Back), effects.awaitCount(1))
    }
}
