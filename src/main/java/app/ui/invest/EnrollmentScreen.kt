/*
 * Draws the investment enrollment screen from a single InvestUiState and sends every user action
 * back as an InvestAction through the onEvent callback. The only state kept locally is the scroll
 * position. EnrollmentScreen chooses between a loading dialog and the body, then layers on any
 * sheets or the exit dialog whose flags are set. EnrollmentBody places a top bar above
 * OptionsSection, which stacks an optional guided InvestmentCard above a self-directed card that
 * is always present. Each card is built from GuidanceRow, a maintenance badge,
 * EnrollmentDescription and Button, and the last two repeat the same flag test, so they must be
 * changed together.
 */
package app.ui.invest

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.common.TextFormatter
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.TopBar
import enrollment.ui.dialogs.ExitEnrollmentDialog
import ixvora.n739h8.nZDmA2.ui.invest.guidance.FeeSheet
import ixvora.n739h8.nZDmA2.ui.invest.guidance.InvestOnYourOwnSheet
import ixvora.n739h8.nZDmA2.ui.invest.guidance.InvestSheet
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import runtime.strings.StringDecoder

/**
 * Reads state.value once, here, so any change to the State recomposes the whole screen. Each
 * overlay flag is checked on its own, so several sheets and the exit dialog can be drawn at the
 * same time if their flags are all true.
 */
@Composable
fun EnrollmentScreen(
    state: State<InvestScreenStates.InvestUiState>,
    onEvent: (InvestScreenStates.InvestAction) -> Unit,
) {
    // Intercepts the system back gesture while this screen is composed, sending the same
    // BackClicked action as the top bar's back arrow instead of leaving the screen directly.
    BackHandler {
        onEvent(InvestScreenStates.InvestAction.BackClicked)
    }

    val uiState = state.value

    // While loading, the body is not composed at all, so the scroll state remembered inside
    // OptionsSection is dropped and restarts at the top when loading ends.
    if (uiState.isLoading) {
        NavDialog()
    } else {
        EnrollmentBody(uiState, onEvent)
    }

    // These checks sit outside the loading branch, so a sheet whose flag is set still shows on top
    // of the loading dialog.
    if (uiState.showInvestWithGuidanceSheet) {
        FeeSheet(uiState.advisorFeeText, onEvent)
    }

    if (uiState.showSchwabInvestOnYourOwnSheet) {
        InvestSheet(onEvent)
    }
    // Dismissing this sheet sends ProductSelected with both flags false. GuidanceRow's info icon
    // sends this same action for the non-guided card when its second flag is false.
    if (uiState.showInvestOnYourOwnSheet) {
        InvestOnYourOwnSheet(
            titleText = stringResource(R.string.invest_on_your_own),
            onDismiss = {
                onEvent(InvestScreenStates.InvestAction.ProductSelected(isGuided = false, isSchwab = false))
            }
        )
    }
    if (uiState.isExitDialogShown) {
        ExitEnrollmentDialog(
            onDismiss = { onEvent(InvestScreenStates.InvestAction.CloseClicked) },
            onConfirm = { onEvent(InvestScreenStates.InvestAction.InvestClicked) }
        )
    }
}

/**
 * The outer column fills the screen, and the inner column takes weight 1f so it claims all
 * remaining height. That gives the scrolling column in OptionsSection a bounded height to scroll
 * within.
 */
@Composable
fun EnrollmentBody(
    uiState: InvestScreenStates.InvestUiState,
    onEvent: (InvestScreenStates.InvestAction) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Dimens.standard),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBar(
                title = stringResource(R.string.investment_enrollment_title),
                onBackClick = { onEvent(InvestScreenStates.InvestAction.BackClicked) },
                onExitClick = {
                    onEvent(InvestScreenStates.InvestAction.ContinueClicked)
                },
                modifier = Modifier.padding(vertical = Dimens.standard)
            )
            OptionsSection(uiState = uiState, onEvent = onEvent)
        }
    }
}

/**
 * Uses a default InvestUiState and an event handler that does nothing, so what the preview shows
 * depends entirely on the data class defaults.
 */
@Preview
@Composable
fun EnrollmentPreview() {
    ThemedContent {
        EnrollmentScreen(
            state = remember { mutableStateOf(InvestScreenStates.InvestUiState()) },
            onEvent = {}
        )
    }
}

