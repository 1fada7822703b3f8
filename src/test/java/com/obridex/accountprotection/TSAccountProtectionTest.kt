package com.obridex.accountprotection

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendServer
import com.obridex.accountprotection.errors.TransmitSecurityAccountProtectionError
import com.obridex.accountprotection.userdetails.TSRuntimeParamsManager
import config.RiskIdConfigManager
import config.answerDecodedServiceNames
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Job 92: the app initializes the SDK with its base URL and client id, identifies the user and
 * triggers a risk action; the configuration comes from that base URL, the action's event reaches
 * its events endpoint encrypted for the configuration's key (the server stand-in decrypts and
 * counts it), and the action token comes back to the caller.
 */
@RunWith(AndroidJUnit4::class)
class TSAccountProtectionTest {

    private val server = BackendServer.start(requireSession = false)

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun triggeredActionIsSentEncryptedToTheInitializedBaseUrlAndReturnsTheToken() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.answerDecodedServiceNames()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })

        TSAccountProtection.initialize(app, server.baseUrl, "client-1")
        awaitOnMain { RiskIdConfigManager.getInstance(app).configuration != null }
        assertEquals("client-1", TSRuntimeParamsManager.clientID)

        TSAccountProtection.setUserID("user-7")
        assertEquals("user-7", TSRuntimeParamsManager.userID)

        var token: String? = null
        var failure: TransmitSecurityAccountProtectionError? = null
        TSAccountProtection.triggerAction("login", mapOf("channel" to "app"), object : ITransmitSecurityTriggerActionEventCallback {
            override fun onResponse(response: TransmitSecurityTriggerActionResponse) { token = response.token() }
            override fun onFailed(error: TransmitSecurityAccountProtectionError) { failure = error }
        })
        awaitOnMain { token != null || failure != null }
        assertEquals(null, failure)
        assertNotNull(token)

        val received = server.store.obj("riskEvents")
        assertTrue((received.get("Received")?.asInt ?: 0) > 0)
        assertEquals("user-7", received.get("LastUserId").asString)
    }

    private fun awaitOnMain(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
