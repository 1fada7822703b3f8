/*
 * Contract for reading, replacing and resetting a MessageRecord list.
 */
package app.state.membermessages

import com.app.core.data.model.inbox.MessageRecord

interface MemberMessagesStore {

  fun clear()

  fun get(): List<MessageRecord>

  fun save(memberMessages: List<MessageRecord>)
}
