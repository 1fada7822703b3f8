/*
 * Builds a Compose screen for reviewing fund lineups from one AgreementViewStateModel held in a
 * State. FundLineupContent lays out a top bar, then either a service-unavailable screen or a
 * scrolling body (error banner, trade info, two lineup rows, HTML terms), and finally action
 * buttons at the bottom. Every user action only passes an AgreementScreenStateBase value to
 * onEventSent, and nothing here changes state itself. The loading indicator and the new-lineup
 * dialog follow flags in the same model, so they appear or close only when the caller updates that
 * state.
 */
package app.ui.investment.lineup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.material3.MaterialTheme.typography
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import ixvora.n739h8.nZDmA2.R
import app.ui.common.TextFormatter
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialogs
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import ui.investments.TradeInfoSection
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Displays a clickable row item for a fund lineup option, including a top divider.
 *
 * @param text The label of the lineup (e.g., "New Available Lineup").
 * @param onClick Callback triggered when the row is tapped.
 */
@Composable
fun ClickableLineupItem(text: String, onClick: () -> Unit) {
    // The clickable modifier sits on the whole column, so a tap anywhere in the row fires onClick,
    // including on the divider and the vertical spacers.
    Column(
        modifier = Modifier.clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = Dimens.line,
            color = colorScheme.outlineVariant,
        )
        HeightSpacer(Dimens.standard)
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            WidthSpacer(Dimens.small)
            // weight(1f) gives the label all the width left after the spacers and the trailing
            // glyph, so a long label wraps instead of pushing the glyph out of the row.
            Text(
                modifier = Modifier.weight(1f),
                text = text,
                color = colorScheme.onSurfaceVariant,
                style = typography.titleMedium,
            )
            WidthSpacer(Dimens.small)
            // The trailing glyph comes from a decoded string drawn in the brand font at icon size,
            // after the label.
            Text(
                text = StringDecoder.decode("Y5Ix"),
                color = colorScheme.tertiary,
                fontSize = Dimens.iconStandard,
                fontFamily = AppTypography.brandFontFamily,
                textAlign = TextAlign.End,
            )
        }
        HeightSpacer(Dimens.standard)
    }
}

/**
 * A complete UI layout that presents the Investment Lineup screen, allowing the user to:
 * - Review available and current fund lineups.
 * - View trade and terms and conditions.
 * - Accept or decline changes.
 * - See error states, service unavailability, and loading dialogs.
 *
 * This screen supports both new available lineup and existing lineup agreements.
 *
 * @param state State holding the current [AgreementScreens.AgreementViewStateModel].
 * @param onEventSent Callback to emit user actions as [AgreementScreens.AgreementScreenStateBase].
 */
@Composable
fun FundLineupContent(
    state: State<AgreementScreens.AgreementViewStateModel>,
    onEventSent: (state: AgreementScreens.AgreementScreenStateBase) -> Unit,
) {
    // The by delegate reads state.value during composition, so any new value set on the State
    // recomposes this screen.
    val currentState by state

    // System back is reported as the same ReadyState event as the top bar's back arrow, so the
    // receiver sees both paths as one action.
    BackHandler {
        onEventSent(AgreementScreens.AgreementScreenStateBase.ReadyState)
    }

    // The loading indicator appears whenever isLoading is true, and the column below is still
    // composed rather than replaced.
    if (currentState.isLoading) {
        NavDialogs.NavDialog()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            modifier = Modifier.padding(horizontal = Dimens.large),
            title = stringResource(R.string.investments),
            onBackClick = { onEventSent(AgreementScreens.AgreementScreenStateBase.ReadyState) },
        )

        // When the service is unavailable, only the header and scrolling body are swapped out. The
        // TopBar and ActionButtons stay, so both buttons can still send events.
        if (currentState.isServiceUnavailable)
            ServiceUnavailableScreen()
        else {
            SectionHeader(
                modifier = Modifier.padding(start = Dimens.large, end = Dimens.large, top = 0.dp, bottom = 0.dp),
                title = stringResource(R.string.review_fund_lineups),
            )

            // weight(1f) gives this scrolling body the height left after the top bar, header and
            // action buttons, which keeps the buttons at the bottom. Without a bounded height,
            // verticalScroll would let the column grow past the screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.large)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The call order here is the on-screen order: the banner (only when isServiceError
                // is true), trade info, the lineup rows, then the terms.
                ErrorMessage(currentState)
                TradeInfoSection()
                HeightSpacer(Dimens.standard)
                LineupOptions(onEventSent)
                HeightSpacer(Dimens.standard)
                TermsAndConditions(currentState.agreementText)
            }
        }

        ActionButtons(onEventSent)
    }

    // The dialog is composed after the column, so it draws on top. Dismissing it only sends
    // DismissedState, so it stays open until the caller clears showNewFundLineupDialog.
    if (currentState.showNewFundLineupDialog) NewLineupDialog(onEventSent)
}

/**
 * Renders the current and new available lineup options as clickable items.
 *
 * @param onEventSent Callback to trigger view state changes.
 */
@Composable
fun LineupOptions(
    onEventSent: (AgreementScreens.AgreementScreenStateBase) -> Unit,
) {
    // Tapping the new available lineup row sends SubmittingState. The row itself shows no pressed
    // or selected state beyond the event.
    ClickableLineupItem(
        text = stringResource(R.string.new_available_lineup),
        onClick = { onEventSent(AgreementScreens.AgreementScreenStateBase.SubmittingState) }
    )

    // Tapping the current lineup row sends ErrorState. Any visible change comes only from how the
    // receiver updates the state model.
    ClickableLineupItem(
        text = stringResource(R.string.current_lineup),
        onClick = { onEventSent(AgreementScreens.AgreementScreenStateBase.ErrorState) }
    )
}

