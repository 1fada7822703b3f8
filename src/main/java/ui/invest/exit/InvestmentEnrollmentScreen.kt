/*
 * Shows an investment enrollment intro screen that reads a PanelState and reports every user
 * action as a PanelEvent through onEvent, never changing state itself. EnrollmentRoute handles the
 * back press and picks between a loading dialog and EnrollmentContent. EnrollmentContent stacks
 * the top bar and the intro above a bottom Continue card, and shows an exit dialog when
 * dialogVisible is set. Continue sends AccountsLoaded carrying hasMultipleAccounts, allowAdvisor
 * and isBrokerageEnabled. EnrollmentIntro works out one threshold flag and uses it to choose the
 * amount, the card label and colour, and both texts, and BalanceCard only displays what it is
 * given.
 */
package ui.invest.exit

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.example.app.ui.common.CurrencyFormatter
import app.ui.components.HeightSpacer
import app.ui.components.MessageCard
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.theme.AppTheme.ThemedContent
import app.ui.theme.Dimens
import enrollment.ui.dialogs.ExitEnrollmentDialog
import ixvora.n739h8.nZDmA2.R.color as ColorRes
import ixvora.n739h8.nZDmA2.R.string as StringRes
import runtime.strings.StringDecoder

/** Renders the scrollable enrollment intro with the title, the balance card and the threshold texts. */
@Composable
fun EnrollmentIntro(uiState: InvestFlowModels.PanelState) {
    // The threshold counts as met when it is equal to the balance as well. For example, a
    // threshold of 1000 with a balance of 1000 is met, while a balance of 999.99 is not.
    val isThresholdMet = uiState.investmentThreshold <= uiState.hsaAvailableBalance

    // When the threshold is met the card shows availableToInvest, and otherwise the whole
    // hsaAvailableBalance. BalanceCard uses the same flag to pick its label, so the amount and the
    // label always belong together.
    val availableAmount = if (isThresholdMet) {
        uiState.availableToInvest
    } else {
        uiState.hsaAvailableBalance
    }
    // The decoded prefix is joined in front of the formatted amount here. The threshold text below
    // builds its amount the same way, so both amounts look alike.
    val availableAmountFormatted = StringDecoder.decode("Y5Ew") + CurrencyFormatter.format(availableAmount)
    // The column scrolls because EnrollmentContent gives it only the height left above the bottom
    // card, and the texts can be longer than that.
    Column(modifier = Modifier
        .fillMaxWidth()
        .verticalScroll(rememberScrollState())) {
        HeightSpacer(Dimens.xLarge)
        // Title
        Text(
            text = stringResource(StringRes.investment_enrollment_intro_title, uiState.accountName),
            style = MaterialTheme.typography.headlineMedium,
            color = colorResource(ColorRes.enrollment_text_gray),
            fontWeight = FontWeight.Medium
        )
        HeightSpacer(Dimens.large)
        // Balance Card
        BalanceCard(availableAmountFormatted, isThresholdMet)

        HeightSpacer(Dimens.large)

        // Dynamic Content based on threshold
        if (isThresholdMet) {
            // Threshold is met - only show simple text
            Text(
                text = stringResource(StringRes.investment_enrollment_intro_threshold_met_first_text),
                color = colorResource(ColorRes.enrollment_text_gray),
                style = MaterialTheme.typography.titleLarge
            )
        } else {
            // Threshold is NOT met - show message with formatted amount
            val formattedThreshold = StringDecoder.decode("Y5Ew") + CurrencyFormatter.format(uiState.investmentThreshold)
            // The same formattedThreshold string is passed both as the first argument and into the
            // string resource. This keeps the value handed to the formatter identical to the text
            // in the sentence.
            val message = CurrencyFormatter.annotatedStringBoldUnderlined(
                formattedThreshold,
                stringResource(
                    StringRes.investment_enrollment_intro_threshold_not_met_first_text,
                    formattedThreshold
                ),
                false
            )
            Text(
                text = message,
                color = colorResource(ColorRes.enrollment_text_gray),
                style = MaterialTheme.typography.titleLarge
            )
        }

        HeightSpacer(Dimens.standard)

        // Simple explanatory text at the bottom
        val explanatoryText = if (isThresholdMet) {
            // The second paragraph is chosen by the same flag, so it always matches the first
            // paragraph and the card.
            stringResource(StringRes.investment_enrollment_intro_threshold_met_second_text)
        } else {
            stringResource(StringRes.investment_enrollment_intro_threshold_not_met_second_text)
        }
        Text(
            text = explanatoryText,
            color = colorResource(ColorRes.enrollment_text_gray),
            style = MaterialTheme.typography.titleLarge,
        )
    }
}

