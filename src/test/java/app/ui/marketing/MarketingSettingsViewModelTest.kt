package app.ui.marketing

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.messaging.PushNotificationStore
import app.main.AccountTypes.PUSH_NOTIFICATION_TOPIC_MARKETING
import com.app.mobile.shared.result.providers.MarketplaceController
import com.app.mobile.shared.result.providers.PushNotificationManager
import com.app.mobile.shared.result.providers.TextCipher
import com.example.app.repository.pushnotification.PushNotificationRepositoryImpl
import com.example.app.ui.feature.settings.marketing.MarketingSettingsContract.NotificationEvent
import com.sample.app.data.remote.analytics.DynatraceTracker
import com.sample.app.data.remote.network.collaborator
import app.support.eventually
import kotlinx.coroutines.runBlocking
import messaging.push.subscription.PushSubscriptionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

/**
 * Job 82: the marketing push opt-in. The subscription runs through the app's subscription manager
 * and its stored topic list; the device's push service (Firebase, not available in a test run) and
 * the feature-flag service are the only parts played here.
 */
@RunWith(AndroidJUnit4::class)
class MarketingSettingsViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = PushNotificationStore(
        context,
        PreferenceDataStoreFactory.create { File(context.filesDir, "marketing-test.preferences_pb") },
        object : TextCipher {
            override fun encrypt(textToEncrypt: String) = textToEncrypt
            override fun decrypt(textToDecrypt: String) = textToDecrypt
        }
    )
    private val topicCalls = mutableListOf<String>()

    /** The device's push service: answers every topic call at once, as [succeeds] says. */
    private fun devicePush(enabled: Boolean, succeeds: Boolean = true) = object : PushNotificationManager {
        override fun getPushNotificationToken(handleFcmToken: (String) -> Unit, onFail: (String) -> Unit) = Unit
        override fun isPushNotificationsEnabledForApp() = enabled
        override fun subscribeToTopic(topic: String, onSuccess: () -> Unit, onFail: () -> Unit) {
            topicCalls += "subscribe $topic"; if (succeeds) onSuccess() else onFail()
        }
        override fun unsubscribeFromTopic(topic: String, onSuccess: () -> Unit, onFail: () -> Unit) {
            topicCalls += "unsubscribe $topic"; if (succeeds) onSuccess() else onFail()
        }
    }

    private fun viewModel(push: PushNotificationManager, flagOn: Boolean = true) = MarketingSettingsViewModel(
        PushSubscriptionManager(PushNotificationRepositoryImpl(collaborator(), store), collaborator(), push),
        collaborator(),
        collaborator<MarketplaceController>("isMarketingNotificationsFlagEnabled" to { _ -> flagOn }),
        DynatraceTracker(),
        SavedStateHandle()
    )

    private fun topics() = runBlocking { store.getSubscribedTopics() }

    @Test
    fun optingInSubscribesTheMarketingTopicAndANewScreenShowsItOn() {
        val vm = viewModel(devicePush(enabled = true))
        eventually("the start state") { vm.viewState.value.isMarketingFeatureEnabled }
        assertTrue(vm.viewState.value.areNotificationsEnabled)
        assertFalse(vm.viewState.value.isMarketingEnabled)

        vm.setEvent(NotificationEvent.MarketingToggled(true))
        eventually("the subscription") { vm.viewState.value.isMarketingEnabled && !vm.viewState.value.isLoading }
        assertEquals(setOf(PUSH_NOTIFICATION_TOPIC_MARKETING), topics())

        val again = viewModel(devicePush(enabled = true))
        eventually("the stored opt-in") { again.viewState.value.isMarketingEnabled }

        again.setEvent(NotificationEvent.MarketingToggled(false))
        eventually("the opt-out") { !again.viewState.value.isMarketingEnabled && !again.viewState.value.isLoading }
        assertEquals(emptySet<String>(), topics())
        assertFalse(again.viewState.value.isError)
    }

    @Test
    fun withoutAppNotificationsATogglePromptsForPermissionAndSubscribesNothing() {
        val vm = viewModel(devicePush(enabled = false))
        eventually("the start state") { vm.viewState.value.isMarketingFeatureEnabled }
        vm.setEvent(NotificationEvent.MarketingToggled(true))
        eventually("the prompt") { vm.viewState.value.showPermissionPrompt }
        assertEquals(emptyList<String>(), topicCalls)
        assertFalse(vm.viewState.value.isMarketingEnabled)
    }

    @Test
    fun aFailedSubscribeLeavesTheToggleOffWithAnError() {
        val vm = viewModel(devicePush(enabled = true, succeeds = false))
        eventually("the start state") { vm.viewState.value.isMarketingFeatureEnabled }
        vm.setEvent(NotificationEvent.MarketingToggled(true))
        eventually("the error") { vm.viewState.value.isError }
        assertFalse(vm.viewState.value.isMarketingEnabled)
        assertFalse(vm.viewState.value.isLoading)
        assertEquals(emptySet<String>(), topics())
    }

    @Test
    fun withTheFlagOffTheTopicIsDroppedOnStart() {
        runBlocking { store.setSubscribedTopics(setOf(PUSH_NOTIFICATION_TOPIC_MARKETING)) }
        val vm = viewModel(devicePush(enabled = true), flagOn = false)
        eventually("the opt-out") { topics().isEmpty() && !vm.viewState.value.isLoading }
        assertEquals(listOf("unsubscribe $PUSH_NOTIFICATION_TOPIC_MARKETING"), topicCalls)
        assertFalse(vm.viewState.value.isMarketingFeatureEnabled)
    }
}
