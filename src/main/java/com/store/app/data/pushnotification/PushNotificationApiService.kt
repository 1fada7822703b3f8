/*
 * Declares a Retrofit POST that sends a PushNotificationRegistration as the request body and
 * yields ApiResult<Unit>.
 */
package com.store.app.data.pushnotification

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.store.app.core.model.pushnotification.PushNotificationRegistration

import retrofit2.http.Body
import retrofit2.http.POST

interface PushNotificationApiService {

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path.
     */
    @POST("api/pushnotification/registrations/register")
    suspend fun registerPushNotification(
        @Body pushNotificationRegistration: PushNotificationRegistration
    ): ApiResult<Unit>
}
