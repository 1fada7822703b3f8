/*
 * Declares inbox operations keyed by member or message ID strings: listing, detail lookup, read
 * and unread marking, rating and archiving. Each is suspending and wrapped in ApiResult, plus a
 * synchronous clear.
 */
package com.mobile.app.repository.member

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.core.data.model.inbox.MessageRecord

interface MemberMessagesRepository {
    suspend fun getMemberMessages(memberId: String): ApiResult<List<MessageRecord>>
    suspend fun getMessageDetails(messageId: String): ApiResult<MessageRecord>
    suspend fun markMessageAsRead(messageId: String): ApiResult<String>
    suspend fun markMessageAsUnread(messageId: String): ApiResult<String>
    suspend fun rateMessage(messageId: String, value: String): ApiResult<String>
    suspend fun archiveMessage(messageId: String): ApiResult<String>
    fun clear()
}
