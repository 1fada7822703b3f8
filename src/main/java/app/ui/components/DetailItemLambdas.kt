package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import ui.investments2.AccountModels
import runtime.strings.StringDecoder

/**
 * Sample commuter account with pay-me-back on and no cut-off date, so the card shows both
 * balances and no order deadline.
 */
internal object DetailItemLambdas {
    /** Card showing a sample account. */
    internal val `lambda-1`: @Composable () -> Unit = {
        CommuterCard(
            commuterAccount = AccountModels.CommuterAccount(
                id = AccountResourceId(28),
                index = 0,
                balance = 0.0f,
                cardNumber = StringDecoder.decode("Yos5M"),
                currency = StringDecoder.decode("Yos5m"),
                preTaxBalance = 270.0f,
                cutOffDate = null,
                daysLeft = 0,
                month = null,
                isPayMeBackEnabled = true,
                payMeBackBalance = 0.0f,
                isSelected = false,
                planType = StringDecoder.decode("Yos5N"),
            ),
            onEvent = {},
        )
    }
    /**
     * Places the card on the theme background; depends on lambda-1 being declared above it.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Surface(color = MaterialTheme.colorScheme.background, content = `lambda-1`)
    }
}
