/*
 * Converts an inbox MessageRecord into the FeedbackMessage that the message center shows. It
 * formats the creation date and replaces each missing text field with a decoded default.
 */
package app.ui.messagecenter

import app.format.DateFormatHelper
import com.app.core.data.model.inbox.MessageRecord
import runtime.strings.StringDecoder

object MessageDetailMapper {
    fun mapToMessageDetailUI(message: MessageRecord): FeedbackModels.FeedbackMessage {
        // This value is read once so the same value is both checked and used. An empty URL is
        // treated like null, so urlEndpoint is either null or non-empty.
        val trackActionUrl = message.details?.trackActionUrl
        // isPreviouslyRated is false when either details or hasRating is null.
        return FeedbackModels.FeedbackMessage(
            title = message.subject ?: StringDecoder.decode("YMp3"),
            date = DateFormatHelper.getDateWithFormat(
                message.dateCreated,
                StringDecoder.decode("YMpD")
            ),
            body = message.details?.body ?: StringDecoder.decode("YMp3"),
            isPreviouslyRated = message.details?.hasRating ?: false,
            urlEndpoint = if(trackActionUrl.isNullOrEmpty()) null else trackActionUrl,
            id = message.messageTrackId ?: StringDecoder.decode("YMp3")
        )
    }
}
