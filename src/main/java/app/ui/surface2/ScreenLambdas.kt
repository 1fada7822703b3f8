/*
 * Renders one TradeItemCard from fixed sample data inside a themed Surface, with no ViewModel or
 * state behind it. lambda1 builds the card directly from literal values and empty action
 * callbacks, so nothing the user does changes what is shown. lambda2 only supplies the container
 * and passes lambda1 as its content, reading it each time it composes.
 */
package app.ui.surface2

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.surface2.BottomNavContract.TradeError
import app.ui.surface2.BottomNavContract.TradeItem
import app.ui.surface2.BottomNavContract.TradesTypeMode as TradeType
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Stores composable content as values on an object, so the same lambda instances are reused
 * wherever they are referenced.
 */
internal object ScreenLambdas {
    /**
     * The sample trade has isExited and isPurchased both true with exitPoint 0.0. Its trailing
     * numeric fields are 0.0 and its nullable fields are null. Every ItemActions callback is an
     * empty lambda, so exit, cancel, detail and the tax and fee edits all do nothing.
     */
    internal val lambda1: @Composable () -> Unit = {
        TradeItemCard(
            trade = TradeItem(
                isExited = true,
                isPurchased = true,
                item = StringDecoder.decode("Y5v0t"),
                amount = StringDecoder.decode("Y5vYZ"),
                period = StringDecoder.decode("Y5vY0"),
                type = StringDecoder.decode("Y5vYY"),
                entryPoint = 23.23,
                targetProfit = 123.45,
                entryTax = 12.0,
                exitTax = 15.0,
                platformFee = 12.0,
                quantity = 234.56,
                exitPoint = 0.0,
                false,
                false,
                TradeType.NONE,
                StringDecoder.decode("Y5vYo"),
                TradeError.NO_ERROR,
                false,
                StringDecoder.decode("Y5vY6"),
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                null,
                null,
                null,
                null,
                null,
                StringDecoder.decode("Y5v0d"),
                StringDecoder.decode("Y5v0s")
            ),
            itemActions = ItemActions(onExit = {}, onToggleSwipe = {}, onCancel = {}, onDetail = {}, onSaveTargetProfit = {}, onEntryTax = {}, onExitTax = {}, onPlatformFee = {})
        )
    }

    /**
     * Insets the card by Dimens.large and paints the theme background color behind it.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(modifier = Modifier.padding(Dimens.large), color = MaterialTheme.colorScheme.background, content = lambda1)
    }
}
