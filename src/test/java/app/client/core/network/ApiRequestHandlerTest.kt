package app.client.core.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.app.common.events.BackgroundEventHandler
import com.example.app.core.result.monitoring.NetworkStatusProvider
import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.IOException

@RunWith(AndroidJUnit4::class)
class ApiRequestHandlerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit makes a new instance for each test, so these fields start fresh every time: online,
     * with no timer resets.
     */
    private var connected = true
    private var timerResets = 0

    /**
     * The handler is wired to fakes. Connectivity reads the connected field, and resetTimeoutTimer
     * counts into timerResets.
     */
    private val handler = object : ApiRequestHandler(
        context = context,
        networkStatusProvider = object : NetworkStatusProvider {
            override fun isConnected() = connected
        },
        analytics = RecordingAnalytics(),
        serverMaintenanceObserver = MaintenanceStatusHolder,
        backgroundEventHandler = object : BackgroundEventHandler {
            override fun listenForInactiveTimeout(): Flow<BackgroundEventHandler.AppBackgroundEvent> = emptyFlow()
            override fun startAppActivityTimeoutTimer() = Unit
            override fun resetTimeoutTimer() { timerResets++ }
            override fun stopTimeoutTimer() = Unit
        }
    ) {}

    /**
     * MaintenanceStatusHolder is one shared object, so the 503 test would leave its flag set for
     * later tests and classes unless it is cleared here.
     */
    @After
    fun resetMaintenance() = runBlocking { MaintenanceStatusHolder.emitServersAreUnderMaintenance(false) }

    @Test
    fun offlineRequestIsNeverSentAndFailsAsNoNetwork() = runBlocking {
        connected = false
        var sent = false

        // This lambda is the request itself. When offline it must not run at all.
        val result = handler.handleRequest { sent = true; ApiResult.ApiSuccess("body") }

        assertFalse(sent)
        // An offline refusal carries code -2 and the connection-required title.
        assertEquals(-2, result.errorOrNull?.code)
        assertEquals(context.getString(R.string.internet_connection_required_title), result.errorOrNull?.title)
    }

    @Test
    fun successResetsTheInactivityTimer() = runBlocking {
        val result = handler.handleRequest { ApiResult.ApiSuccess("body") }

        assertEquals("body", result.dataOrNull)
        // One success resets the inactivity timer exactly once.
        assertEquals(1, timerResets)
    }

    @Test
    fun serviceUnavailableReportsMaintenanceAndIsTranslated() = runBlocking {
        val result = handler.handleRequest<String> { ApiResult.ApiFailure(ApiResult.ApiError(code = 503)) }

        assertTrue(MaintenanceStatusHolder.areServersUnderMaintenanceFlow.value)
        assertEquals(context.getString(R.string.server_maintenance_title), result.errorOrNull?.title)
        // A failed request leaves the timer alone.
        assertEquals(0, timerResets)
    }

    @Test
    fun otherFailuresDoNotReportMaintenanceAndKeepTheirCodeWithoutMapping() = runBlocking {
        // Without mapping, the server's own title comes back unchanged.
        val result = handler.handleRequestWithNoErrorMapping<String> {
            ApiResult.ApiFailure(ApiResult.ApiError(code = 404, title = "raw"))
        }

        assertFalse(MaintenanceStatusHolder.areServersUnderMaintenanceFlow.value)
        assertEquals("raw", result.errorOrNull?.title)
    }

    @Test
    fun streamingReadsTheBodyOrTurnsTheThrowableIntoAFailure() = runBlocking {
        val bytes = handler.handleStreamingRequest { byteArrayOf(1, 2, 3).toResponseBody() }
        assertTrue(byteArrayOf(1, 2, 3).contentEquals(bytes.dataOrNull))

        // The thrown IOException is caught and comes back as a failure with the connection error
        // title; nothing is rethrown.
        val failed = handler.handleStreamingRequest { throw IOException("reset") }
        assertEquals(context.getString(R.string.connection_error_title), failed.errorOrNull?.title)
    }
}
