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
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.annotation.Config

/**
 * Job 82: the marketing push opt-in, from the app's graph: its subscription manager and stored topic list. The
 * device's push service (Firebase's, which needs Google Play services) is what the machine lacks, so it is played
 * here; the feature-flag stand-in answers the flag's default (off), so each screen first drops the topic, as the app
 * does with the flag off, and the member's toggle then subscribes again.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class MarketingSettingsViewModelTest {
    @get:Rule
    val app = RunningApp()
    private val topicCalls = mutableListOf<String>()

    /** The device's push service: answers every topic call at once, as [succeeds] says. */
    private fun screen(enabled: Boolean = true, succeeds: Boolean = true): MarketingSettingsViewModel {
        loadKoinModules(module {
            factory<PushNotificationManager> {
                object : PushNotificationManager {
                    override fun getPushNotificationToken(handleFcmToken: (String) -> Unit, onFail: (String) -> Unit) = Unit
                    override fun isPushNotificationsEnabledForApp() = enabled
                    override fun subscribeToTopic(topic: String, onSuccess: () -> Unit, onFail: () -> Unit) {
                        topicCalls += "subscribe $topic"; if (succeeds) onSuccess() else onFail()
                    }
                    override fun unsubscribeFromTopic(topic: String, onSuccess: () -> Unit, onFail: () -> Unit) {
                        topicCalls += "unsubscribe $topic"; if (succeeds) onSuccess() else onFail()
                    }
                }
            }
        })
        // The app's store file outlives a test: each starts subscribed to the topic.
        runBlocking { app.get<PushTokenStore>().setSubscribedTopics(setOf(PUSH_NOTIFICATION_TOPIC_MARKETING)) }
        return app.viewModel<MarketingSettingsViewModel>().apply { awaitState { !it.isLoading } }
    }

    private fun topics() = runBlocking { app.get<PushTokenStore>().getSubscribedTopics() }

    @Test
    fun withTheFlagOffTheTopicIsDroppedOnStartAndOptingInSubscribesItAgain() {
        val vm = screen()
        assertFalse(vm.viewState.value.isMarketingFeatureEnabled)
        assertEquals(emptySet<String>(), topics())

        vm.setEvent(NotificationEvent.MarketingToggled(true))
        assertTrue(vm.awaitState { !it.isLoading }.isMarketingEnabled)
        assertEquals(setOf(PUSH_NOTIFICATION_TOPIC_MARKETING), topics())
        assertEquals(listOf("unsubscribe", "subscribe").map { "$it $PUSH_NOTIFICATION_TOPIC_MARKETING" }, topicCalls)
    }

    @Test
    fun withoutAppNotificationsATogglePromptsForPermissionAndSubscribesNothing() {
        val vm = screen(enabled = false)
        vm.setEvent(NotificationEvent.MarketingToggled(true))
        assertTrue(vm.viewState.value.showPermissionPrompt)
        assertEquals(listOf("unsubscribe $PUSH_NOTIFICATION_TOPIC_MARKETING"), topicCalls)
        assertFalse(vm.viewState.value.isMarketingEnabled)
    }

    @Test
    fun failedCallsKeepTheStoredTopicsAndShowAnError() {
        val vm = screen(succeeds = false)
        assertTrue(vm.viewState.value.isError)
        vm.setEvent(NotificationEvent.MarketingToggled(true))
        assertTrue(vm.awaitState { !it.isLoading }.isError)
        assertEquals(listOf("unsubscribe", "subscribe").map { "$it $PUSH_NOTIFICATION_TOPIC_MARKETING" }, topicCalls)
        assertEquals(setOf(PUSH_NOTIFICATION_TOPIC_MARKETING), topics())
    }
}
