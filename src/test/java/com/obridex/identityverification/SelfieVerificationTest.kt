package com.obridex.identityverification

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendServer
import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.ui.TSVIDWizardActivity
import com.obridex.identityverification.ui.customviews.preview.camera.TSCameraView
import com.obridex.identityverification.ui.customviews.preview.camera.TSStillFrameSource
import com.obridex.identityverification.ui.smartui.TSSmartUIActivity
import com.obridex.idv.R
import java.time.Duration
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
        waitUntil { TSIDVConfigManager.currentConfig.consent != null }
        // The instructions screen, then the camera permission (granted) opens the camera wizard.
        clickWhenShown(smartUi, R.id.smart_ui_screen_container_continue_button)
        val wizard = launched(TSVIDWizardActivity::class.java)

        // Front and back of the document, then the selfie; each picture goes to the server.
        for (missingAfter in listOf(2, 1, 0)) {
            clickWhenShown(wizard, R.id.take_picture)
            waitUntil { server.store.verifications.values.any { it.getAsJsonArray("missing").size() == missingAfter } }
        }
        assertEquals(3, frames.framesTaken)
        waitUntil { wizard.get().isFinishing }
        wizard.pause().stop().destroy()

        // Back on the SDK's screen the result is polled from the server; the member continues.
        smartUi.pause().resume()
        clickWhenShown(smartUi, R.id.smart_ui_screen_container_continue_button) {
            it.rootView.findViewById<View>(R.id.ts_smart_ui_completed_title) != null
        }
        waitUntil { outcomes.isNotEmpty() }
        assertEquals(listOf("completed"), outcomes)
        waitUntil { smartUi.get().isFinishing }
        assertTrue(server.store.verifications.values.any { it.getAsJsonArray("missing").size() == 0 && it.get("polls").asInt >= 2 })
    }

    private fun <T : Activity> launched(type: Class<T>): ActivityController<T> {
        var intent: Intent? = null
        waitUntil { intent = shadowOf(app).nextStartedActivity; intent?.component?.className == type.name }
        return Robolectric.buildActivity(type, intent).setup()
    }

    private fun clickWhenShown(activity: ActivityController<*>, id: Int, also: (View) -> Boolean = { true }) {
        var view: View? = null
        waitUntil {
            view = activity.get().findViewById<View>(id)?.takeIf { it.isShown && it.isEnabled && also(it) }
            view != null
        }
        view!!.performClick()
    }

    /** Runs the main thread (its clock too, for the screens' timed introductions) until the condition holds. */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
