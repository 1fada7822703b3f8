package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.mobile.app.ui.accounts.list.AccountModels
import runtime.strings.StringDecoder

/**
 * Gauge arguments are positional, so their order must match the Gauge constructor; here 0.0 of
 * 270.0 is used, with the flag true and 28.
 */
internal object DetailItemLambdas {
    /** Card showing a sample gauge. */
    internal val `lambda-1`: @Composable () -> Unit = {
        CommuterCard(
            gauge = AccountModels.Gauge(
                StringDecoder.decode("Yos5N"),
                0.0,
                270.0,
                true,
                28,
                StringDecoder.decode("Yos5M"),
                StringDecoder.decode("Yos5m"),
                0.0,
                0.0,
                0.0,
            ),
            onSettings = {},
        )
    }
    /**
     * Places the card on the theme background; depends on lambda-1 being declared above it.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Surface(color = MaterialTheme.colorScheme.background, content = `lambda-1`)
    }
}
