/*
 * Preview content for a single holding row. `lambda-1` builds a sample account and draws it with
 * ClickableHoldingRow. `lambda-2` shows that content inside a padded Surface on the theme
 * background.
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

object PositionItemPreviews {

    /**
     * Only the first six arguments are positional. cash, momChange and ytdChange are named, so
     * every Account parameter not listed here falls back to its default value. onEvent is empty,
     * so events from the row are dropped.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        val account = AccountModels.Account(
            StringDecoder.decode("Y5GYW"),
            StringDecoder.decode("Y5GYx"),
            StringDecoder.decode("Y5GYO"),
            StringDecoder.decode("Y5GYb"),
            1226.23,
            true,
            cash = 189.23,
            momChange = -72.3,
            ytdChange = 2.29,
        )
        ClickableHoldingRow(account, onEvent = {})
    }

    // Holding row preview placed on a padded background surface
    internal val `lambda-2`: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.padding(Dimens.large),
            color = MaterialTheme.colorScheme.background,
            content = `lambda-1`
        )
    }
}
