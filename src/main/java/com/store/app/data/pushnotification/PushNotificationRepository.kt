/*
 * Abstracts push registration so callers supply only the token id.
 */
package com.store.app.data.pushnotification

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult

interface PushNotificationRepository {

    suspend fun registerPushNotification(
        tokenId: String,
    ): ApiResult<Unit>
}
