/*
 * Maps inbox records to UI messages one for one, in the same order, passing each creation date and
 * a decoded string to DateFormatHelper.getDateWithFormat.
 */
package app.ui.messagelist

import com.app.core.data.model.inbox.MessageRecord
import app.ui.messagelist.Messages.Message
import app.format.DateFormatHelper
import runtime.strings.StringDecoder

object MessageUiMapper {

  fun mapToMessageUI(messages: List<MessageRecord>): List<Message> {
    return messages.map {
      // A null read flag becomes false, so the message counts as unread.
      Message(
        DateFormatHelper.getDateWithFormat(
          it.dateCreated,
          StringDecoder.decode("YMn09")
        ),
        it.isRead ?: false,
        // Subject and track id share the same fallback text
        it.subject ?: StringDecoder.decode("YMn0f"),
        it.messageTrackId ?: StringDecoder.decode("YMn0f")
      )
    }
  }
}
