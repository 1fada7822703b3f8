/*
 * Checks MaintenanceViewModel's observer. A member id is put in the session, and maintenance is
 * then reported through MaintenanceStatusHolder. The model must emit ContinueToApp, and by then
 * the session must no longer hold the id, which shows the app's data was cleared first.
 */
package app.ui.maintenance2

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.settings.SessionStore
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import app.ui.maintenance2.MaintenanceContract.MaintenanceEffect.MaintenanceNavigationEffect.ContinueToApp
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The maintenance screen's always-on observer: once a server answer reports maintenance (ApiRequestHandlerTest), the app's data is
 * cleared before it goes on to the app's start. The maintenance screen's route: JobRoutesTest.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class MaintenanceViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun reportedMaintenanceClearsTheAppsDataAndGoesOnToTheApp() {
        app.get<SessionStore>().session.memberId = "M-1001"
        // Effects are recorded before the report, so the single ContinueToApp that follows is
        // captured.
        val effects = app.viewModel<MaintenanceViewModel>().recordEffects()
        // runBlocking because the emit call suspends.
        runBlocking { MaintenanceStatusHolder.emitServersAreUnderMaintenance(true) }
        assertEquals(listOf(ContinueToApp), effects.awaitCount(1))
        // Only the clearing is checked, so the id just has to differ from the one set above.
        assertNotEquals("M-1001", app.get<SessionStore>().session.memberId)
    }
}
