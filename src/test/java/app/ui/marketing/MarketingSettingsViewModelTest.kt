/*
 * Checks MarketingSettingsViewModel with the app's PushTokenStore and a PushNotificationManager
 * that devicePush defines for each test. devicePush stores the starting topics, records every
 * subscribe and unsubscribe call in topicCalls, and answers at once with success or failure. It
 * loads that binding into Koin with override, so it must run before app.viewModel for the model to
 * get it. The tests check the toggle, the stored topic set and the order of the calls.
 */
package app.ui.marketing

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.main.AccountTypes.PUSH_NOTIFICATION_TOPIC_MARKETING
import app.messaging.PushTokenStore
import app.support.RunningApp
import app.support.awaitState
import com.app.mobile.shared.result.providers.PushNotificationManager
import com.example.app.ui.feature.settings.marketing.MarketingSettingsContract.NotificationEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.annotation.Config

/**
 * The marketing push opt-in, from the app's graph: its subscription manager and stored topic list. The
 * device's push service (Firebase) never answers a topic call under Robolectric, so that one binding is played here.
 * The app's flag service reaches no flag server and answers its defaults: the marketing flag is off, and the screen
 * drops a stored opt-in when it opens. The stored topics outlive a test (the app's preferences store is one per
 * process), so each test starts them empty.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class MarketingSettingsViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * A new test instance per test means each test starts with an empty call list.
     */
    private val topicCalls = mutableListOf<String>()
    private val store get() = app.get<PushTokenStore>()

    /**
     * runBlocking because reading the stored topics suspends.
     */
    private fun topics() = runBlocking { store.getSubscribedTopics() }

    /** The device's push service: answers every topic call at once, as [succeeds] says. */
    private fun devicePush(enabled: Boolean = true, succeeds: Boolean = true, stored: Set<String> = emptySet()) {
        // The store outlives a test, so its topics are set first, before the model can read them.
        runBlocking { store.setSubscribedTopics(stored) }
        val device = object : PushNotificationManager {
            // The token request does nothing, and neither callback is ever called.
            override fun getPushNotificationToken(handleFcmToken: (String) -> Unit, onFail: (String) -> Unit) = Unit
            override fun isPushNotificationsEnabledForApp() = enabled
            override fun subscribeToTopic(topic: String, onSuccess: () -> Unit, onFail: () -> Unit) {
                topicCalls += "subscribe $topic"; if (succeeds) onSuccess() else onFail()
            }
            override fun unsubscribeFromTopic(topic: String, onSuccess: () -> Unit, onFail: () -> Unit) {
                topicCalls += "unsubscribe $topic"; if (succeeds) onSuccess() else onFail()
            }
        }
        // The factory hands back the same object each time, and allowOverride lets it replace the
        // app's binding.
        app.koin.loadModules(listOf(module { factory<PushNotificationManager> { device } }), allowOverride = true)
    }

    @Test
    fun aStoredOptInIsDroppedOnStartAndOptingInAgainKeepsTheTopic() {
        devicePush(stored = setOf(PUSH_NOTIFICATION_TOPIC_MARKETING))
        val vm = app.viewModel<MarketingSettingsViewModel>()
        // The stored opt-in is read while the drop runs, so the toggle may show either; the store decides.
        assertFalse(vm.awaitState { !it.isLoading }.isMarketingFeatureEnabled)
        // After the start, the stored opt-in has been dropped from the store.
        assertEquals(emptySet<String>(), topics())

        vm.setEvent(NotificationEvent.MarketingToggled(true))
        vm.awaitState { it.isMarketingEnabled && !it.isLoading }
        assertEquals(setOf(PUSH_NOTIFICATION_TOPIC_MARKETING), topics())
        // The call order shows the start's unsubscribe, then the toggle's subscribe.
        assertEquals(listOf("unsubscribe", "subscribe").map { "$it $PUSH_NOTIFICATION_TOPIC_MARKETING" }, topicCalls)
    }

    @Test
    fun withoutAppNotificationsATogglePromptsForPermissionAndSubscribesNothing() {
        // With app notifications off, the toggle prompts for permission instead of subscribing.
        devicePush(enabled = false)
        val vm = app.viewModel<MarketingSettingsViewModel>()
        vm.setEvent(NotificationEvent.MarketingToggled(true))
        assertFalse(vm.awaitState { it.showPermissionPrompt }.isMarketingEnabled)
        // The start may still send an unsubscribe, so only subscribe calls must be absent.
        assertTrue(topicCalls.none { it.startsWith("subscribe") })
        assertEquals(emptySet<String>(), topics())
    }

    @Test
    fun aFailedSubscribeLeavesTheToggleOffWithAnError() {
        // Every topic call now ends in onFail.
        devicePush(succeeds = false)
        val vm = app.viewModel<MarketingSettingsViewModel>()
        vm.setEvent(NotificationEvent.MarketingToggled(true))
        // Waiting until the subscribe call is recorded makes sure the error comes from the toggle
        // and not from the start's unsubscribe.
        val state = vm.awaitState { it.isError && !it.isLoading && "subscribe $PUSH_NOTIFICATION_TOPIC_MARKETING" in topicCalls }
        assertFalse(state.isMarketingEnabled)
        assertEquals(emptySet<String>(), topics())
    }
}
