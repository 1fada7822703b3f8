/*
 * Preview content for a single account card. `lambda-1` builds a fixed sample account and draws it
 * with AccountCard. `lambda-2` places that same content inside a padded Surface on the theme
 * background, so the card is shown with spacing around it.
 */
package app.ui.fund.preview

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.investments2.AccountModels
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

object ListItemPreviews {

    /**
     * The Account arguments are positional, so they must follow the constructor's parameter order.
     * The text fields come from StringDecoder. The onEvent handler is empty, so any event the card
     * raises is ignored.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        val account = AccountModels.Account(
            StringDecoder.decode("Y5GC"),
            StringDecoder.decode("Y5Gl"),
            StringDecoder.decode("Y5GH"),
            StringDecoder.decode("Y5Gv"),
            1226.23,
            true,
            0.0,
            18.923,
            -72.3,
            2.29,
        )
        AccountCard(account = account, onEvent = {})
    }

    // Account card preview placed on a padded background surface
    internal val `lambda-2`: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.padding(Dimens.large),
            color = MaterialTheme.colorScheme.background,
            content = `lambda-1`
        )
    }
}