/** Renders the card that shows the currently available balance for enrollment. */
@Composable
fun BalanceCard(formattedBalance: String,isThresholdMet: Boolean) {
    // The balance arrives already formatted, so no number formatting or threshold comparison
    // happens in the card.
    Card(
        elevation = CardDefaults.elevatedCardElevation(),
        border = BorderStroke(Dimens.line, colorResource(id = ColorRes.investment_enrollment_card_border)),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(id = ColorRes.darker_card_background),
        ),
    ) {
        val label = if (isThresholdMet) {
            stringResource(StringRes.available_to_invest)
        } else {
            stringResource(StringRes.available_hsa_balance)
        }
        Column(
            modifier = Modifier
                .padding(Dimens.standard)
                .fillMaxWidth()
        ) {
            Text(
                text = label,
                style = MaterialTheme.typography.titleMedium,
                color = colorResource(id = ColorRes.enrollment_text_gray)
            )
            HeightSpacer(height = Dimens.xxSmall)
            // The amount uses the theme's secondaryContainer colour only when the threshold is
            // met, and the same gray as the label otherwise.
            Text(
                text = formattedBalance,
                style = MaterialTheme.typography.displaySmall,
                color = if (isThresholdMet) {
                    MaterialTheme.colorScheme.secondaryContainer
                } else {
                    colorResource(id = ColorRes.enrollment_text_gray)
                },
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/** Renders the intro screen content after data is ready. */
@Composable
fun EnrollmentContent(
    uiState: InvestFlowModels.PanelState,
    onEvent: (InvestFlowModels.PanelEvent) -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) lets this column fill the height that the MessageCard below does not need.
        // This keeps the Continue card pinned to the bottom of the screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Dimens.standard)
        ) {
            // Top Bar
            TopBar(
                modifier = Modifier.padding(vertical = Dimens.standard),
                title = stringResource(StringRes.investment_enrollment_title),
                onBackClick = { onEvent(InvestFlowModels.PanelEvent.Finish) },
                onExitClick = { onEvent(InvestFlowModels.PanelEvent.Dismiss) })
            // Intro
            EnrollmentIntro(uiState)
        }
        // Bottom Button
        MessageCard(
            label = stringResource(StringRes.continue_),
            enabled = true,
            onClick = {
                onEvent(
                    InvestFlowModels.PanelEvent.AccountsLoaded(
                        uiState.hasMultipleAccounts,
                        uiState.allowAdvisor,
                        uiState.isBrokerageEnabled
                    )
                )
            }
        )
        // Exit Dialog
        if (uiState.dialogVisible) {
            // Only uiState.dialogVisible decides whether the dialog appears, so it stays open
            // until the handler for Retry or Reset changes that flag. Dismissing sends Retry and
            // confirming sends Reset.
            ExitEnrollmentDialog(
                onDismiss = { onEvent(InvestFlowModels.PanelEvent.Retry) },
                onConfirm = { onEvent(InvestFlowModels.PanelEvent.Reset) }
            )
        }
    }
}

/** Shows enrollment intro UI and wires back and actions. */
@Composable
fun EnrollmentRoute(
    state: State<InvestFlowModels.PanelState>,
    onEvent: (InvestFlowModels.PanelEvent) -> Unit
) {
    // Does not delegate to parent
    BackHandler {
        // A system back press sends Finish, the same event as the top bar's back click, so both
        // ways of going back behave alike.
        onEvent(InvestFlowModels.PanelEvent.Finish)
    }
    // Reading state.value here makes this composable recompose whenever the state changes, which
    // swaps between the loading dialog and the content.
    if (state.value.isLoading) {
        // Has initial loading spinner
        NavDialog()
    }
    else {
        // The current state value is passed down, so the child composables get a plain PanelState
        // and not the State holder.
        EnrollmentContent(state.value, onEvent)
    }
}
/** Renders a preview of the enrollment intro screen. */
@Preview("Enrollment")
@Composable
fun EnrollmentPreview() { ThemedContent { } }
