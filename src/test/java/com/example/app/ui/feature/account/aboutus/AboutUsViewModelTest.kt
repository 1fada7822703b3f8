package com.example.app.ui.feature.account.aboutus

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendServer
import com.app.mobile.hsa.result.model.BeneficiaryFlowState
import com.sample.app.data.remote.analytics.DynatraceTracker
import com.sample.app.data.remote.network.HostHeaderInterceptor
import com.sample.app.data.remote.network.appRetrofit
import com.sample.app.data.remote.network.eventually
import com.sample.app.data.remote.network.memberProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Job 84: About us names where back returns to (support or profile) from the flag the support screen leaves. */
@RunWith(AndroidJUnit4::class)
class AboutUsViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = BackendServer.start(requireSession = false)
    private val profile = server.appRetrofit().memberProfile(context)

    @After
    fun tearDown() {
        HostHeaderInterceptor.setCurrentEnvironment("")
        server.stop()
    }

    @Test
    fun comingFromSupportIsReadOnceAndProceedGoesBack() {
        profile.save(BeneficiaryFlowState(aboutUsPreviousScreenIsSupportScreen = true))
        val vm = AboutUsViewModel(profile, DynatraceTracker(), SavedStateHandle())
        val effects = mutableListOf<AboutUsContract.Effect>()
        CoroutineScope(Dispatchers.Main.immediate).launch { vm.effect.collect { effects += it } }

        assertTrue(vm.viewState.value.isPreviousScreenSupportScreen)
        assertNull(profile.get().aboutUsPreviousScreenIsSupportScreen)
        assertFalse(AboutUsViewModel(profile, DynatraceTracker(), SavedStateHandle()).viewState.value.isPreviousScreenSupportScreen)

        vm.setEvent(AboutUsContract.Event.Proceed)
        eventually("the effect") { effects.isNotEmpty() }
        assertEquals(listOf<AboutUsContract.Effect>(AboutUsContract.Effect.Navigation.Back), effects)
    }
}
