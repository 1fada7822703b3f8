/*
 * Implements the push notification repository on top of a persistent token store and a remote
 * service. Every method except registerToken passes its arguments to the store and returns what
 * the store returns. registerToken calls the service first, then stores a PushRegistrationToken
 * built from the token and member id, and returns the service result unchanged. registerNewToken
 * and registerToken both write through setPushNotificationToken.
 */
package com.example.app.repository.pushnotification

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import messaging.push.subscription.PushRegistrationToken
import com.store.app.data.pushnotification.PushNotificationRepository as PushNotificationService
import app.messaging.PushTokenStore

internal class PushNotificationRepositoryImpl(private val pushNotificationService: PushNotificationService, private val pushNotificationPersistentStorage: PushTokenStore) : PushNotificationRepository {

    override suspend fun getLastPushNotificationDeviceToken(mosaicExternalUserId: String): String? {
        return pushNotificationPersistentStorage.getLastPushNotificationDeviceToken(mosaicExternalUserId)
    }

    override suspend fun getRegisterToken(): PushRegistrationToken? {
        return pushNotificationPersistentStorage.getPushNotificationToken()
    }

    override suspend fun getSubscribedTopics(): Set<String> {
        return pushNotificationPersistentStorage.getSubscribedTopics()
    }

    /**
     * Stores the given token as it is, without calling the service.
     */
    override suspend fun registerNewToken(pushNotificationNewToken: PushRegistrationToken) {
        pushNotificationPersistentStorage.setPushNotificationToken(pushNotificationNewToken)
    }

    override suspend fun registerToken(token: String, memberId: String): ApiResult<Unit> {
        // The service call comes before the store write, so if this call throws, nothing is
        // stored.
        val serviceResult = pushNotificationService.registerPushNotification(token)
        // The token is stored whatever the service returned
        val pushNotificationPersistentStorageData = PushRegistrationToken(token, false, memberId)
        pushNotificationPersistentStorage.setPushNotificationToken(pushNotificationPersistentStorageData)
        return serviceResult
    }

    override suspend fun setLastPushNotificationDeviceToken(mosaicExternalUserId: String, devicePushToken: String) {
        pushNotificationPersistentStorage.setLastPushNotificationDeviceToken(mosaicExternalUserId, devicePushToken)
    }

    override suspend fun setSubscribedTopics(topics: Set<String>) {
        pushNotificationPersistentStorage.setSubscribedTopics(topics)
    }
}
