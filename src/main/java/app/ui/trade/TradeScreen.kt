/*
 * Renders the buy/sell trade screen from one TradeViewState snapshot and sends each user
 * interaction back as a TradeEvent through a single onAction callback. TradeContent reads the
 * state, shows the loading dialog and top bar, then hands off to TradeForm. TradeForm shows either
 * a service-unavailable screen or the title, balance, amount input, disclaimer, action button and
 * confirmation dialog. The composables keep no trade data of their own: amounts, error flags and
 * dialog visibility all come from the state, so a change appears only after the event handler
 * supplies a new state. isBuy switches nearly every label between buy and sell wording.
 */
package app.ui.trade

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import runtime.strings.StringDecoder
import ixvora.n739h8.nZDmA2.R.string as StringRes
import app.ui.common.TextFormatter
import app.ui.components.AlertDialogHost
import app.ui.components.AmountField
import app.ui.components.ConfirmDialogData
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import app.ui.trade.TradeContract.TradeEvent as TransactionAction
import app.ui.trade.TradeContract.TradeViewState as TransactionState
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

/**
 * Reads state.value once so the whole tree recomposes when the state changes. NavDialog is drawn
 * in addition to the column, not in place of it, so the screen stays composed under the loading
 * dialog.
 */
@Composable
fun TradeContent(state: State<TransactionState>, onAction: (TransactionAction) -> Unit) {
    val screenState = state.value
    if (screenState.isLoading) NavDialog()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large)) {
        TopBar(title = stringResource(StringRes.trade_funds),
            onBackClick = { onAction(TransactionAction.BackClicked) })
        HeightSpacer(Dimens.mediumSmall)
        TradeForm(screenState, onAction)
    }
}

/**
 * When isError is set, ServiceUnavailableScreen replaces the whole form, while the top bar from
 * TradeContent stays, so the back arrow is still reachable.
 */
@Composable
fun TradeForm(screenState: TransactionState, onAction: (TransactionAction) -> Unit) {
    if (screenState.isError) {
        ServiceUnavailableScreen()
    } else {
        // The title sits outside the scrolling column, so it stays fixed while the balance, input
        // and disclaimer scroll beneath it.
        TradeTitle(screenState)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            BalanceSummary(screenState)
            // The error text is picked in priority order: showMaxError beats showEmptyAmountError,
            // and with neither flag set the decoded default string is passed on. For example, with
            // both flags true the field shows the less-than-available message.
            val defaultError = StringDecoder.decode("Y5l4")
            val errorText = if (screenState.showEmptyAmountError)
                stringResource(StringRes.enter_an_amount) else defaultError
            val lessThanAvailableErrorText = if (screenState.showMaxError)
                stringResource(StringRes.enter_an_amount_less_than_available) else errorText

            AmountInputSection(screenState.isBuy, screenState.currentAmount,
                lessThanAvailableErrorText,
                onAmountChange = { newValue -> onAction(TransactionAction.AmountChanged(newValue)) },
                onMaxClick = { onAction(TransactionAction.MaxAmountClicked) },
                onClearClick = { onAction(TransactionAction.ClearAmountClicked) }
            )
            HeightSpacer(Dimens.standard)
            TradeDisclaimer(screenState)
            Spacer(modifier = Modifier.weight(1f))
            // Dispatches ContinueClicked whatever the current amount or error flags are. Only the
            // label changes with isBuy.
            LabeledButton(
                text = stringResource(if (screenState.isBuy) StringRes.buy else StringRes.sell),
                onClick = { onAction(TransactionAction.ContinueClicked) },
                modifier = Modifier.padding(top = Dimens.mediumSmall)
            )
            // Composes nothing unless showConfirmation is set, so it can stay unconditionally at
            // the end of the column.
            ConfirmationDialog(screenState, onAction)
        }
    }
}

@Composable
private fun TradeTitle(screenState: TransactionState) {
    val title = stringResource(if (screenState.isBuy) StringRes.buy else StringRes.sell)
    Text(
        text = title,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.headlineMedium,
        fontWeight = FontWeight.Bold,
    )
    HeightSpacer(Dimens.mediumSmall)
}

/**
 * The field is stateless: the amount and error come in as arguments and edits go out through
 * onAmountChange, so the text shown is always whatever the caller's state holds.
 */
