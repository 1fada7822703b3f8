/*
 * Builds a sample message center screen. lambda_1 creates a feedback state holding one sample
 * message and passes it, with an action handler that ignores every action, to MessageCenterScreen.
 * lambda_2 places lambda_1 on a full-size Surface using the theme's background color.
 */
package app.ui.messagecenter

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import runtime.strings.StringDecoder

internal object ComposableSingletons {

    // Message center screen showing a sample message, with a no-op action handler.
    internal val lambda_1: @Composable () -> Unit = {
        val state: MutableState<FeedbackModels.FeedbackState> = remember {
            // LoremIpsum(1000) produces placeholder text of 1000 words, and first() takes its
            // single value as the message body.
            val body = LoremIpsum(1000).values.first()
            val messageTrackId = StringDecoder.decode("YMpb")
            val subject = StringDecoder.decode("YMpU")
            val timeStamp = StringDecoder.decode("YMpA")
            // The arguments fill title, date, body, isPreviouslyRated, urlEndpoint and id in that
            // order, so the sample message is unrated and has no action URL.
            val sampleMessage = FeedbackModels.FeedbackMessage(
                subject,
                timeStamp,
                body,
                false,
                null,
                messageTrackId
            )
            // Because this is inside remember, the same MutableState is kept across
            // recompositions.
            mutableStateOf(
                FeedbackModels.FeedbackState(
                    false,
                    false,
                    false,
                    false,
                    sampleMessage,
                    false
                )
            )
        }

        val onAction = remember { { action: FeedbackModels.FeedbackAction -> } }

        MessageCenterScreen(state = state, onAction = onAction)
    }

    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1
        )
    }
}