/**
 * Shows an error banner plus standard spacing only when isServiceError is true. Otherwise it emits
 * nothing, so no blank gap appears above the trade info.
 */
@Composable
private fun ErrorMessage(
    state: AgreementScreens.AgreementViewStateModel
) {
    if (state.isServiceError) {
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.an_error_occurred_while_processing_your_request))
        )
        HeightSpacer(Dimens.standard)
    }
}

/**
 * The preview renders the screen with a fixed state that holds only sample HTML agreement text,
 * leaving every other model field at its default. The no-op callback means taps in the preview do
 * nothing.
 */
@Preview(showBackground = true)
@Composable
fun LineupPreview(){
    AppTheme.ThemedContent {
        FundLineupContent(
            onEventSent = {},
            state =
                remember {
                    // remember keeps the same MutableState across preview recompositions, so the
                    // sample model is not rebuilt each time.
                    mutableStateOf(
                        AgreementScreens.AgreementViewStateModel(
                            agreementText = "<p>\n" +
                                    "          <strong>Asset Allocation</strong>\n" +
                                    "        </p>\n" +
                                    "        <p>\n" +
                                    "          <img src=\"https://assets.example/resources/Asset-Allocation.png\" width=\"777\" height=\"424\" class=\"fr-fic fr-dib\">\n" +
                                    "        </p>"
                        )
                    )
                }
        )
    }
}

/**
 * Shows a heading above the agreement text in its own fixed-height scroll box, separate from the
 * outer scrolling body.
 */
@Composable
fun TermsAndConditions(text: String) {
    // screenHeightDp is the current configuration's height in dp, and half of it becomes the box
    // height. For example, an 800dp tall screen gives a 400dp terms box. Because this height is
    // fixed, the inner verticalScroll can live inside the outer scrolling column.
    val editorHeight = LocalConfiguration.current.screenHeightDp.dp
    Text(
        text = stringResource(R.string.investment_terms_and_conditions),
        color = colorScheme.onSurface,
        style = typography.titleMedium
    )
    HeightSpacer(Dimens.standard)
    Column(
        modifier = Modifier
            .height(editorHeight / 2) // dynamic portion of screen
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The HTML string is parsed into a Spanned with FROM_HTML_MODE_LEGACY, then turned into an
        // AnnotatedString by TextFormatter so Compose Text can show its styling. An empty string
        // yields an empty text.
        Text(
            text = TextFormatter.toAnnotatedString(
                HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            ),
            color = colorScheme.onSurface,
            style = typography.bodyMedium
        )
    }
}

/**
 * Renders a modal alert dialog prompting the user to choose between
 * the current or a newly available fund lineup.
 *
 * Provides confirm and cancel buttons with title and message.
 *
 * @param onEventSent Callback for state transitions.
 */
@Composable
fun NewLineupDialog(
    onEventSent: (AgreementScreens.AgreementScreenStateBase) -> Unit
) {
    // Each way out sends a different event: a tap outside or back sends DismissedState, confirm
    // sends SuccessState, and cancel sends CancelledState. This lets the receiver tell the three
    // apart.
    AlertDialog(
        onDismissRequest = { onEventSent(AgreementScreens.AgreementScreenStateBase.DismissedState) },
        confirmButton = {
            TextButton(onClick = { onEventSent(AgreementScreens.AgreementScreenStateBase.SuccessState) }) {
                Text(
                    text = stringResource(R.string.confirm_button_title),
                    style = typography.titleSmall,
                    color = colorScheme.primary
                )
            }
        },
        dismissButton = {
            TextButton(onClick = { onEventSent(AgreementScreens.AgreementScreenStateBase.CancelledState) }) {
                Text(
                    text = stringResource(R.string.cancel_button_title),
                    style = typography.titleSmall,
                    color = colorScheme.primary
                )
            }
        },
        title = {
            Text(
                text = stringResource(R.string.new_available_lineup),
                color = colorScheme.onSurface,
                style = typography.titleMedium
            )
        },
        text = {
            Text(
                text = stringResource(R.string.do_you_want_to_keep_your_current_lineup_or_switch_to_the_new_lineup),
                color = colorScheme.onSurface,
                style = typography.bodyMedium
            )
        },
        containerColor = colorScheme.surfaceVariant
    )
}

/**
 * Displays the accept/decline action buttons pinned to the bottom of the screen.
 *
 * @param onEventSent Callback emitting the appropriate [AgreementScreens.AgreementScreenStateBase].
 */
@Composable
fun ActionButtons(
    onEventSent: (AgreementScreens.AgreementScreenStateBase) -> Unit
) {
    // Thin shadowed strip separating the scrolling content from the buttons
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(3.dp)
            .padding(2.5.dp)
    )

    // Top padding is 0 because the HeightSpacer below supplies the gap under the shadow strip. The
    // side and bottom padding match the Dimens.large inset used by the screen content.
    Column(
        modifier = Modifier
            .background(colorScheme.surfaceVariant)
            .padding(start = Dimens.large, top = 0.dp, end = Dimens.large, bottom = Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeightSpacer(Dimens.standard)
        // Decline sends EmptyState and accept sends UnavailableState. Decline is placed above
        // accept, with a small spacer between them.
        IconOutlinedButton(
            text = stringResource(R.string.decline_and_keep_existing),
            onClick = { onEventSent(AgreementScreens.AgreementScreenStateBase.EmptyState) }
        )

        HeightSpacer(Dimens.small)

        LabeledButton(
            text = stringResource(R.string.accept_and_save_new),
            onClick = { onEventSent(AgreementScreens.AgreementScreenStateBase.UnavailableState) }
        )
    }
}
