/*
 * Defines inbox operations: listing and fetching member messages, changing read, archive and
 * rating state by message id, counting unread messages, and resolving a URL for an endpoint.
 */
package app.support

import com.app.core.data.model.inbox.MessageRecord
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult

interface MessagesRepository {
    suspend fun getMemberMessages(): ApiResult<List<MessageRecord>>
    suspend fun getMessageDetails(messageId: String): ApiResult<MessageRecord>
    suspend fun markMessageAsRead(messageId: String): ApiResult<String>
    suspend fun markMessageAsUnread(messageId: String): ApiResult<String>
    suspend fun archiveMessage(messageId: String): ApiResult<String>
    suspend fun rateMessage(
        messageId: String,
        wasMessageHelpful: Boolean
    ): ApiResult<String>
    /**
     * Returns a plain count rather than an ApiResult.
     */
    suspend fun getUnreadMessagesCount(): Int
    suspend fun getGoUrl(endpoint: String): ApiResult<String>
}
