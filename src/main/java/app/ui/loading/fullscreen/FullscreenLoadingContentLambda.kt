/*
 * Builds one reimbursement UI state from fixed values and shows it on the claim screen, whose
 * event handler does nothing. Because remember wraps the state, the decode calls and the object
 * construction run once per entry into composition. FullscreenLoadingBackgroundLambda reaches this
 * content through FullscreenLoadingLambdas.lambda_2.
 */
package app.ui.loading.fullscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import app.main.AccountTypes as BillingModels

import runtime.strings.StringDecoder

/** Shows [claimScreen] for a fixed sample claim and ignores all events. */
internal val FullscreenLoadingContentLambda: @Composable () -> Unit = {
    val state = remember {
        // Arguments are positional, nineteen in all: the claim details are fourth, the sixth flag
        // is the only true one, and PERMISSION_NONE is twelfth. Amount is a decoded string, while
        // budget (100.0), remainingBudget (140.0) and paidAmount (40.0) are doubles.
        mutableStateOf(
            ReimbursementScreenContract.ReimbursementUiState(
                false,
                false,
                false,
                ReimbursementScreenContract.ClaimDetails(
                    token = StringDecoder.decode("YFgo"),
                    claimDate = StringDecoder.decode("YFg6"),
                    amount = StringDecoder.decode("YFgF"),
                    referenceNumber = StringDecoder.decode("YFg5"),
                    category = StringDecoder.decode("YFgN"),
                    budget = 100.0,
                    currency = StringDecoder.decode("YFgM"),
                    approverRole = StringDecoder.decode("YFgm"),
                    description = StringDecoder.decode("YFgV"),
                    remainingBudget = 140.0,
                    paidAmount = 40.0
                ),
                false,
                true,
                false,
                false,
                false,
                false,
                false,
                BillingModels.PermissionState.PERMISSION_NONE,
                false,
                false,
                false,
                null,
                null,
                null,
                false
            )
        )
    }
    claimScreen(
        state = state,
        onEvent = {}
    )
}
