package app.support

import com.app.core.data.model.inbox.InboxMessage
import com.app.core.data.model.inbox.MessageRecord
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult

/** Test messages use case: answers from its list, or fails every call once [failing] is set; keeps the calls. */
class FakeMessagesRepository(var messages: List<MessageRecord> = emptyList()) : MessagesRepository {
    var failing = false
    val calls = mutableListOf<String>()

    private fun <T> answer(call: String, data: () -> T): ApiResult<T> {
        calls += call
        return if (failing) ApiResult.ApiFailure(ApiResult.ApiError(code = 500)) else ApiResult.ApiSuccess(data())
    }

    override suspend fun getMemberMessages() = answer("list") { messages }
    override suspend fun getMessageDetails(messageId: String) =
        answer("details $messageId") { messages.first { it.messageTrackId == messageId } }
    override suspend fun markMessageAsRead(messageId: String) = answer("read $messageId") { "OK" }
    override suspend fun markMessageAsUnread(messageId: String) = answer("unread $messageId") { "OK" }
    override suspend fun archiveMessage(messageId: String) = answer("archive $messageId") { "OK" }
    override suspend fun rateMessage(messageId: String, wasMessageHelpful: Boolean) =
        answer("rate $messageId $wasMessageHelpful") { "OK" }
    override suspend fun getUnreadMessagesCount() = messages.count { it.isRead == false }
    override suspend fun getGoUrl(endpoint: String) = answer("go $endpoint") { "https://sso.example/$endpoint" }

    companion object {
        fun record(id: String, read: Boolean, url: String? = null, rated: Boolean = false) = MessageRecord(
            messageTrackId = id, dateCreated = "2026-12-01T08:00:00", isRead = read, subject = "Subject $id",
            details = InboxMessage(body = "Body $id", trackActionUrl = url, hasRating = rated)
        )
    }
}
