package messaging.push.subscription

import com.example.app.repository.pushnotification.PushNotificationRepository
import app.account.repository.MemberProfileRepository
import com.app.mobile.shared.result.providers.PushNotificationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A manager class responsible for managing push notification subscriptions and tokens.
 * Implements the [PushSubscriptionService] interface to provide functionalities for
 * subscribing and unsubscribing from topics, handling tokens, and managing push notification preferences.
 *
 * This class interacts with the [PushNotificationRepository], [MemberProfileRepository], and
 * [PushNotificationManager] to manage data and behaviors related to push notifications.
 *
 */
internal class PushSubscriptionManager(
    private val pushNotificationRepository: PushNotificationRepository,
    private val profileRepository: MemberProfileRepository,
    private val pushNotificationsProvider: PushNotificationManager,
) : PushSubscriptionService {
    // Koin makes a new manager for each caller, so the lock is shared by all of them.
    private companion object {
        val topicsMutex = Mutex()
    }

    override fun getPushNotificationToken(
        handleFcmToken: (String) -> Unit,
        onFail: (String) -> Unit,
    ) {
        pushNotificationsProvider.getPushNotificationToken(
            handleFcmToken = handleFcmToken,
            onFail = onFail,
        )
    }

    override fun handleSubscribeToTopicSuccess(
        topic: String,
        onSuccess: () -> Unit,
        scope: CoroutineScope,
    ) {
        // Read-modify-write of the topic set is done under a lock shared with unsubscribe, so
        // concurrent launches apply their changes one after another.
        scope.launch {
            topicsMutex.withLock {
                val topics = pushNotificationRepository.getSubscribedTopics().toMutableSet()
                // Adding an already stored topic leaves the set unchanged.
                topics.add(topic)

                pushNotificationRepository.setSubscribedTopics(topics)
            }
            // Runs only after the topic set is saved; if the coroutine fails or the scope is
            // cancelled, it never runs.
            onSuccess()
        }
    }

    /**
     * Skips registration only when a stored token exists, no refresh is pending, and the stored
     * member id matches the device id (or the device id is empty); anything else re-registers.
     */
    override suspend fun handleToken(token: String) {
        val deviceId = profileRepository.getDeviceId()
        val savedToken = pushNotificationRepository.getRegisterToken()
        if (savedToken != null) {
            val isSameToken = savedToken.let {
                // An empty device id counts as a match, so a missing device id never forces
                // re-registration.
                !it.isTokenRefresh && (it.getMemberId() == deviceId || deviceId.isEmpty())
            }
            if (isSameToken) return
        }
        pushNotificationRepository.registerToken(
            token = token,
            memberId = deviceId,
        )
    }

    override suspend fun registerNewToken(token: PushRegistrationToken) {
        pushNotificationRepository.registerNewToken(token)
    }

    override fun subscribeToTopic(
        topic: String,
        onSuccess: () -> Unit,
        onFail: () -> Unit,
        scope: CoroutineScope,
    ) {
        pushNotificationsProvider.subscribeToTopic(
            topic = topic,
            onSuccess = { handleSubscribeToTopicSuccess(topic, onSuccess, scope) },
            onFail = onFail,
        )
    }

    override suspend fun isTopicSubscribed(topic: String): Boolean =
        pushNotificationRepository.getSubscribedTopics().contains(topic)

    override fun unsubscribeFromTopic(
        topic: String,
        onSuccess: () -> Unit,
        onFail: () -> Unit,
        scope: CoroutineScope,
    ) {
        pushNotificationsProvider.unsubscribeFromTopic(
            topic = topic,
            onSuccess = { handleUnsubscribeToTopicSuccess(topic, onSuccess, scope) },
            onFail = onFail,
        )
    }

    override fun handleUnsubscribeToTopicSuccess(
        topic: String,
        onSuccess: () -> Unit,
        scope: CoroutineScope,
    ) {
        scope.launch {
            topicsMutex.withLock {
                val topics = pushNotificationRepository.getSubscribedTopics().toMutableSet()
                // Removing a topic that is not stored leaves the set unchanged, and onSuccess still
                // runs.
                topics.remove(topic)

                pushNotificationRepository.setSubscribedTopics(topics)
            }
            onSuccess()
        }
    }

    override fun isPushNotificationsEnabledForApp(): Boolean {
        return pushNotificationsProvider.isPushNotificationsEnabledForApp()
    }
}
