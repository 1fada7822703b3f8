/*
 * Declares suspend operations for push notification state: a stored registration token, a last
 * device token per external user id, a set of subscribed topics, and registering a token for a
 * member, which returns an ApiResult.
 */
package com.example.app.repository.pushnotification

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import messaging.push.subscription.PushRegistrationToken

interface PushNotificationRepository {
    suspend fun getLastPushNotificationDeviceToken(mosaicExternalUserId: String): String?
    suspend fun getRegisterToken(): PushRegistrationToken?
    suspend fun getSubscribedTopics(): Set<String>
    suspend fun registerNewToken(pushNotificationNewToken: PushRegistrationToken)
    suspend fun registerToken(token: String, memberId: String): ApiResult<Unit>
    suspend fun setLastPushNotificationDeviceToken(mosaicExternalUserId: String, devicePushToken: String)
    suspend fun setSubscribedTopics(topics: Set<String>)
}
