/*
 * Bundles eight event handlers into one value passed together; only onFundDetails and
 * onAmountEntered take arguments.
 */
package app.ui.surface2

data class TradeCallbacks(
    val onBuy: () -> Unit,
    val onSell: () -> Unit,
    val onSellAll: () -> Unit,
    val onReset: () -> Unit,
    val onFundDetails: (BottomNavContract.FundDetails) -> Unit,
    val onAmountEntered: (String) -> Unit,
    val onExpandDetailsSection: () -> Unit,
    val onSelectBuySellError: () -> Unit
)
