/*
 * Renders one fund's trade card: a toggle that opens a detail panel, a header with symbol, badge,
 * account name, holding and reset link, the optional detail figures, a row of buy, sell and
 * sell-all controls next to an amount field, and an error line. Every value shown is read from the
 * FundItem, and every tap or edit is passed out through TradeCallbacks or plain lambdas. Nothing
 * here changes the item, so the caller must supply an updated item for the expanded flag, trade
 * type, amount or error to change on screen. The only local state is the amount field's focus
 * flag.
 */
package app.ui.surface2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.components.AmountField
import app.ui.components.AmountTextView
import app.ui.components.AutoSizeTextStyle
import app.ui.components.HeightSpacer
import app.ui.components.LabeledRow
import app.ui.components.TextFieldConfig
import app.ui.components.WidthSpacer
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import app.ui.common.TextFormatter
import ui.trades.TradeMapper
import runtime.strings.StringDecoder

@Composable
fun TradeCard(
    fundInfoItem: BottomNavContract.FundItem,
    callbacks: TradeCallbacks,
) {
    // Read once per composition and used as the toggle's accessibility label whether the panel is
    // open or closed.
    val buttonName = stringResource(R.string.expand)
    Column {
        Row(modifier = Modifier.padding(top = Dimens.medium)) {
            // Despite its name this holds text, not a Boolean: one of two decoded labels, picked
            // by the item's expanded flag.
            val isDetailSectionExpanded = if (!fundInfoItem.isDetailSectionExpanded) StringDecoder.decode("Y5vYs") else StringDecoder.decode("Y5vYt")

            // The tap only reports through onExpandDetailsSection; the label and panel change only
            // after the caller supplies an item with the flag flipped.
            Text(
                text = isDetailSectionExpanded,
                modifier = Modifier
                    .align(Alignment.Top)
                    .clickable { callbacks.onExpandDetailsSection() }
                    .semantics {
                        contentDescription = buttonName
                    },
                color = MaterialTheme.colorScheme.tertiary,
                fontSize = Dimens.valueFontSize,
                fontFamily = AppTypography.tyrianFontFamily,
            )
            // Takes the width left after the toggle label and stacks header, optional details,
            // trade controls and error line.
            Column(modifier = Modifier.fillMaxWidth().padding(top = Dimens.xxSmall)) {
                FundHeader(fundInfoItem, onReset = callbacks.onReset)
                HeightSpacer(Dimens.medium)
                // The details are composed only while expanded, with an extra xxSmall gap above
                // them. When collapsed, the trade row sits a medium gap below the header.
                if (fundInfoItem.isDetailSectionExpanded) {
                    HeightSpacer(Dimens.xxSmall)
                    FundDetailsSection(fundInfoItem, callbacks.onFundDetails)
                }
                TradeButtonRow(
                    fundInfoItem = fundInfoItem,
                    onBuy = callbacks.onBuy,
                    onSell = callbacks.onSell,
                    onSellAll = callbacks.onSellAll,
                    onAmountEntered = callbacks.onAmountEntered,
                    onSelectBuySellError = callbacks.onSelectBuySellError,
                    onReset = callbacks.onReset
                )
                // Composes nothing unless the item carries an error that this card shows as text.
                TradeErrorMessage(fundInfoItem)
            }
        }
        // The divider sits below the whole row, so it separates consecutive cards in a list.
        HorizontalDivider(
            modifier = Modifier.padding(top = Dimens.xxSmall),
            thickness = Dimens.line,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
private fun FundHeader(
    fundInfoItem: BottomNavContract.FundItem,
    onReset: () -> Unit
) {
    // CompositionLocal values can only be read during composition, so the manager is captured here
    // for use inside the reset click lambda.
    val focusManager = LocalFocusManager.current

    // Both columns use weight(1f), so the name side and the amount side each get half the header
    // width.
    Row(horizontalArrangement = Arrangement.SpaceBetween) {
        Column(modifier = Modifier.weight(1f)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = fundInfoItem.nasdaqSymbol,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                WidthSpacer(Dimens.small)

                // A closed account shows a "closed" badge in place of the asset-class badge; the
                // two badges differ only in text and background colour.
                if (fundInfoItem.isAccountClosed) {
                    val closed = stringResource(R.string.closed)
                    Text(
                        text = closed,
                        modifier = Modifier
                            .semantics {
                                contentDescription = closed
                            }
                            .background(
                                MaterialTheme.colorScheme.outline,
                                shape = RoundedCornerShape(Dimens.medium),
                            )
                            .padding(
                                start = Dimens.xSmall,
                                top = Dimens.xxxSmall,
                                end = Dimens.xSmall,
                                bottom = Dimens.xxxSmall,
                            ),
                        color = MaterialTheme.colorScheme.onSecondary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                } else {
                    // Display text for the badge comes from TradeMapper and also serves as its
                    // accessibility label.
                    val assetClass = TradeMapper.getTradesAssetClass(fundInfoItem.assetClass)
                    Text(
                        text = assetClass,
                        modifier = Modifier
                            .semantics {
                                contentDescription = assetClass
                            }
                            .background(
                                MaterialTheme.colorScheme.outlineVariant,
                                shape = RoundedCornerShape(Dimens.medium),
                            )
                            .padding(
                                start = Dimens.xSmall,
                                top = Dimens.xxxSmall,
                                end = Dimens.xSmall,
                                bottom = Dimens.xxxSmall,
                            ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            HeightSpacer(Dimens.small)

            // Long account names are cut to two lines with an ellipsis so the header height stays
            // bounded.
            Text(
                text = fundInfoItem.accountName,
                color = MaterialTheme.colorScheme.outline,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.End) {
            // The holding is formatted as currency, and the text style caps it at titleLarge size.
            AmountTextView(
                text = TextFormatter.formatCurrency(fundInfoItem.currentHoldingAmount),
                textStyle = AutoSizeTextStyle(
                    maxTextSize = MaterialTheme.typography.titleLarge.fontSize,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                ),
            )
            HeightSpacer(Dimens.small)
            // The reset link sits under the holding amount, aligned to the end of the right
            // column.
            val reset = stringResource(R.string.reset)
            Text(
                text = reset,
                modifier = Modifier.clickable {
                    // Focus is cleared before the reset callback so the amount field stops editing
                    // before the item's values are reset.
                    focusManager.clearFocus()
                    onReset()
                },
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

@Composable
fun FundDetailsSection(
    fundInfoItem: BottomNavContract.FundItem,
    onFundDetails: (BottomNavContract.FundDetails) -> Unit
) {
    Column {
        Row {
            // The left column takes 45% of the row; the right column's fillMaxWidth then takes
            // what remains after the spacer.
            Column(modifier = Modifier.fillMaxWidth(0.45f)) {
                LabeledRow(
                    label = stringResource(R.string.closing_price),
                    value = TextFormatter.formatCurrency(fundInfoItem.closingPrice)
                )
                // Labelled as closing value but shows currentHoldingAmount, the same figure as the
                // header amount.
                LabeledRow(
                    label = stringResource(R.string.closing_value),
                    value = TextFormatter.formatCurrency(fundInfoItem.currentHoldingAmount),
                )
                // Two-step formatting: the number is first formatted with a decoded pattern, and
                // that string is then placed into the value_percent resource template.
                LabeledRow(
                    label = stringResource(R.string.est_holding),
                    value = String.format(
                        stringResource(R.string.value_percent),
                        String.format(StringDecoder.decode("Y5vYD"), fundInfoItem.estimatedHolding),
                    ),
                )
            }
            WidthSpacer(Dimens.mediumLarge)
            Column(modifier = Modifier.fillMaxWidth()) {
                // Target allocation uses the same two-step percent formatting as the estimated
                // holding.
                LabeledRow(
                    label = stringResource(R.string.target_allocation),
                    value = String.format(
                        stringResource(R.string.value_percent),
                        String.format(
                            StringDecoder.decode("Y5vYD"), fundInfoItem.desiredHoldingPercent
                        )
                    ),
                )
                LabeledRow(
                    label = stringResource(R.string.est_value),
                    value = TextFormatter.formatCurrency(fundInfoItem.estimatedValue),
                )
                LabeledRow(
                    label = stringResource(R.string.pending_trades),
                    value = TextFormatter.formatCurrency(fundInfoItem.pendingTradeAmount),
                )
            }
        }
        HeightSpacer(Dimens.mediumSmall)
        val view = stringResource(R.string.fund_details)
        Text(
            text = view,
            modifier = Modifier.clickable {
                // Sends a selection event that carries only the item's id.
                onFundDetails(
                    BottomNavContract.FundDetails.ItemSelectedEvent(
                        tradeItemId = fundInfoItem.id
                    )
                )
            },
            color = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.labelLarge,
        )
        HeightSpacer(Dimens.small)
    }
}

@Composable
private fun TradeButtonRow(
    fundInfoItem: BottomNavContract.FundItem,
    onBuy: () -> Unit,
    onSell: () -> Unit,
    onSellAll: () -> Unit,
    onAmountEntered: (String) -> Unit,
    onSelectBuySellError: () -> Unit,
    onReset: () -> Unit,
) {
    // One focus manager is shared by all three trade controls so each can end editing of the
    // amount field before acting.
    val focusManager = LocalFocusManager.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Order is buy, sell, sell all, amount field, spread edge to edge by SpaceBetween and
        // centred vertically.
        BuyButton(fundInfoItem, focusManager, onBuy, onReset)
        SellButton(fundInfoItem, focusManager, onSell, onReset)
        SellAllButton(fundInfoItem, focusManager, onSellAll)
        TradeAmountField(fundInfoItem, onSelectBuySellError, onAmountEntered)
    }
}

@Composable
private fun BuyButton(
    fundInfoItem: BottomNavContract.FundItem,
    focusManager: FocusManager,
    onBuy: () -> Unit,
    onReset: () -> Unit
) {
    val buy = stringResource(R.string.buy)
    // True only when this item's current trade type is BUY. It drives both the filled look and the
    // reset-on-second-tap behaviour.
    val isTradeTypeBuy = fundInfoItem.tradeType == BottomNavContract.TradesTypeMode.BUY

    // The button is made invisible with alpha 0 rather than removed, so it keeps its size in the
    // row and can still receive taps. The click therefore checks isBuyVisible before calling
    // onBuy.
    OutlinedButton(
        onClick = {
            focusManager.clearFocus()
            if (fundInfoItem.isBuyVisible) {
                onBuy()
            }
            if (isTradeTypeBuy) {
                // If buy is already the selected type, the tap also calls onReset after onBuy.
                // Example: a tap when tradeType is SELL only calls onBuy; a tap when tradeType is
                // BUY calls onBuy and then onReset.
                onReset()
            }
        },
        modifier = Modifier
            .semantics {
                contentDescription = buy
            }
            .size(Dimens.xxLarge, Dimens.large)
            .alpha(if (fundInfoItem.isBuyVisible) 1f else 0f),
        colors = if (isTradeTypeBuy) {
            ButtonDefaults.filledTonalButtonColors(
                containerColor = MaterialTheme.colorScheme.tertiary,
                contentColor = MaterialTheme.colorScheme.background,
            )
        } else {
            ButtonDefaults.outlinedButtonColors()
        },
        border = BorderStroke(
            Dimens.line,
            if (isTradeTypeBuy) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.primary
        ),
        contentPadding = PaddingValues(
            top = Dimens.xxxSmall,
            bottom = Dimens.xxxSmall
        ),
    ) {
        Text(
            text = buy,
            color = if (isTradeTypeBuy) {
                // Text colour is set here as well because an explicit Text colour takes precedence
                // over the button's content colour.
                MaterialTheme.colorScheme.background
            } else {
                MaterialTheme.colorScheme.primary
            },
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

@Composable
private fun SellButton(
    fundInfoItem: BottomNavContract.FundItem,
    focusManager: FocusManager,
    onSell: () -> Unit,
    onReset: () -> Unit
) {
    val sell = stringResource(R.string.sell)
    // Same pattern as the buy button, keyed on SELL and using secondaryContainer for the selected
    // fill and border.
    val isTradeTypeSell = fundInfoItem.tradeType == BottomNavContract.TradesTypeMode.SELL

    OutlinedButton(
        onClick = {
            focusManager.clearFocus()
            if (fundInfoItem.isSellVisible) {
                // Guarded like buy, because the invisible button still occupies space and accepts
                // taps.
                onSell()
            }
            if (isTradeTypeSell) {
                // A second tap on the already-selected sell button calls onSell and then onReset.
                onReset()
            }
        },
        modifier = Modifier
            .semantics {
                contentDescription = sell
            }
            .size(Dimens.xxLarge, Dimens.large)
            .alpha(if (fundInfoItem.isSellVisible) 1f else 0f),
        colors = if (isTradeTypeSell) {
            ButtonDefaults.filledTonalButtonColors(
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                contentColor = MaterialTheme.colorScheme.background,
            )
        } else {
            ButtonDefaults.outlinedButtonColors()
        },
        border = BorderStroke(
            Dimens.line,
            if (isTradeTypeSell) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.primary
        ),
        contentPadding = PaddingValues(
            top = Dimens.xxxSmall,
            bottom = Dimens.xxxSmall
        ),
    ) {
        Text(
            text = sell,
            color = if (isTradeTypeSell) {
                MaterialTheme.colorScheme.background
            } else {
                MaterialTheme.colorScheme.primary
            },
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

@Composable
private fun SellAllButton(
    fundInfoItem: BottomNavContract.FundItem,
    focusManager: FocusManager,
    onSellAll: () -> Unit
) {
    val sellAll = stringResource(R.string.sell_all)
    // Sell all is plain clickable text rather than a button, and it shares its visibility with
    // sell through isSellVisible.
    Text(
        text = sellAll,
        modifier = Modifier
            .semantics {
                contentDescription = sellAll
            }
            .alpha(if (fundInfoItem.isSellVisible) 1f else 0f)
            .clickable {
                focusManager.clearFocus()
                if (fundInfoItem.isSellVisible) {
                    onSellAll()
                }
            },
        color = MaterialTheme.colorScheme.tertiary,
        style = MaterialTheme.typography.labelSmall,
    )
}

@Composable
private fun TradeAmountField(
    fundInfoItem: BottomNavContract.FundItem,
    onSelectBuySellError: () -> Unit,
    onAmountEntered: (String) -> Unit
) {
    // Kept with rememberSaveable so the focus transition can still be detected after the state is
    // restored.
    var hasFocus by rememberSaveable { mutableStateOf(false) }
    AmountField(
        modifier = Modifier
            .semantics {
                // The field's accessibility label is the current amount text, so it changes as the
                // user types.
                contentDescription = fundInfoItem.tradeAmount
            }
            .onFocusChanged { focusState ->
                // Leaving the field with a positive amount asks the user to pick buy or sell
                if (hasFocus && !focusState.isFocused) {
                    // Text that does not parse becomes 0.0. Example: "25" gives 25.0 and calls
                    // onSelectBuySellError; "" or "abc" gives 0.0 and calls nothing.
                    val tradeAmount = fundInfoItem.tradeAmount.toDoubleOrNull() ?: 0.0
                    if (tradeAmount > 0.0) {
                        onSelectBuySellError()
                    }
                }
                // Updated after the check so the comparison above sees the previous focus state.
                hasFocus = focusState.isFocused
            }
            .size(128.dp, 68.dp)
            .padding(bottom = Dimens.small),
        labelText = StringDecoder.decode("Y5vYn"),
        amount = fundInfoItem.tradeAmount,
        onValueChange = onAmountEntered,
        config = TextFieldConfig(
            isEnabled = fundInfoItem.isSellVisible || fundInfoItem.isBuyVisible
        ),
    )
}

@Composable
private fun TradeErrorMessage(fundInfoItem: BottomNavContract.FundItem) {
    // Both NO_ERROR and IS_TRADE_AMOUNT_ERROR show nothing here. Any other error picks a message
    // from the checks below.
    if (fundInfoItem.tradeError != BottomNavContract.TradeError.NO_ERROR &&
        fundInfoItem.tradeError != BottomNavContract.TradeError.IS_TRADE_AMOUNT_ERROR
    ) {
        // CANNOT_SELL_MORE wins regardless of visibility. Otherwise the message depends on which
        // buttons are visible. Example: buy visible and sell hidden gives select_buy_error; both
        // visible gives select_buy_or_sell_error.
        val errorMessageKey = if (fundInfoItem.tradeError == BottomNavContract.TradeError.CANNOT_SELL_MORE) {
            R.string.enter_amount_less_than_owned
        } else if (
            fundInfoItem.isBuyVisible && !fundInfoItem.isSellVisible
        ) {
            R.string.select_buy_error
        } else if (
            !fundInfoItem.isBuyVisible && fundInfoItem.isSellVisible
        ) {
            R.string.select_sell_error
        } else if (
            fundInfoItem.isBuyVisible && fundInfoItem.isSellVisible
        ) {
            R.string.select_buy_or_sell_error
        } else {
            // Used when neither buy nor sell is visible.
            R.string.empty
        }
        HeightSpacer(Dimens.small)
        Text(
            text = stringResource(errorMessageKey),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.error,
            textAlign = if (fundInfoItem.tradeError == BottomNavContract.TradeError.CANNOT_SELL_MORE) {
                TextAlign.End
            } else {
                TextAlign.Start
            },
            style = MaterialTheme.typography.labelSmall,
        )
        // Spacers on both sides of the message are present only while a message is shown, so the
        // card does not reserve space when there is no error.
        HeightSpacer(Dimens.small)
    }
}

@Preview
@Composable
fun TradeScreenPreview() {
    // Renders TradeScreenPreview2 inside AppTheme for the IDE preview.
    AppTheme {
        TradeScreenPreview2()
    }
}
