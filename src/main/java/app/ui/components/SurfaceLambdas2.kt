/*
 * Supplies two composable lambdas for a ClaimsBottomSheet. The first builds the sheet from a fixed
 * CommuterAccount whose string fields come from StringDecoder, and gives it no-op onClaim and
 * onClose handlers. The second places that sheet on a Surface colored with the theme background.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import ui.investments2.AccountModels
import runtime.strings.StringDecoder

/**
 * Every balance, swipe and gauge amount in the sample is zero while gaugeInfinity is true, so the
 * sheet gets an unlimited gauge with nothing used.
 */
internal object SurfaceLambdas2 {
    /** Bottom sheet filled with a sample account holding a single option. */
    internal val `lambda-1`: @Composable () -> Unit = {
        ClaimsBottomSheet(
            account = AccountModels.CommuterAccount(
                name = StringDecoder.decode("Yos9W"),
                balance = 0.0,
                swipes = 0.0,
                swipesTotal = 0.0,
                gaugeUsedGb = 0.0,
                gaugeMaxGb = 0.0,
                gaugeBonusGb = 0.0,
                gaugeTotalGb = 0.0,
                gaugeInfinity = true,
                options = listOf(
                    AccountModels.Option(
                        id = StringDecoder.decode("Yos98"),
                        settingName = StringDecoder.decode("Yos9k"),
                        settingValue = StringDecoder.decode("Yos9Q"),
                        price = 50.0,
                        type = StringDecoder.decode("Yos9P"),
                        subtype = StringDecoder.decode("Yos9y"),
                    )
                ),
                packageId = 5,
                note = StringDecoder.decode("Yos97"),
                renewalDate = StringDecoder.decode("Yos9r"),
            ),
            onClaim = {},
            onClose = {},
        )
    }
    /**
     * Reads lambda-1 only when it runs, and sets a color on the Surface but no size modifier.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Surface(color = MaterialTheme.colorScheme.background, content = `lambda-1`)
    }
}
