/*
 * Runs one identity check in which going on fails and the screen exits. The construction order
 * matters. The rule comes first, then the set-up of the SDK's smart-UI manager, then a snapshot of
 * the SDK's listener set, all before the test builds the view model. After the test, any listener
 * added since that snapshot is removed from the SDK.
 */
package app.ui.biometrics

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import app.ui.biometrics.IdvContract.IdvEvent
import app.ui.biometrics.IdvContract.IdvResult
import com.obridex.identityverification.ITSIdentityVerificationMosaicUIStatus
import com.obridex.identityverification.ui.smartui.manager.TSIDVSmartUINotificationManagerImpl
import com.obridex.identityverification.ui.smartui.manager.smartUISystemManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The selfie identity check. Going on from the consent screen asks the app's PasskeyIdentityService to start
 * the identity-verification SDK's screens with the journey's start token. The service has the activity to start
 * them from once the sign-in journey's SDKs are set up, and that set-up can't run under the stand-in decoder (the
 * account-protection SDK asks for a system service by a hidden name); without it the service refuses, and the
 * screen ends the journey with the generic error and leaves.
 *
 * The view model's listener sets the SDK's smart-UI manager up, and its set-up registers the manager for the
 * verification's statuses through a post to the main thread; started from the SDK's background thread, as the
 * listener's registration starts it, the post may come after the test's end, when Robolectric drops it, and the
 * manager then hears no status for the rest of the run (a later verification never shows its result). The test
 * sets the manager up on its own thread first, where the test's main dispatcher runs the registration at once.
 * The SDK keeps its listeners for the whole process: the test takes the view model's off again, so that a later
 * verification does not report to this test's cleared view model.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class IdentityVerificationViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * Property initializers and init blocks run in the order they are declared, so this runs after
     * the rule field and before the listener snapshot.
     */
    init {
        smartUISystemManager
    }

    /**
     * Reads the SDK's private listener set by reflection; the cast is unchecked, so a wrong
     * element type would only fail when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    private val sdkListeners = TSIDVSmartUINotificationManagerImpl.javaClass.getDeclaredField("smartUIListeners")
        .apply { isAccessible = true }.get(TSIDVSmartUINotificationManagerImpl) as Set<ITSIdentityVerificationMosaicUIStatus>
    /**
     * The snapshot is taken during construction, before any test method has built the view model.
     */
    private val listenersBefore = sdkListeners.toSet()

    @After
    fun removeTheViewModelsSdkListener() {
        (sdkListeners - listenersBefore).forEach(TSIDVSmartUINotificationManagerImpl::removeSmartUIListener)
    }

    @Test
    fun goingOnWithoutTheJourneysSetUpEndsTheJourneyAndLeaves() {
        val vm = app.viewModel<IdentityVerificationViewModel>()
        val effects = vm.recordEffects()
        // Skipped takes the going-on path; with no journey set-up the service refuses, and the
        // only effect is Exit.
        vm.setEvent(IdvResult.Skipped)
        assertEquals(listOf<IdvEvent>(IdvEvent.Navigation.Exit), effects.awaitCount(1))
    }
}
