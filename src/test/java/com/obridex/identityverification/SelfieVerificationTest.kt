package com.obridex.identityverification

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendServer
import config.answerDecodedServiceNames
import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.ui.TSVIDWizardActivity
import com.obridex.identityverification.ui.customviews.preview.camera.TSCameraView
import com.obridex.identityverification.ui.customviews.preview.camera.TSStillFrameSource
import com.obridex.identityverification.ui.smartui.TSSmartUIActivity
import com.obridex.idv.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Job 22: the app hands a start token to the SDK's own screens; the member goes through the
 * instructions, takes the two document pictures and the selfie in the camera wizard, the server
 * processes them and the SDK reports the verification completed.
 */
@RunWith(AndroidJUnit4::class)
class SelfieVerificationTest {
    private lateinit var server: BackendServer
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val frames = TSStillFrameSource()

    @Before
    fun setUp() {
        server = BackendServer.start(requireSession = false)
        TSCameraView.frameSource = frames
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The account-protection SDK that runs beside the verification asks for services by encoded names.
        app.answerDecodedServiceNames()
        // The SDK's network layer sends only over a validated internet connection.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    @After
    fun tearDown() {
        TSCameraView.frameSource = TSCameraView.CameraFrameSource
        server.stop()
    }

    @Test
    fun selfieVerificationRunsFromTheStartTokenToTheCompletedResult() {
        val outcomes = mutableListOf<String>()
        TSIdentityVerification.initialize(app, "client-1", server.baseUrl)
        TSIdentityVerification.registerForStatusMosaicUI(object : ITSIdentityVerificationMosaicUIStatus {
            override fun mosaicUIVerificationCompleted() { outcomes += "completed" }
            override fun mosaicUIVerificationCanceled() { outcomes += "canceled" }
            override fun mosaicUIVerificationFailed(error: TSIdentityVerificationError) { outcomes += error.name }
        })
        TSIdentityVerification.startWithSmartUI(app, "start-token-1")

        val smartUi = launched(TSSmartUIActivity::class.java)
        // The server's settings (consent not asked) are in before the member taps start.
        idleMainUntil { TSIDVConfigManager.currentConfig.consent != null }
        // The instructions screen, then the camera permission (granted) opens the camera wizard.
        clickWhenShown(smartUi, R.id.smart_ui_screen_container_continue_button)
        val wizard = launched(TSVIDWizardActivity::class.java)
        smartUi.pause().stop()

        // Front and back of the document, then the selfie; each picture goes to the server.
        for (missingAfter in listOf(2, 1, 0)) {
            clickWhenShown(wizard, R.id.take_picture)
            idleMainUntil { server.store.verifications.values.any { it.getAsJsonArray("missing").size() == missingAfter } }
        }
        assertEquals(3, frames.framesTaken)
        idleMainUntil { wizard.get().isFinishing }

        // Back on the SDK's screen the result is polled from the server; the member continues.
        wizard.pause()
        smartUi.restart().resume()
        wizard.stop().destroy()
        clickWhenShown(smartUi, R.id.smart_ui_screen_container_continue_button) {
            it.rootView.findViewById<View>(R.id.ts_smart_ui_completed_title) != null
        }
        idleMainUntil { outcomes.isNotEmpty() }
        assertEquals(listOf("completed"), outcomes)
        idleMainUntil { smartUi.get().isFinishing }
        assertTrue(server.store.verifications.values.any { it.getAsJsonArray("missing").size() == 0 && it.get("polls").asInt >= 2 })
    }

    private fun <T : Activity> launched(type: Class<T>): ActivityController<T> {
        var intent: Intent? = null
        idleMainUntil { intent = shadowOf(app).nextStartedActivity; intent?.component?.className == type.name }
        return Robolectric.buildActivity(type, intent).setup()
    }

    private fun clickWhenShown(activity: ActivityController<*>, id: Int, also: (View) -> Boolean = { true }) {
        var view: View? = null
        idleMainUntil {
            view = activity.get().findViewById<View>(id)?.takeIf { it.isShown && it.isEnabled && also(it) }
            view != null
        }
        view!!.performClick()
    }
}
