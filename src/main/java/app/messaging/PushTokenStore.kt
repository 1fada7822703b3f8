package app.messaging

import app.migration.MigrationService
import messaging.push.subscription.PushRegistrationToken

/**
 * Each store extends MigrationService, so the push token values are moved by the app start and app
 * login migration hooks.
 */
interface PushTokenStore : MigrationService {
    // -- current device push token -------------------------------------------

    suspend fun getPushNotificationToken(): PushRegistrationToken?

    suspend fun setPushNotificationToken(date: PushRegistrationToken?)

    // -- subscribed topics -----------------------------------------------------

    suspend fun getSubscribedTopics(): Set<String>

    /**
     * Replaces the stored topic set as a whole rather than merging it with the previous one.
     */
    suspend fun setSubscribedTopics(topics: Set<String>)

    // -- last device push token per mosaic user -----------------------------------

    /**
     * Returns the last recorded push notification device token for a mosaic user.
     * @param mosaicExternalUserId mosaic identifier is used to scope the token for the user
     * @return push notification device token last recorded for the mosaic user
     */
    suspend fun getLastPushNotificationDeviceToken(mosaicExternalUserId: String): String

    /**
     * Sets the push notification token for the given mosaic user.
     *
     * @param mosaicExternalUserId mosaic identifier is used to scope the token for the user
     * @param devicePushToken device push token to set for the user
     */
    suspend fun setLastPushNotificationDeviceToken(mosaicExternalUserId: String, devicePushToken: String)
}