@Composable
fun AmountInputSection(
    isBuy: Boolean, amount: String, error: String, onAmountChange: (String) -> Unit,
    onMaxClick: () -> Unit, onClearClick: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    // Focus the amount field once when the section first appears
    LaunchedEffect(StringDecoder.decode("Y5l3")) { focusRequester.requestFocus() }

    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        AmountField(
            Modifier
                .weight(1f)
                .focusRequester(focusRequester),
            stringResource(if (isBuy) StringRes.invest_the_following_amount else StringRes.sell_the_following_amount),
            amount = amount,
            errorMessage = error,
            onValueChange = onAmountChange
        )
        WidthSpacer(Dimens.small)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HeightSpacer(Dimens.xxSmall)
            // The whole row is clickable, so tapping either the symbol or the label triggers
            // onMaxClick.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .clickable { onMaxClick() }
            ) {
                Text(
                    text = if (isBuy) StringDecoder.decode("Y5lc") else StringDecoder.decode("Y5lT"),
                    color = MaterialTheme.colorScheme.tertiary,
                    fontSize = Dimens.symbolTextSize,
                    fontFamily = AppTypography.tyrianFontFamily
                )
                WidthSpacer(Dimens.xxSmall)
                Text(
                    text = stringResource(if (isBuy) StringRes.invest_all else StringRes.sell_all),
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            HeightSpacer(Dimens.mediumSmall)
            // Like the row above, the symbol and the reset label form one tap target that calls
            // onClearClick.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .clickable { onClearClick() })
            {
                Text(
                    text = StringDecoder.decode("Y5lG"),
                    color = MaterialTheme.colorScheme.tertiary,
                    fontSize = Dimens.symbolTextSize,
                    fontFamily = AppTypography.tyrianFontFamily
                )
                WidthSpacer(Dimens.xxSmall)
                Text(
                    text = stringResource(StringRes.reset),
                    color = MaterialTheme.colorScheme.tertiary
                , style = MaterialTheme.typography.titleMedium)
            }
        }
    }
}

/**
 * Builds two disclaimer paragraphs, each starting with the decoded prefix and two tabs. The
 * restLine indent applies to the wrapped lines after the first, giving each paragraph a hanging
 * indent.
 */
@Composable
fun TradeDisclaimer(screenState: TransactionState) {
    val tradeDisclaimerSub = StringDecoder.decode("Y5lr")
    // Only the first paragraph is formatted, with accountType as its single argument. The
    // resource's format specifiers must be satisfiable by that one argument, or String.format
    // throws.
    val shadowText = String.format(
        stringResource(if (screenState.isBuy) StringRes.your_available_cash_is_used_paragraph1 else
            StringRes.sold_funds_will_be_added_paragraph1),
        screenState.accountType)
    val paragraph1 = shadowText
    val paragraph2 = stringResource(if (screenState.isBuy) StringRes.your_available_cash_is_used_paragraph2 else
        StringRes.sold_funds_will_be_added_paragraph2)
    Text(
        text = buildAnnotatedString {
            val androidParagraphStyle = androidx.compose.ui.text.ParagraphStyle(
                textIndent = TextIndent(
                    restLine = Dimens.restLine
                )
            )
            for (paragraph in listOf(paragraph1, paragraph2)) {
                // A ParagraphStyle inside withStyle makes each loop pass its own paragraph, so the
                // indent applies separately to each and a line break separates them.
                withStyle(style = androidParagraphStyle) {
                    append(tradeDisclaimerSub)
                    append("\t\t")
                    append(paragraph)
                }
            }
        },
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge)
}

/**
 * Shows maxAmount, converted to Double for TextFormatter, as the headline figure. The label
 * underneath says whether that figure is cash available to invest (buy) or the current investment
 * balance (sell).
 */
@Composable
private fun BalanceSummary(screenState: TransactionState) {
    val displayBalance = TextFormatter.format(screenState.maxAmount.toDouble())
    Text(
        text = displayBalance,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.headlineMedium
    )
    Text(
        text = stringResource(
            if (screenState.isBuy) StringRes.available_to_invest else StringRes.current_investment_balance
        ),
        color = MaterialTheme.colorScheme.outline,
        style = MaterialTheme.typography.labelLarge
    )
    HeightSpacer(Dimens.standard)
}

@Composable
private fun ConfirmationDialog(screenState: TransactionState, onAction: (TransactionAction) -> Unit) {
    if (screenState.showConfirmation) {
        val title = stringResource(if (screenState.isBuy)
            StringRes.confirm_buy else StringRes.confirm_sell)
        val message = if (screenState.isBuy) {
            String.format(stringResource(StringRes.amount_will_be_invested),
                TextFormatter.format(screenState.currentAmount.toDouble())
            )
        } else {
            String.format(
                stringResource(StringRes.amount_of_your_portfolio),
                TextFormatter.format(screenState.currentAmount.toDouble())
            )
        }
        val confirmText = stringResource(StringRes.review_trade_s_)
        val dismissText = stringResource(StringRes.cancel)
        AlertDialogHost.ConfirmAlertDialog(
            data = ConfirmDialogData(
                title, message, confirmText, dismissText,
                onConfirm = { onAction(TransactionAction.ConfirmClicked) },
                onDismiss = { onAction(TransactionAction.DismissDialog) }
            ),
        )
    }
}

/**
 * Renders the screen content held in TradeScreenLambdas.lambda_2 inside AppTheme.ThemedContent for
 * the IDE preview.
 */
@Preview
@Composable
fun TradePreview() {
    AppTheme.ThemedContent(content =
    TradeScreenLambdas.lambda_2
    )
}
