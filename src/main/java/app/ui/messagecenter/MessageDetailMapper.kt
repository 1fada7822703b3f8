package app.ui.messagecenter

import app.format.DateFormatHelper
import com.app.core.data.model.inbox.MessageRecord
import runtime.strings.StringDecoder

/**
 * Converts a stored inbox record into the message shown on the detail screen; missing fields fall
 * back to defaults so the screen never receives null text.
 */
object MessageDetailMapper {
    fun mapToMessageDetailUI(message: MessageRecord): FeedbackModels.FeedbackMessage {
        val trackActionUrl = message.details?.trackActionUrl
        return FeedbackModels.FeedbackMessage(
            subject = message.subject ?: StringDecoder.decode("YMp3"),
            timeStamp = DateFormatHelper.getDateWithFormat(
                message.dateCreated,
                StringDecoder.decode("YMpD")
            ),
            body = message.details?.body ?: StringDecoder.decode("YMp3"),
            hasRated = message.details?.hasRating ?: false,
            trackActionUrl = if(trackActionUrl.isNullOrEmpty()) null else trackActionUrl,
            messageTrackId = message.messageTrackId ?: StringDecoder.decode("YMp3")
        )
    }
}
