/*
 * Holds composable lambdas for fund screen previews. One builds a sample portfolio state and
 * renders the performance tab with it. The other wraps EmptyScreenPreviewsSurface. Each lambda is
 * created through composableLambdaInstance and stored as a (Composer, Int) -> Unit in a field that
 * only this object can reassign. The `lambda-1` getter hands lambda_1 back typed as a plain
 * @Composable () -> Unit. The sample state lives in remembered Compose state, and because the
 * event handler ignores every event and only the value is passed down, nothing changes that state
 * after the first composition.
 */
package app.ui.fund.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.main.AccountTypes as BillingModels
import ui.investments.FundFilterOption
import ui.investments2.AccountModels
import runtime.strings.StringDecoder

/**
 * As a Kotlin object it has a single instance. Its fields are initialised when the object is first
 * accessed, so each lambda is created once and the same instance is shared by every caller.
 */
object FundScreenComposables {
    // Performance tab filled with sample funds and a no-op event handler
    internal var lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(-1952162029, false, @Composable {
        // remember keeps the same MutableState across recompositions of this lambda. The large
        // PortfolioState below is therefore built only when the lambda first enters composition.
        // Without remember, every recomposition would construct a fresh state and drop any value
        // written into the previous one.
        val state = remember {
            // The PortfolioState arguments are positional, so their order must match the
            // constructor exactly, and a reordered or inserted parameter would shift every value
            // after it. The arguments include:
            mutableStateOf(
                AccountModels.PortfolioState(
                    false,
                    false,
                    listOf(
                        AccountModels.HeaderLabel.POSITIONS,
                        AccountModels.HeaderLabel.PERFORMANCE,
                    ),
                    AccountModels.HeaderLabel.POSITIONS,
                    false,
                    false,
                    -34.5,
                    -34.5,
                    -23.7,
                    -23.7,
                    13453.6,
                    10543.6,
                    32.8,
                    8989.69,
                    -1586.31,
                    2304.94,
                    123.65,
                    false,
                    emptyList(),
                    listOf(FundFilterOption(BillingModels.FundFilterType.BONDS, true)),
                    listOf(
                        BillingModels.QuickTimeFilter.ONE_YEAR,
                        BillingModels.QuickTimeFilter.THREE_YEARS,
                        BillingModels.QuickTimeFilter.FIVE_YEARS,
                        BillingModels.QuickTimeFilter.TEN_YEARS,
                        BillingModels.QuickTimeFilter.MAX,
                    ),
                    BillingModels.QuickTimeFilter.ONE_YEAR,
                    listOf(
                        AccountModels.Account(
                            id = StringDecoder.decode("Y5Gp"),
                            title = StringDecoder.decode("Y5GP"),
                            subtitle = StringDecoder.decode("Y5Gy"),
                            flag = StringDecoder.decode("Y5G8"),
                            balance = 1226.23,
                            positive = true,
                            yieldLabel = 3.2,
                            shareablePercentage = 189.23,
                            itensMetrics = -72.3,
                            balanceMetrics = 2.29,
                            returnPercentage = 24.25,
                            isShared = false,
                            todayVariation = 26.27,
                            indexBars = 28.29,
                            lastValuation = 30.31,
                            returnAnnualized = 32.33,
                            benchmarkReturn = null,
                            volatilityAnnual = 34.35,
                            sharpeRatio = 36.37,
                            maxDrawdownPercentage = 38.39,
                            performanceVol6m = 40.41,
                            performanceVol12m = 42.43,
                            fundType = StringDecoder.decode("Y5Gk"),
                            currencyCode = StringDecoder.decode("Y5GQ"),
                            daysOpenGraph = emptyList(),
                            timeframe = BillingModels.QuickTimeFilter.MAX,
                        ),
                        AccountModels.Account(
                            id = StringDecoder.decode("Y5G7"),
                            title = StringDecoder.decode("Y5Gr"),
                            subtitle = StringDecoder.decode("Y5GW"),
                            flag = StringDecoder.decode("Y5Gx"),
                            balance = 1226.23,
                            positive = true,
                            yieldLabel = 6.4,
                            shareablePercentage = 189.23,
                            itensMetrics = -72.3,
                            balanceMetrics = 2.29,
                            returnPercentage = 72.73,
                            isShared = false,
                            todayVariation = 74.75,
                            indexBars = 76.77,
                            lastValuation = 78.79,
                            returnAnnualized = 80.81,
                            benchmarkReturn = null,
                            volatilityAnnual = 82.83,
                            sharpeRatio = 84.85,
                            maxDrawdownPercentage = 86.87,
                            performanceVol6m = 88.89,
                            performanceVol12m = 90.91,
                            fundType = StringDecoder.decode("Y5GO"),
                            currencyCode = StringDecoder.decode("Y5Gb"),
                            daysOpenGraph = emptyList(),
                            timeframe = BillingModels.QuickTimeFilter.MAX,
                        ),
                    ),
                    listOf(
                        AccountModels.Account(
                            id = StringDecoder.decode("Y5Go"),
                            title = StringDecoder.decode("Y5G6"),
                            subtitle = StringDecoder.decode("Y5GF"),
                            flag = StringDecoder.decode("Y5G5"),
                            balance = 266.23,
                            positive = true,
                            yieldLabel = 98.2,
                            shareablePercentage = 387.23,
                            itensMetrics = -82.3,
                            balanceMetrics = 43.29,
                            returnPercentage = 94.25,
                            isShared = false,
                            todayVariation = 44.27,
                            indexBars = 66.29,
                            lastValuation = 74.31,
                            returnAnnualized = 4745.33,
                            benchmarkReturn = null,
                            volatilityAnnual = 5.35,
                            sharpeRatio = 8.37,
                            maxDrawdownPercentage = 23.39,
                            performanceVol6m = 48.41,
                            performanceVol12m = 15.43,
                            fundType = StringDecoder.decode("Y5GN"),
                            currencyCode = StringDecoder.decode("Y5GM"),
                            daysOpenGraph = emptyList(),
                            timeframe = BillingModels.QuickTimeFilter.ONE_YEAR,
                        ),
                        AccountModels.Account(
                            id = StringDecoder.decode("Y5Gm"),
                            title = StringDecoder.decode("Y5GV"),
                            subtitle = StringDecoder.decode("Y5Gi"),
                            flag = StringDecoder.decode("Y5Gu"),
                            balance = 13326.23,
                            positive = true,
                            yieldLabel = 61.4,
                            shareablePercentage = 123.23,
                            itensMetrics = -42.3,
                            balanceMetrics = 12.29,
                            returnPercentage = 43.73,
                            isShared = false,
                            todayVariation = 89.75,
                            indexBars = 25.77,
                            lastValuation = 19.79,
                            returnAnnualized = 70.81,
                            benchmarkReturn = null,
                            volatilityAnnual = 62.83,
                            sharpeRatio = 34.85,
                            maxDrawdownPercentage = 26.87,
                            performanceVol6m = 18.89,
                            performanceVol12m = 72.91,
                            fundType = StringDecoder.decode("Y5GB"),
                            currencyCode = StringDecoder.decode("Y5Gn"),
                            daysOpenGraph = emptyList(),
                            timeframe = BillingModels.QuickTimeFilter.FIVE_YEARS,
                        ),
                    ),
                    emptyList(),
                    emptyList(),
                    null,
                    listOf(
                        BillingModels.QuickTimeFilter.ONE_YEAR,
                        BillingModels.QuickTimeFilter.THREE_YEARS,
                        BillingModels.QuickTimeFilter.FIVE_YEARS,
                        BillingModels.QuickTimeFilter.TEN_YEARS,
                        BillingModels.QuickTimeFilter.MAX,
                    ),
                    BillingModels.QuickTimeFilter.ONE_YEAR,
                )
            )
        }

        // Reading state.value inside the composable subscribes this lambda to the state, so a
        // write would trigger recomposition. No write happens here, because showPerformanceTab
        // receives the PortfolioState value rather than the MutableState, and onEvent discards
        // every event it is given. The bare Modifier companion adds no size, padding or other
        // modifier.
        showPerformanceTab(
            modifier = Modifier,
            state = state.value,
            onEvent = {},
        )
    }) as (Composer, Int) -> Unit
        /**
         * Code outside the object can read and invoke lambda_1 but cannot replace it. As a result,
         * the `lambda-1` getter always returns the instance created here.
         */
        private set

    /**
     * Follows the same pattern as lambda_1 but keeps no remembered state of its own.
     * EmptyScreenPreviewsSurface is passed directly as the composable body, and the returned
     * instance is cast to the (Composer, Int) -> Unit shape that the field declares.
     */
    internal var lambda_2: (Composer, Int) -> Unit =
        composableLambdaInstance(1296262392, false, EmptyScreenPreviewsSurface) as (Composer, Int) -> Unit
        /**
         * As with lambda_1, reassignment is limited to this object, so readers outside it always
         * see the instance built at initialisation.
         */
        private set

    /** lambda_1 as the composable that it holds, under the name the preview surface reads. */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda-1`: @Composable () -> Unit
        get() = lambda_1 as @Composable () -> Unit
}
