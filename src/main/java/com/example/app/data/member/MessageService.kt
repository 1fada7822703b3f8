package com.example.app.data.member

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.core.data.model.inbox.MessageRecord

/**
 * MessageService
 *
 * Interface defining the methods for fetching, interacting with,
 * and managing messages.
 */
interface MessageService {
    /**
     * Fetches all available messages for the member identified by the provided ID.
     * @param memberId The ID of the member.
     * @return An [ApiResult] wrapping a [List] of [MessageRecord].
     */
    suspend fun getMessages(memberId: String): ApiResult<List<MessageRecord>>
    /**
     * Retrieves the complete details for a specific message.
     * @param messageId The message ID.
     * @return An [ApiResult] wrapping the complete [MessageRecord].
     */
    suspend fun getMessageDetails(messageId: String): ApiResult<MessageRecord>
    /**
     * Marks the specified message as read.
     * @param messageId The message ID.
     * @return An [ApiResult] wrapping a [String] response.
     */
    suspend fun markMessageAsRead(messageId: String): ApiResult<String>
    /**
     * Marks the specified message as unread.
     * @param messageId The message ID.
     * @return An [ApiResult] wrapping a [String] response.
     */
    suspend fun markMessageAsUnread(messageId: String): ApiResult<String>

    /**
     * Submits a user rating for the specified message.
     * @param messageId The message ID.
     * @param value The rating value.
     * @return An [ApiResult] wrapping a [String] response.
     */
    suspend fun rateMessage(messageId: String, value: String): ApiResult<String>

    /**
     * Archives the specified message.
     * @param messageId The message ID.
     * @return An [ApiResult] wrapping a [String] response.
     */
    suspend fun archiveMessage(messageId: String): ApiResult<String>
}
