/*
 * Preview of the portfolio screen, driven by one fixed sample state. `lambda-1` builds two sample
 * accounts and a PortfolioState that lists them, then passes the state's current value to
 * PortfolioContent with an empty event handler. Because the state is built inside remember, it is
 * created once for the composition and reused on recomposition. `lambda-2` refers to
 * PortfolioPreviewsSurface, and PreviewContent calls `lambda-2`.
 */
package app.ui.fund.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.main.AccountTypes
import ui.investments.FundFilterOption
import ui.investments2.AccountModels
import runtime.strings.StringDecoder

/**
 * Preview content for the portfolio screen, backed by a fixed sample state.
 */
object PortfolioPreviews {

    internal val `lambda-1`: @Composable () -> Unit = {
        val state = remember {
            // Every argument is positional, so these values must match the Account constructor's
            // order. Many neighbouring slots are Double, so adding or reordering such a parameter
            // there would shift these values without a type error.
            val firstAccount = AccountModels.Account(
                StringDecoder.decode("Y5Gd"),
                StringDecoder.decode("Y5Gs"),
                StringDecoder.decode("Y5Gt"),
                StringDecoder.decode("Y5G0Z"),
                1234.56,
                false,
                0.0,
                100.0,
                152.39,
                12.3,
                null,
                null,
                120.121,
                false,
                122.123,
                124.125,
                126.127,
                128.129,
                null,
                130.131,
                132.133,
                134.135,
                136.137,
                138.139,
                null,
                null,
                StringDecoder.decode("Y5G00"),
                StringDecoder.decode("Y5G0Y"),
                emptyList(),
                AccountTypes.TimePeriod.MAX,
            )
            // Same shape as the first account, but with different text and numbers. This gives the
            // state's account list two distinct entries.
            val secondAccount = AccountModels.Account(
                StringDecoder.decode("Y5G0o"),
                StringDecoder.decode("Y5G06"),
                StringDecoder.decode("Y5G0F"),
                StringDecoder.decode("Y5G05"),
                123.56,
                false,
                0.0,
                100.0,
                52.39,
                2.3,
                null,
                null,
                168.169,
                false,
                170.171,
                172.173,
                174.175,
                176.177,
                null,
                178.179,
                180.181,
                182.183,
                184.185,
                186.187,
                null,
                null,
                StringDecoder.decode("Y5G0N"),
                StringDecoder.decode("Y5G0M"),
                emptyList(),
                AccountTypes.TimePeriod.MAX,
            )
            // mutableStateOf wraps the sample so it can be read below through state.value. Nothing
            // in this preview writes to it, so the screen stays on this one state. POSITIONS
            // appears in the header list and is also the selected label. BONDS is passed with true
            // in both filter lists, while ALL is passed with false.
            mutableStateOf(
                AccountModels.PortfolioState(
                    false,
                    false,
                    listOf(AccountModels.HeaderLabel.POSITIONS, AccountModels.HeaderLabel.PERFORMANCE),
                    AccountModels.HeaderLabel.POSITIONS,
                    false,
                    false,
                    -123.45,
                    -123.45,
                    -11.79,
                    -11.79,
                    10676.89,
                    null,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    false,
                    listOf(
                        FundFilterOption(AccountTypes.FundFilterType.ALL, false),
                        FundFilterOption(AccountTypes.FundFilterType.BONDS, true),
                    ),
                    listOf(FundFilterOption(AccountTypes.FundFilterType.BONDS, true)),
                    emptyList(),
                    AccountTypes.TimePeriod.ONE_YEAR,
                    emptyList(),
                    emptyList(),
                    listOf(firstAccount, secondAccount),
                    emptyList(),
                    null,
                    emptyList(),
                    AccountTypes.TimePeriod.ONE_YEAR,
                )
            )
        }
        PortfolioContent(Modifier, state.value, onEvent = {})
    }

    /**
     * This assigns PortfolioPreviewsSurface itself rather than a new lambda, so invoking this
     * property runs that composable directly.
     */
    internal val `lambda-2`: @Composable () -> Unit = PortfolioPreviewsSurface

    /** The sample portfolio on its surface. */
    @Composable
    fun PreviewContent() = `lambda-2`()
}
