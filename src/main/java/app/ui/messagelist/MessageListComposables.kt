/*
 * Builds a sample message list. The first lambda creates a remembered state with two messages and
 * passes it to MessagesScreen with a handler that ignores every event. The second lambda shows the
 * first inside a full-size Surface in the theme's background color.
 */
package app.ui.messagelist

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.messagelist.Messages.Message
import app.ui.messagelist.Messages.MessageEvent
import app.ui.messagelist.Messages.MessagesState
import runtime.strings.StringDecoder

object MessageListComposables {

  // Message list filled with one unread and one read sample message
  internal val `lambda-1`: @Composable () -> Unit = {
    val state = remember {
      // Decoding runs once inside remember, so recompositions reuse the same state. Both messages
      // share this date and subject and differ only in read flag and track id.
      val trackId = StringDecoder.decode("YMn0x")
      val date = StringDecoder.decode("YMn0O")
      val subject = StringDecoder.decode("YMn0b")
      mutableStateOf(
        MessagesState(
          false,
          listOf(
            Message(date, false, subject, trackId),
            Message(date, true, subject, StringDecoder.decode("YMn0U"))
          ),
          false
        )
      )
    }
    val onEventSent = remember { { _: MessageEvent -> } }
    MessagesScreen(state, onEventSent)
  }

  // The sample list on a full-size surface in the theme's background color
  internal val `lambda-2`: @Composable () -> Unit = {
    Surface(
      modifier = Modifier.fillMaxSize(),
      color = MaterialTheme.colorScheme.background,
      content = `lambda-1`
    )
  }
}
