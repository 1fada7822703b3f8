/*
 * Checks that the push service's onNewToken hands the token to PushTokenStore, which the tests
 * read back from the app's dependency graph. The token is saved off the calling thread, so each
 * test polls the store every 20 ms for up to 10 s before asserting. The second test destroys the
 * service straight after the call and still expects the token kept. It then empties the store,
 * because the store outlives each test's app.
 */
package app.main

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.messaging.PushTokenStore
import app.support.RunningApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/**
 * A new push token reaches the app's push subscription (PushSubscriptionManager from the Koin graph), which keeps it
 * as not yet registered for a member. Posting a received message's notification can't run under the stand-in
 * decoder: the service asks for the notification manager under its hidden name.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class PushMessagingServiceTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun aNewTokenIsKeptByThePushSubscription() {
        // Robolectric builds the service and runs its onCreate, as the system would before it
        // hands over a token.
        val service = Robolectric.buildService(PushMessagingService::class.java).create().get()
        service.onNewToken("device-token-1")
        val store = app.get<PushTokenStore>()
        val deadline = System.currentTimeMillis() + 10_000
        // The store's getter suspends, so each poll blocks on it. The loop ends on the first
        // non-null token or at the deadline.
        while (runBlocking { store.getPushNotificationToken() } == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        val kept = runBlocking { store.getPushNotificationToken() }!!
        // A token just received counts as a refresh and is not yet tied to any member, so its
        // member id is null.
        assertEquals(listOf("device-token-1", true, null), listOf(kept.tokenId, kept.isTokenRefresh, kept.getMemberId()))
        service.onDestroy()
    }

    @Test
    fun aNewTokenIsStillKeptWhenTheServiceStopsRightAfterIt() {
        val service = Robolectric.buildService(PushMessagingService::class.java).create().get()
        service.onNewToken("device-token-2")
        service.onDestroy()
        val store = app.get<PushTokenStore>()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for this exact token id, so a token left by an earlier test doesn't end the wait
        // early.
        while (runBlocking { store.getPushNotificationToken() }?.tokenId != "device-token-2" && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals("device-token-2", runBlocking { store.getPushNotificationToken() }?.tokenId)
        // The store outlives the test's app: the next test starts with no token, as a fresh install does.
        runBlocking { store.setPushNotificationToken(null) }
    }
}
