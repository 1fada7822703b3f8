/*
 * Renders the support message center from a MessagesState snapshot and sends every user action
 * back to the caller as a Messages.MessageEvent instead of changing state itself. MessagesScreen
 * chooses between a loading dialog, an empty placeholder and a lazy list of message rows. Each row
 * is a swipeable card: swiping from end to start sends Delete, swiping from start to end sends
 * Archive (only for unread messages), and a tap sends Open. SwipeBackground reads the row's swipe
 * state to colour the area revealed under the card while it is dragged.
 */
package app.ui.messagelist

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.AppFonts
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

@Preview
@Composable
fun MessageListPreview() =
    AppTheme {}

/**
 * The system back press and the top bar's back arrow both send the same Back event, so the caller
 * handles both exits in one place.
 */
@Composable
fun MessagesScreen(
    state: State<Messages.MessagesState>,
    onEventSent: (Messages.MessageEvent) -> Unit,
) {
    val screenState = state.value

    // Registered ahead of the loading branch, so back is intercepted and forwarded even while the
    // loading dialog is showing.
    BackHandler {
        onEventSent(Messages.MessageEvent.Back)
    }

    // While loading, NavDialog takes the place of all other content, including the top bar and the
    // error banner.
    if (screenState.isLoading) {
        NavDialog()
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = Dimens.large, bottom = Dimens.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only this header block gets horizontal padding; the list below stays edge to edge so
            // swiped cards and their backgrounds fill the full width.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = Dimens.large, end = Dimens.large),
            ) {
                TopBar(
                    title = stringResource(id = R.string.support),
                    onBackClick = { onEventSent(Messages.MessageEvent.Back) },
                )

                SectionHeader(title = stringResource(id = R.string.message_center))

                // The banner sits above either the list or the empty view, so a service error can
                // appear alongside messages that are already loaded.
                if (screenState.showServiceError) {
                    Banner(
                        iconType = IconType.ERROR_EXCLAMATION_ICON,
                        message = AnnotatedString(
                            text = stringResource(id = R.string.unexpected_error_message),
                        ),
                    )

                    HeightSpacer(height = Dimens.medium)
                }
            }

            if (screenState.messages.isEmpty()) {
                EmptyMessagesView()
            } else {
                MessageList(screenState, onEventSent)
            }
        }
    }
}