/**
 * Sections appear in a fixed order: title, the guided card only when isAdvisorEnabled, the
 * self-directed card always, optional fee text, then help text and a clickable help link. Each
 * optional block emits its own leading spacer, so no extra gap remains when the block is skipped.
 */
@Composable
fun OptionsSection(
    uiState: InvestScreenStates.InvestUiState,
    onEvent: (InvestScreenStates.InvestAction) -> Unit
) {
    // The scroll position is remembered only while this column stays in composition.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        HeightSpacer(Dimens.xLarge)
        Text(
            stringResource(R.string.investment_options_title),
            style = MaterialTheme.typography.titleLarge,
            color = colorResource(id = R.color.enrollment_text_gray),
            fontWeight = FontWeight.SemiBold
        )
        if (uiState.isAdvisorEnabled) {
            HeightSpacer(Dimens.large)
            InvestmentCard(isGuided = true, isSchwab = uiState.isSchwab, selfBrokerageEnabled = uiState.isBrokerageEnabled, hsbaEnrolled = uiState.hsbaEnrolled, archerEnrolled = uiState.archerEnrolled, onEventSent = onEvent)
        }
        HeightSpacer(Dimens.large)
        InvestmentCard(isGuided = false, isSchwab = uiState.isSchwab, selfBrokerageEnabled = uiState.isBrokerageEnabled, hsbaEnrolled = uiState.hsbaEnrolled, archerEnrolled = uiState.archerEnrolled, onEventSent = onEvent)
        // An empty feeText hides both the text and the spacer above it.
        if (uiState.feeText.isNotEmpty()) {
            HeightSpacer(Dimens.large)
            Text(
                text = uiState.feeText,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        HeightSpacer(Dimens.large)
        Text(
            stringResource(R.string.investment_options_help_text),
            style = MaterialTheme.typography.bodyLarge,
            color = colorResource(id = R.color.enrollment_text_gray)
        )
        HeightSpacer(Dimens.small)
        Text(
            stringResource(R.string.investment_options_help_link),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.tertiary,
            modifier = Modifier.clickable { onEvent(InvestScreenStates.InvestAction.ExitCancelled) }
        )
        HeightSpacer(Dimens.xxLarge)
    }
}

/**
 * Both cards share this layout and differ through isGuided. hsbaEnrolled and archerEnrolled
 * default to false, which makes the description condition reduce to the second flag alone: if it
 * is true, the specific copy and action are chosen.
 */
@Composable
fun InvestmentCard(
    isGuided: Boolean,
    isSchwab: Boolean,
    selfBrokerageEnabled: Boolean,
    hsbaEnrolled: Boolean = false,
    archerEnrolled: Boolean = false,
    onEventSent: (InvestScreenStates.InvestAction) -> Unit
) {
    Card(
        colors = CardDefaults.cardColors(containerColor = colorResource(id = R.color.darker_card_background)),
        elevation = CardDefaults.elevatedCardElevation(),
        border = BorderStroke(Dimens.line, colorResource(id = R.color.investment_enrollment_card_border))
    ) {
        Column(
            modifier = Modifier
                .padding(Dimens.standard)
                .fillMaxWidth()
        ) {
            GuidanceRow(isGuided, isSchwab, onEventSent)
            HeightSpacer(Dimens.small)
            // Maintenance level badge
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(Dimens.xxSmall))
                    .background(color = colorResource(id = R.color.investments_empty_asset_color))
                    .padding(horizontal = Dimens.xSmall),
                contentAlignment = Alignment.TopStart
            ) {
                // Guided cards get the minimal-maintenance label and self-directed cards get the
                // active-maintenance label; no other input feeds this badge.
                Text(
                    text = if (isGuided) stringResource(R.string.minimal_maintenance)
                    else stringResource(R.string.active_maintenance),
                    color = colorResource(id = R.color.card_history_status_text_color),
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.labelLarge
                )
            }
            HeightSpacer(Dimens.standard)
            EnrollmentDescription(isGuided, isSchwab, selfBrokerageEnabled, hsbaEnrolled, archerEnrolled)
            HeightSpacer(Dimens.standard)
            Button(isGuided, isSchwab, selfBrokerageEnabled, hsbaEnrolled, archerEnrolled, onEventSent)
        }
    }
}

