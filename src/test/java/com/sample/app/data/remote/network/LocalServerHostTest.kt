package com.sample.app.data.remote.network

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.settings.EnvironmentSettings
import app.support.RunningApp
import com.store.app.data.barcode.BarcodeApiService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The host setting: the environment the app stores decides where its requests go, scheme and port included, so a run
 * or a test points the app at the server stand-in on this machine (RunningApp sets it for every job test).
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class LocalServerHostTest {
    /**
     * The rule supplies the running app and the local server that its requests go to.
     */
    @get:Rule
    val app = RunningApp()

    @Test
    fun aNewStartReadsTheStoredEnvironmentBack() = runBlocking {
        // A new process starts with no environment on the request switcher.
        HostHeaderInterceptor.setCurrentEnvironment("")

        // The stored environment is the local server's URL, so it survives the switcher being
        // cleared.
        assertEquals(app.server.baseUrl, app.get<EnvironmentSettings>().getCurrentEnvironment())
        // This succeeds only if the request still reaches the local server after the reset.
        assertTrue(app.get<BarcodeApiService>().lookupItem("42").isSuccess)
    }
}
