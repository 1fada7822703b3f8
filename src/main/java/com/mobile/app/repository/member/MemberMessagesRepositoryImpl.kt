/*
 * Serves the message list from MemberMessagesStore when it holds entries; otherwise it fetches
 * from MessageService and saves successful results. Marking a message read or unread, or archiving
 * it, drops the whole stored list on success, so the next list call refetches. Detail lookups and
 * ratings go straight to the service and leave the store alone.
 */
package com.mobile.app.repository.member

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.core.data.model.inbox.MessageRecord
import com.example.app.data.member.MessageService
import app.state.membermessages.MemberMessagesStore

class MemberMessagesRepositoryImpl(
    private val memberMessagesService: MessageService,
    private val memberMessagesMemoryStorage: MemberMessagesStore
) : MemberMessagesRepository {

    override fun clear() = memberMessagesMemoryStorage.clear()

    override suspend fun getMemberMessages(memberId: String): ApiResult<List<MessageRecord>> {
        // The store's get takes no key, so a non-empty list is returned for any memberId; an empty
        // successful result, even once saved, still counts as a miss and triggers another fetch.
        return if (memberMessagesMemoryStorage.get().isNotEmpty()) {
            ApiResult.ApiSuccess(memberMessagesMemoryStorage.get())
        } else {
            memberMessagesService.getMessages(memberId).also { result ->
                if (result is ApiResult.ApiSuccess) {
                    memberMessagesMemoryStorage.save(result.data)
                }
            }
        }
    }

    override suspend fun getMessageDetails(messageId: String): ApiResult<MessageRecord> {
        return memberMessagesService.getMessageDetails(messageId)
    }

    override suspend fun markMessageAsRead(messageId: String): ApiResult<String> {
        return memberMessagesService.markMessageAsRead(messageId).also { result ->
            if (result is ApiResult.ApiSuccess) {
                // Dropping the whole list instead of editing one record makes the next
                // getMemberMessages call load fresh state from the service.
                clear()
            }
        }
    }

    override suspend fun markMessageAsUnread(messageId: String): ApiResult<String> {
        return memberMessagesService.markMessageAsUnread(messageId).also { result ->
            if (result is ApiResult.ApiSuccess) {
                clear()
            }
        }
    }

    override suspend fun rateMessage(messageId: String, value: String): ApiResult<String> {
        return memberMessagesService.rateMessage(messageId, value)
    }

    override suspend fun archiveMessage(messageId: String): ApiResult<String> {
        return memberMessagesService.archiveMessage(messageId).also { result ->
            if (result is ApiResult.ApiSuccess) {
                clear()
            }
        }
    }
}
