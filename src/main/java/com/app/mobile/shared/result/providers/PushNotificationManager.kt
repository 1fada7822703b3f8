package com.app.mobile.shared.result.providers

/**
 * Handles any push notification data that releases its respective information/action.
 */
interface PushNotificationManager {
    /**
     * Sets up Firebase Cloud Messaging (FCM) by directing the FCM token upon initialization
     * to be forwarded to the indicated call back.
     *
     * @param handleFcmToken An [Function] that will be called upon success,
     * will return the token received from Firebase.
     * @param onFail An [Function] that will be called upon failure, will return an pushNotificationError message.
     */
    fun getPushNotificationToken(
        handleFcmToken: (String) -> Unit,
        onFail: (String) -> Unit
    )

    /**
     * Determines if push notifications are enabled on the provided app that implements this interface.
     *
     * @return A [Boolean] that indicates if the push notifications are enabled or not.
     */
    fun isPushNotificationsEnabledForApp(): Boolean

    /**
     * Subscribes to a topic in Firebase Cloud Messaging (FCM)
     *
     * @param onSuccess: [Function] a completion to be called on success
     * @param onFail: [Function] a completion to be called on failure
     */
    fun subscribeToTopic(
        topic: String,
        onSuccess: () -> Unit,
        onFail: () -> Unit
    )

    /**
     * Unsubscribes to a topic in Firebase Cloud Messaging (FCM)
     *
     * @param onSuccess: [Function] a completion to be called on success
     * @param onFail: [Function] a completion to be called on failure
     */
    fun unsubscribeFromTopic(
        topic: String,
        onSuccess: () -> Unit,
        onFail: () -> Unit
    )
}
