/*
 * Shows one message's detail screen from a FeedbackState and reports each user interaction upward
 * as a FeedbackAction through onAction, keeping no state of its own. MessageCenterScreen reads the
 * state once per recomposition and passes that snapshot to private sections for the header, the
 * scrolling body, the footer and the rating prompt, which only choose what to show from its flags
 * and message. The caller owns the state, so nothing on screen changes until it publishes a new
 * FeedbackState; for example, the thank-you banner appears only after isRatingSent becomes true. A
 * preview builds a fixed state to show the layout.
 */
package app.ui.messagecenter

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.text.HtmlCompat

import ixvora.n739h8.nZDmA2.R
import app.ui.components.ActionLabel
import app.ui.components.Banner
import app.ui.components.IconType
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppTheme.ThemedContent
import app.ui.theme.Dimens
import app.ui.common.TextFormatter
import app.ui.messagecenter.FeedbackModels.FeedbackAction
import app.ui.messagecenter.FeedbackModels.FeedbackState
import app.ui.messagecenter.FeedbackModels.FeedbackMessage as Message

import runtime.strings.StringDecoder

@Composable
fun MessageCenterScreen(
    state: State<FeedbackState>,
    onAction: (FeedbackAction) -> Unit
) {
    // Reading state.value here subscribes this composable to the State, so any new FeedbackState
    // recomposes the whole screen while the sections get a plain snapshot.
    val value = state.value
    // The system back gesture is caught and sent as FeedbackAction.Open, the same action the top
    // bar callback sends, so the default back handling does not run while this screen is composed.
    BackHandler { onAction(FeedbackAction.Open) }
    // While initializing, only NavDialog is composed; header, body and footer are skipped
    // entirely.
    if (value.isInitializing) {
        NavDialog()
    } else {
        // fillMaxSize gives this column a bounded height, which the weighted scrolling column
        // below needs to measure the space left between header and footer.
        Column(
            modifier = Modifier
                .padding(Dimens.large)
                .fillMaxSize()
        ) {
            MessageHeader(value, onAction)
            // Only the message body scrolls; header and footer stay in place
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                // A service error replaces both the delete label and the message body, not just
                // one of them.
                if (value.showServiceError) {
                    ServiceUnavailableScreen()
                } else {
                    DeleteSection(value, onAction)
                }
            }
            FooterActions(value, onAction)
            // Loading overlay on top of the content
            if (value.isLoading) {
                NavDialog()
            }
        }
    }
}

@Composable
private fun MessageHeader(
    value: FeedbackState,
    onAction: (FeedbackAction) -> Unit
) {
    TopBar(title = stringResource(R.string.message_center)) {
        onAction(FeedbackAction.Open)
    }
    // A null message hides only the title and date; the rest of the screen still renders.
    if (value.message != null) {
        SectionHeader(
            title = value.message.title,
            subtitle = value.message.date,
            showDivider = true,
        )
    }
    // This flag is independent of showServiceError, so the banner and the unavailable screen can
    // appear together.
    if (value.showUnexpectedError) {
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.unexpected_error_message)),
        )
    }
}

@Composable
private fun DeleteSection(
    value: FeedbackState,
    onAction: (FeedbackAction) -> Unit
) {
    HeightSpacer(Dimens.large)
    // Tapping this label dispatches FeedbackAction.Close; its prefix text is produced by
    // StringDecoder at each composition.
    ActionLabel(
        text = stringResource(R.string.delete),
        prefix = StringDecoder.decode("YMpY"),
        onClick = { onAction(FeedbackAction.Close) },
        textColor = MaterialTheme.colorScheme.error,
    )
    HeightSpacer(Dimens.large)
    // With no message the body falls back to a decoded string; legacy mode turns tags such as the
    // preview's strong and br into spans, and TextFormatter converts the resulting Spanned to an
    // AnnotatedString because Compose Text takes String or AnnotatedString.
    val spanned = HtmlCompat.fromHtml(
        value.message?.body ?: StringDecoder.decode("YMpo"),
        HtmlCompat.FROM_HTML_MODE_LEGACY
    )
    Text(
        TextFormatter.toAnnotatedString(spanned),
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onSurface,
    )
    HeightSpacer(Dimens.standard)
}

@Composable
private fun FooterActions(
    value: FeedbackState,
    onAction: (FeedbackAction) -> Unit
) {
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        thickness = Dimens.line,
        color = MaterialTheme.colorScheme.outlineVariant
    )
    HeightSpacer(Dimens.small)
    // This button is always shown and sends FeedbackAction.Submit.
    IconOutlinedButton(
        text = stringResource(R.string.remind_me_later),
        onClick = { onAction(FeedbackAction.Submit) }
    )
    // The second button appears only when the message has a urlEndpoint; the action carries no
    // URL, so the handler has to read it from its own state.
    if (value.message?.urlEndpoint != null) {
        HeightSpacer(Dimens.small)
        IconOutlinedButton(
            text = stringResource(R.string.go),
            onClick = { onAction(FeedbackAction.Retry) }
        )
    }
    HeightSpacer(Dimens.small)
    // Already rated messages get no prompt; the preview sets isPreviouslyRated to true, so the
    // prompt is absent there.
    if (value.message != null && !value.message.isPreviouslyRated) {
        RatingPrompt(value, onAction)
    }
}

@Composable
private fun RatingPrompt(
    value: FeedbackState,
    onAction: (FeedbackAction) -> Unit
) {
    // After a rating is sent the question is replaced by the thank-you banner; until then Yes
    // sends MarkHelpful(true) and No sends MarkHelpful(false).
    if (value.isRatingSent) {
        HeightSpacer(Dimens.small)
        Banner(
            iconType = IconType.SUCCESS,
            message = AnnotatedString(stringResource(R.string.thank_you_for_feedback)),
        )
        HeightSpacer(Dimens.small)
    } else {
        Column(
            modifier = Modifier
                .padding(top = Dimens.standard, bottom = Dimens.standard)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(R.string.was_this_message_helpful),
                style = MaterialTheme.typography.bodyLarge
            )
            HeightSpacer(Dimens.small)
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                ActionLabel(
                    text = stringResource(R.string.yes),
                    onClick = { onAction(FeedbackAction.MarkHelpful(wasHelpful = true)) },
                )
                WidthSpacer(Dimens.xxLarge)
                ActionLabel(
                    text = stringResource(R.string.no),
                    onClick = { onAction(FeedbackAction.MarkHelpful(wasHelpful = false)) },
                )
            }
        }
    }
}

@Composable
@Preview
fun MessageCenterPreview() {
    ThemedContent {
        val messageState = FeedbackState(
            isInitializing = false, isLoading = false, showServiceError = false, showUnexpectedError = false,
            isRatingSent = false,
            message = Message(
                id = "1",
                title = "Scheduled Maintenance Notification",
                date = "January 01, 2021    14:00",
                body = "<strong>Scheduled Maintenance</strong><br>We will be performing scheduled maintenance on our system tonight from 10pm - 2am.<br><br>We apologize for any inconvenience this may cause during this time.",
                urlEndpoint = null,
                isPreviouslyRated = true,
            )
        )
        MessageCenterScreen(
            state = remember { mutableStateOf(messageState) },
            onAction = {},
        )
    }
}
