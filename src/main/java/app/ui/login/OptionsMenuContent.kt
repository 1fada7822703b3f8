/*
 * Fills a dropdown menu with four fixed items, each labelled by a MenuItemLambdas value. Every
 * click sends a distinct LoginEvent through the shared onEventSent callback. Each click lambda is
 * remembered with onEventSent as its key, so it is rebuilt only when a different callback instance
 * is passed in.
 */
package app.ui.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.login.LoginContract.Event as LoginEvent

// Items of the options dropdown menu; each one sends its own event.
internal class OptionsMenuContent(
    private val onEventSent: (LoginEvent) -> Unit
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The call order sets the on-screen order: the first through fourth events map to the
        // items from top to bottom.
        DropdownMenuItem(
            text = MenuItemLambdas.lambda_2,
            onClick = remember(onEventSent) { { onEventSent(LoginEvent.FirstMenuItemClicked) } }
        )
        DropdownMenuItem(
            text = MenuItemLambdas.lambda_3,
            onClick = remember(onEventSent) { { onEventSent(LoginEvent.SecondMenuItemClicked) } }
        )
        DropdownMenuItem(
            text = MenuItemLambdas.lambda_4,
            onClick = remember(onEventSent) { { onEventSent(LoginEvent.ThirdMenuItemClicked) } }
        )
        DropdownMenuItem(
            text = MenuItemLambdas.lambda_5,
            onClick = remember(onEventSent) { { onEventSent(LoginEvent.FourthMenuItemClicked) } }
        )
    }
}
