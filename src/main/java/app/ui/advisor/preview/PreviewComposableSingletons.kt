/*
 * Provides two composable lambdas for showing the allocation screen with fixed data. lambda1
 * builds a remembered AllocationState holding four FundHolding entries, pairs it with an intent
 * handler that discards every intent, and renders AllocationScreen, which is imported here under
 * the alias AdvisorSection. lambda2 places lambda1 inside a full-size Material3 Surface painted
 * with the theme background. The state lives in lambda1's remember slot, so it is built once per
 * position in the composition and kept across recompositions. Nothing writes to it here, because
 * every intent is dropped.
 */
package app.ui.advisor.preview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.components.FundHolding
import app.ui.advisor.preview.AllocationContract as AdvisorScreenContract
import app.ui.advisor.preview.AllocationScreen as AdvisorSection
import runtime.strings.StringDecoder

/**
 * Keeping the lambdas as vals of an object creates each lambda once, when the object is
 * initialized. The same instance is then handed out on every use.
 */
internal object PreviewComposableSingletons {
    // Advisor section filled with fixed sample holdings
    internal val lambda1: @Composable () -> Unit = @Composable {
        // Without remember, each recomposition would rebuild all four holdings, decode every
        // string again and create a fresh MutableState, which would throw away any value written
        // to the previous one.
        val state = remember {
            // The four holdings share a shape. requiresAttention, showAttentionDivider and
            // hasExitLoad are false in every entry, and only the fourth sets hasHighFee to true.
            // sortino, alpha, riskPercentile, returnStability and beta are null in all four. The
            // fourth entry's peRatio is 0.0. The text fields come from StringDecoder.decode inside
            // remember, so decoding runs once for each remembered state rather than on each
            // recomposition.
            val holdings = listOf(
                FundHolding(
                    advisor = StringDecoder.decode("YM5d"),
                    requiresAttention = false,
                    showAttentionDivider = false,
                    attentionCount = 50.51,
                    advisorCode = StringDecoder.decode("YM5s"),
                    advisorShort = StringDecoder.decode("YM5t"),
                    managementFeeText = StringDecoder.decode("YM50Z"),
                    hasExitLoad = false,
                    hasHighFee = false,
                    attentionValue = 52.53,
                    savingsScore = 26.0,
                    riskScore = 56.57,
                    totalScore = 58.59,
                    schemeCode = StringDecoder.decode("YM500"),
                    managementFeeValue = 60.61,
                    exitLoadValue = 62.63,
                    thirtyDayReturns = 64.65,
                    threeYearReturns = 66.67,
                    fiveYearReturns = 68.69,
                    benchmark = StringDecoder.decode("YM50Y"),
                    sortino = null,
                    alpha = null,
                    riskPercentile = null,
                    returnStability = null,
                    beta = null,
                    fundName = StringDecoder.decode("YM50o"),
                    category = StringDecoder.decode("YM52"),
                    peRatio = 70.71
                ),
                FundHolding(
                    advisor = StringDecoder.decode("YM50F"),
                    requiresAttention = false,
                    showAttentionDivider = false,
                    attentionCount = 94.95,
                    advisorCode = StringDecoder.decode("YM505"),
                    advisorShort = StringDecoder.decode("YM50N"),
                    managementFeeText = StringDecoder.decode("YM50M"),
                    hasExitLoad = false,
                    hasHighFee = false,
                    attentionValue = 96.97,
                    savingsScore = 44.0,
                    riskScore = 100.101,
                    totalScore = 102.103,
                    schemeCode = StringDecoder.decode("YM50m"),
                    managementFeeValue = 104.105,
                    exitLoadValue = 106.107,
                    thirtyDayReturns = 108.109,
                    threeYearReturns = 110.111,
                    fiveYearReturns = 112.113,
                    benchmark = StringDecoder.decode("YM50V"),
                    sortino = null,
                    alpha = null,
                    riskPercentile = null,
                    returnStability = null,
                    beta = null,
                    fundName = StringDecoder.decode("YM50i"),
                    category = StringDecoder.decode("YM506"),
                    peRatio = 114.115
                ),
                FundHolding(
                    advisor = StringDecoder.decode("YM50B"),
                    requiresAttention = false,
                    showAttentionDivider = false,
                    attentionCount = 138.139,
                    advisorCode = StringDecoder.decode("YM50n"),
                    advisorShort = StringDecoder.decode("YM50p"),
                    managementFeeText = StringDecoder.decode("YM50P"),
                    hasExitLoad = false,
                    hasHighFee = false,
                    attentionValue = 14.14,
                    savingsScore = 15.0,
                    riskScore = 144.145,
                    totalScore = 146.147,
                    schemeCode = StringDecoder.decode("YM50y"),
                    managementFeeValue = 148.149,
                    exitLoadValue = 150.151,
                    thirtyDayReturns = 152.153,
                    threeYearReturns = 154.155,
                    fiveYearReturns = 156.157,
                    benchmark = StringDecoder.decode("YM508"),
                    sortino = null,
                    alpha = null,
                    riskPercentile = null,
                    returnStability = null,
                    beta = null,
                    fundName = StringDecoder.decode("YM50k"),
                    category = StringDecoder.decode("YM50u"),
                    peRatio = 158.159
                ),
                FundHolding(
                    advisor = StringDecoder.decode("YM507"),
                    requiresAttention = false,
                    showAttentionDivider = false,
                    attentionCount = 100.0,
                    advisorCode = StringDecoder.decode("YM50r"),
                    advisorShort = StringDecoder.decode("YM50W"),
                    managementFeeText = StringDecoder.decode("YM50x"),
                    hasExitLoad = false,
                    hasHighFee = true,
                    attentionValue = 11.1,
                    savingsScore = 12.3,
                    riskScore = 12.1,
                    totalScore = 12.1,
                    schemeCode = StringDecoder.decode("YM50O"),
                    managementFeeValue = 12.7,
                    exitLoadValue = 11.2,
                    thirtyDayReturns = 11.9,
                    threeYearReturns = 11.1,
                    fiveYearReturns = 11.3,
                    benchmark = StringDecoder.decode("YM50b"),
                    sortino = null,
                    alpha = null,
                    riskPercentile = null,
                    returnStability = null,
                    beta = null,
                    fundName = StringDecoder.decode("YM50U"),
                    category = StringDecoder.decode("YM50Q"),
                    peRatio = 0.0
                )
            )
            // The state shows a settled screen: not loading, no error, totalAllocation 0 with the
            // allocation error hidden, no general fund details and the discard dialog closed. The
            // MutableState object itself, not its current value, is what gets passed on.
            mutableStateOf(
                AdvisorScreenContract.AllocationState(
                    isLoading = false,
                    isError = false,
                    totalAllocation = 0,
                    showAllocationError = false,
                    potentialFundsList = holdings,
                    generalFundDetails = null,
                    showDiscardDialog = false
                )
            )
        }
        // Remembering the handler keeps onIntent the same lambda object on every recomposition
        // instead of a new one each time. Its body is empty, so each AllocationIntent is
        // discarded.
        val onEvent = remember { { _: AdvisorScreenContract.AllocationIntent -> } }
        // AdvisorSection is AllocationScreen under its import alias, and it receives the
        // remembered state holder together with the no-op handler.
        AdvisorSection(
            state = state,
            onIntent = onEvent
        )
    }

    internal val lambda2: @Composable () -> Unit = @Composable {
        // fillMaxSize stretches the Surface over all the space offered. The color argument paints
        // it with the current MaterialTheme background, and lambda1 is passed by reference as its
        // content.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda1
        )
    }
}
