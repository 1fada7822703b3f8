package app.ui.messagelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.messagelist.Messages.MessageEvent
import app.ui.messagelist.Messages.MessagesState

// Renders the list row for the message at the given index
internal class MessageItemContent(
  private val state: MessagesState,
  private val onEventSent: (MessageEvent) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

  /**
   * The scope argument is unused; only the index picks the row.
   */
  @Composable
  override fun invoke(
    scope: LazyItemScope,
    index: Int
  ) {
    // Indexes state.messages directly, so the index must come from a list sized to the same state,
    // or this throws.
    SwipeableMessageItem(state.messages[index], onEventSent)
  }
}
