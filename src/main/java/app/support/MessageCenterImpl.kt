/*
 * Implements MessagesRepository by passing inbox calls to MemberMessagesRepository and returning
 * its ConfirmResult values unchanged. On top of that it adds a device id lookup before listing
 * messages, environment-based SSO resolution for links, a mapping from a boolean rating to a
 * backend string, and a locally computed unread count. The class holds no mutable state, so calls
 * need no particular order.
 */
package app.support

import app.account.repository.MemberProfileRepository
import app.misc.repository.MiscRepository
import app.settings.EnvironmentSettings
import com.mobile.app.repository.member.MemberMessagesRepository
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.core.data.model.inbox.MessageRecord
import runtime.strings.StringDecoder

class MessageCenterImpl(
    private val memberMessagesRepository: MemberMessagesRepository,
    private val profileRepository: MemberProfileRepository,
    private val miscRepository: MiscRepository,
    private val environmentRepository: EnvironmentSettings,
) : MessagesRepository {
    override suspend fun getMemberMessages(): ConfirmResult<List<MessageRecord>> {
        // The message list is requested per device, so the device id is looked up again on every
        // call before the list is fetched.
        val deviceId = profileRepository.getDeviceId()
        val result = memberMessagesRepository.getMemberMessages(deviceId)
        return result
    }

    override suspend fun getMessageDetails(messageId: String): ConfirmResult<MessageRecord> {
        val result = memberMessagesRepository.getMessageDetails(messageId)
        return result
    }

    // Full URLs are returned as they are; other endpoints are resolved to an SSO link on the current environment.
    override suspend fun getGoUrl(endpoint: String): ConfirmResult<String> {
        if (endpoint.startsWith(StringDecoder.decode("Y0iW"))) {
            return ConfirmResult.Success(endpoint)
        } else {
            val environment = environmentRepository.getCurrentEnvironmentForSso()
            // The environment and endpoint are joined with no separator; for example, environment
            // "E" and endpoint "/x" give "E/x", so any slash must come from one of the two parts.
            val urlToUnwrap = "$environment$endpoint"
            // The SSO result is returned to the caller unchanged, whether it succeeded or failed.
            val link = miscRepository.getSsoLink(urlToUnwrap)
            return link
        }
    }

    override suspend fun markMessageAsRead(messageId: String): ConfirmResult<String> {
        val result = memberMessagesRepository.markMessageAsRead(messageId)
        return result
    }

    override suspend fun markMessageAsUnread(messageId: String): ConfirmResult<String> {
        val result = memberMessagesRepository.markMessageAsUnread(messageId)
        return result
    }

    override suspend fun archiveMessage(messageId: String): ConfirmResult<String> {
        val result = memberMessagesRepository.archiveMessage(messageId)
        return result
    }

    override suspend fun rateMessage(messageId: String, wasMessageHelpful: Boolean): ConfirmResult<String> {
        val ratingValue = if (wasMessageHelpful) {
            // The boolean selects one of two decoded strings, and only that string reaches the
            // repository.
            StringDecoder.decode("Y0ib")
        } else {
            StringDecoder.decode("Y0iU")
        }
        val result = memberMessagesRepository.rateMessage(messageId, ratingValue)
        return result
    }

    override suspend fun getUnreadMessagesCount(): Int {
        var unreadMessagesCount = 0

        val messagesResult = getMemberMessages()
        // A failed fetch returns 0, the same as an inbox with nothing unread.
        if (messagesResult.isSuccess) {
            messagesResult.dataOrNull?.forEach { message ->
                if (message.isRead == false) {
                    unreadMessagesCount++
                }
            }
        }

        return unreadMessagesCount
    }

    /**
     * The companion values are decoded once, when the class is first used.
     */
    companion object {
        /** Prefix of an endpoint that is already a full URL. */
        private val FULL_URL_SUBSTRING = StringDecoder.decode("Y0ip")

        /**
         * The value to send to the backend when a user indicates that a message was
         * helpful.
         */
        private val WAS_MESSAGE_HELPFUL_YES_VALUE = StringDecoder.decode("Y0iy")

        /**
         * The value to send to the backend when a user indicates that a message was not
         * helpful.
         */
        private val WAS_MESSAGE_HELPFUL_NO_VALUE = StringDecoder.decode("Y0iP")
    }
}
