package messaging.push.subscription

import kotlinx.coroutines.CoroutineScope

/**
 * Manages user's topic interest
 *
 */
interface PushSubscriptionService {

    /**
     * Obtains current Push Notification Token.
     *
     * @param handleFcmToken Callback receiving the obtained token.
     * @param onFail Callback if unable to obtain the token.
     */
    fun getPushNotificationToken(
        handleFcmToken: (String) -> Unit,
        onFail: (String) -> Unit
    )

    /**
     * Handles registering Push Notification Token
     * Registers the token if no token is stored yet (see [PushNotificationRepository.getRegisterToken])
     * Registers the token if token refresh is requested
     * Registers the token if [MemberProfileRepository.getDeviceId] is not empty and differs from the stored member id
     */
    suspend fun handleToken(token: String)

    /**
     * Registers new token provided by push notifications system for a specific member.
     *
     * @param token Push notification token.
     */
    suspend fun registerNewToken(token: PushRegistrationToken)

    /**
     * Subscribes to push notifications of certain topic.
     *
     * @param topic String that defines the topic to which to subscribe.
     * @param onSuccess Called if subscription is successful. Executed after subscription to topic change is saved.
     * @param onFail Called if subscription is unsuccessful.
     * @param scope scope in which the stored value will be changed.
     */
    fun subscribeToTopic(
        topic: String,
        onSuccess: () -> Unit,
        onFail: () -> Unit,
        scope: CoroutineScope,
    )

    /**
     * @return `true` if the topic was previously subscribed to.
     */
    suspend fun isTopicSubscribed(topic: String): Boolean

    /**
     * Positive flow for subscribing to topic.
     * Updates topic subscription status to subscribed.
     *
     * @param topic String that defines the topic to which to subscribe.
     * @param onSuccess Called if subscription is successful. Executed after subscription to topic change is saved.
     * @param scope scope in which the stored value will be changed.
     */
    fun handleSubscribeToTopicSuccess(topic: String, onSuccess: () -> Unit, scope: CoroutineScope)

    /**
     * Unsubscribe from push notifications of certain topic.
     *
     * @param topic String that defines the topic to which to unsubscribe.
     * @param onSuccess Called if unsubscription is successful. Executed after subscription to topic change is saved.
     * @param onFail Called if unsubscription is unsuccessful.
     * @param scope scope in which the stored value will be changed.
     */
    fun unsubscribeFromTopic(
        topic: String,
        onSuccess: () -> Unit,
        onFail: () -> Unit,
        scope: CoroutineScope,
    )

    /**
     * Positive flow for unsubscribing from a topic.
     * Updates topic subscription status to unsubscribed.
     *
     * @param topic String that defines the topic to which to unsubscribe.
     * @param onSuccess Called if unsubscription is successful. Executed after subscription to topic change is saved.
     * @param scope scope in which the stored value will be changed.
     */
    fun handleUnsubscribeToTopicSuccess(
        topic: String,
        onSuccess: () -> Unit,
        scope: CoroutineScope,
    )

    /**
     * Check if the app can receive push notifications.
     *
     * @return `true` if push notifications are enabled at the app level.
     *         Returns `false` if push notifications are disabled.
     */
    fun isPushNotificationsEnabledForApp(): Boolean
}