/**
 * Guided cards show the advisor logo and a formatted description with underlining turned off.
 * Other cards pick one of two plain description strings.
 */
@Composable
private fun EnrollmentDescription(isGuided: Boolean, isSchwab: Boolean, isBrokerageEnabled: Boolean, hsbaEnrolled: Boolean, archerEnrolled: Boolean) {
    if (isGuided) {
        HeightSpacer(Dimens.xxxSmall)
        Image(
            painter = painterResource(id = R.drawable.advisor_logo),
            contentDescription = stringResource(R.string.advisor),
            contentScale = ContentScale.Inside,
        )
        HeightSpacer(Dimens.small)
        Text(
            text = TextFormatter.annotatedStringBoldUnderlined(
                text = StringDecoder.decode("Y5qw"),
                annotatedText = stringResource(R.string.invest_with_guidance_description),
                underlined = false
            ),
            style = MaterialTheme.typography.bodyLarge,
            color = colorResource(id = R.color.enrollment_text_gray)
        )
    } else {
        // Example with the second flag true, brokerage off, archer enrolled and hsba not enrolled:
        // (false || true is not reached, since !archerEnrolled is false) gives (false || false) &&
        // true = false, so the generic text shows. With archer not enrolled it becomes (false ||
        // true) && true = true. hsbaEnrolled true always selects the generic text. Button repeats
        // this exact test to pick its action.
        val description = if (isSchwab && (isBrokerageEnabled || !archerEnrolled) && !hsbaEnrolled) {
            stringResource(R.string.schwab_invest_on_your_own_description)
        } else {
            stringResource(R.string.invest_on_your_own_description)
        }
        Text(
            text = description,
            style = MaterialTheme.typography.bodyLarge,
            color = colorResource(id = R.color.enrollment_text_gray)
        )
    }
}

/**
 * Guided cards show a filled LabeledButton that sends FeeInfoClicked. Other cards show an outlined
 * button whose click lambda captures the flags from the latest composition and tests them when
 * tapped.
 */
@Composable
private fun Button(isGuided: Boolean, isSchwab: Boolean, isBrokerageEnabled: Boolean, hsbaEnrolled: Boolean, archerEnrolled: Boolean, onEventSent: (InvestScreenStates.InvestAction) -> Unit) {
    if (isGuided) {
        LabeledButton(
            text = stringResource(R.string.invest_with_guidance),
            onClick = { onEventSent(InvestScreenStates.InvestAction.FeeInfoClicked) }
        )
    } else {
        IconOutlinedButton(
            text = stringResource(R.string.invest_on_my_own),
            onClick = {
                if (isSchwab && (isBrokerageEnabled || !archerEnrolled) && !hsbaEnrolled) {
                    onEventSent(InvestScreenStates.InvestAction.ExitConfirmed)
                } else {
                    onEventSent(InvestScreenStates.InvestAction.HelpClicked)
                }
            }
        )
    }
}

/**
 * Title and info icon share one row; the title's weight 1f pushes the icon to the trailing edge.
 * Tapping the icon sends ProductSelected carrying this card's isGuided and second flag.
 */
@Composable
private fun GuidanceRow(isGuided: Boolean, isSchwab: Boolean, onEventSent: (InvestScreenStates.InvestAction) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = if (isGuided) stringResource(R.string.invest_with_guidance) else stringResource(R.string.invest_on_your_own),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.weight(1f),
            color = colorResource(id = R.color.enrollment_text_gray),
            fontWeight = FontWeight.SemiBold
        )
        // The content description reuses the title string, so accessibility services announce the
        // same name as the row title. The icon is fixed to a Dimens.large square, and
        // ContentScale.Inside only shrinks the drawable to fit, never enlarges it.
        Image(
            painter = painterResource(id = R.drawable.enrollment_info_icon),
            contentDescription = if (isGuided) stringResource(R.string.invest_with_guidance) else stringResource(R.string.invest_on_your_own),
            modifier = Modifier
                .clickable { onEventSent(InvestScreenStates.InvestAction.ProductSelected(isGuided, isSchwab)) }
                .width(Dimens.large)
                .height(Dimens.large),
            contentScale = ContentScale.Inside
        )
    }
}