@Composable
private fun EmptyMessagesView() {
    Column(
        modifier = Modifier
            .padding(start = Dimens.large, end = Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.no_messages_to_display),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyLarge,
        )

        HeightSpacer(height = Dimens.large)

        Text(
            text = stringResource(id = R.string.your_messages_will_appear_here),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Items are keyed by message id, so each row's remembered swipe state follows its message when
 * entries are removed or reordered. Ids must be unique, because LazyColumn rejects duplicate keys.
 */
@Composable
private fun MessageList(
    screenState: Messages.MessagesState,
    onEventSent: (Messages.MessageEvent) -> Unit,
) {
    LazyColumn {
        items(
            count = screenState.messages.size,
            key = { screenState.messages[it].id },
            contentType = { Messages.Message::class.java },
        ) { index ->
            screenState.messages[index].run {
                SwipeableMessageItem(this, onEventSent)
            }
        }
    }
}

@Composable
internal fun SwipeableMessageItem(
    item: Messages.Message,
    onEventSent: (Messages.MessageEvent) -> Unit,
) {
    // Half the screen width in dp. For example, a 400dp wide screen gives a 200dp threshold, which
    // becomes 500px at a density of 2.5 when converted below.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp / 2
    val density = LocalDensity.current

    // Delete returns true, so the card stays dismissed until the caller drops the message from the
    // list. Archive returns false, so the event is sent but the card snaps back to Settled and
    // stays visible. Any other target value is refused.
    val state = rememberSwipeToDismissBoxState(
        initialValue = SwipeToDismissBoxValue.Settled,
        confirmValueChange = { direction ->
            if (direction == SwipeToDismissBoxValue.EndToStart) {
                onEventSent(Messages.MessageEvent.Delete(item.id))
                return@rememberSwipeToDismissBoxState true
            }

            if (direction == SwipeToDismissBoxValue.StartToEnd) {
                onEventSent(Messages.MessageEvent.Archive(item.id))
                return@rememberSwipeToDismissBoxState false
            }

            return@rememberSwipeToDismissBoxState false
        },
        // A swipe has to cover half the screen width to count.
        positionalThreshold = { with(density) { screenWidth.roundToPx().toFloat() } },
    )

    // Right swipes are disabled for read messages, so Archive can only be sent for unread ones.
    // Delete is allowed for every message.
    SwipeToDismissBox(
        state = state,
        backgroundContent = {
            SwipeBackground(dismissState = state, isRead = item.isRead)
        },
        enableDismissFromStartToEnd = !item.isRead,
        enableDismissFromEndToStart = true,
    ) {
        MessageCard(item = item, onEventSent = onEventSent)
    }
}

/**
 * Each card starts with an inset divider, so the rows are separated by lines without a border
 * around each card. Tapping the padded row sends Open with the message id.
 */
@Composable
private fun MessageCard(
    item: Messages.Message,
    onEventSent: (Messages.MessageEvent) -> Unit,
) =
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background),
        shape = RectangleShape,
        colors = CardDefaults.cardColors(MaterialTheme.colorScheme.background),
    ) {
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = Dimens.large, end = Dimens.large),
            thickness = Dimens.line,
            color = MaterialTheme.colorScheme.outlineVariant,
        )

        Row(
            modifier = Modifier
                .padding(
                    start = Dimens.large,
                    top = Dimens.small,
                    end = Dimens.large,
                    bottom = Dimens.small,
                )
                .fillMaxWidth()
                .clickable {
                    onEventSent(Messages.MessageEvent.Open(item.id))
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The glyph is picked by read state and drawn in AppFonts.tyrianFontFamily next to the
            // message text.
            val text = if (item.isRead) {
                StringDecoder.decode("YMni")
            } else {
                StringDecoder.decode("YMnu")
            }

            Text(
                modifier = Modifier.padding(
                    start = Dimens.standard,
                    end = Dimens.standard,
                ),
                text = text,
                fontSize = MaterialTheme.typography.headlineSmall.fontSize,
                fontFamily = AppFonts.tyrianFontFamily,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // The weight lets the date and title column take all the width left after the glyph.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = item.date,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    text = item.title,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }

/**
 * Draws the layer revealed under a card while it is swiped, based on the current dismissDirection.
 */
@Composable
private fun SwipeBackground(
    dismissState: SwipeToDismissBoxState,
    isRead: Boolean,
) {
    // A start-to-end direction on a read message is treated as no direction, matching the disabled
    // swipe, so no archive colour or glyph shows for it.
    val direction = if (isRead && dismissState.dismissDirection == SwipeToDismissBoxValue.StartToEnd) {
        null
    } else {
        dismissState.dismissDirection
    }

    // End to start (delete) uses the error colour, start to end (archive) uses the tertiary
    // colour, and a settled or ignored direction stays transparent.
    val color = when (direction) {
        SwipeToDismissBoxValue.EndToStart -> {
            MaterialTheme.colorScheme.error
        }

        SwipeToDismissBoxValue.StartToEnd -> {
            MaterialTheme.colorScheme.tertiary
        }

        else -> Color.Transparent
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(color),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The archive glyph sits at the leading edge, which is the side uncovered when the card
        // moves toward the end.
        if (direction == SwipeToDismissBoxValue.StartToEnd) {
            Text(
                modifier = Modifier.padding(
                    start = Dimens.standard,
                    end = Dimens.standard,
                ),
                text = StringDecoder.decode("YMnI"),
                fontSize = Dimens.iconMedium,
                fontFamily = AppFonts.tyrianFontFamily,
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
            )
        }

        // The spacer pushes the delete glyph to the trailing edge, which is the side uncovered
        // when the card moves toward the start.
        Spacer(Modifier.weight(1f))

        if (direction == SwipeToDismissBoxValue.EndToStart) {
            Text(
                modifier = Modifier.padding(
                    start = Dimens.standard,
                    end = Dimens.standard,
                ),
                text = StringDecoder.decode("YMnc"),
                fontSize = Dimens.iconMedium,
                fontFamily = AppFonts.tyrianFontFamily,
                color = MaterialTheme.colorScheme.onPrimary,
            )
        }
    }
}
