/*
 * Holds the current list of MessageRecord in memory; construction and clear both set it to an
 * empty list.
 */
package app.state.membermessages

import app.state.DataHolder
import com.app.core.data.model.inbox.MessageRecord

class MemberMessagesHolder : DataHolder<List<MessageRecord>>(), MemberMessagesStore {

  init {
    clear()
  }

  // clear data
  override fun clear() {
    data = emptyList()
  }

  // get data
  override fun get(): List<MessageRecord> {
    return data
  }

  // save data
  override fun save(memberMessages: List<MessageRecord>) {
    // Replaces the whole list rather than merging it with the one held.
    data = memberMessages
  }
}
