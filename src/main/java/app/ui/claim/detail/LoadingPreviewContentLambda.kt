/*
 * Builds one claim-details UI state from fixed values and shows it on the claim details screen,
 * whose action handler does nothing. The state is created inside remember, so it is built once
 * when this lambda enters composition and reused on every recomposition.
 * LoadingPreviewBackgroundLambda reaches this content through LoadingPreviewLambdas.lambda_2.
 */
package app.ui.claim.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import app.main.AccountTypes as BillingModels
import app.ui.claim.detail.ClaimDetailsScreen as claimDetailsScreen

import runtime.strings.StringDecoder

/** Shows [claimDetailsScreen] for a fixed sample claim and ignores all events. */
internal val LoadingPreviewContentLambda: @Composable () -> Unit = {
    val state = remember {
        // Text fields come from StringDecoder.decode with fixed keys, and the numbers are
        // literals: amount 120.0, budget 20.0, with no payments.
        val claim = ReimbursementUiModels.ClaimDetails(
            claimNumber = StringDecoder.decode("YFJol"),
            title = StringDecoder.decode("YFJoH"),
            amount = 120.0,
            date = StringDecoder.decode("YFJov"),
            category = StringDecoder.decode("YFJoR"),
            vendor = StringDecoder.decode("YFJoz"),
            description = StringDecoder.decode("YFJoa"),
            referenceNumber = StringDecoder.decode("YFJo4"),
            currency = StringDecoder.decode("YFJoJ"),
            status = StringDecoder.decode("YFJoC"),
            payments = emptyList(),
            approverRole = StringDecoder.decode("YFJoK"),
            department = StringDecoder.decode("YFJoe"),
            budget = 20.0,
            notes = StringDecoder.decode("YFJog")
        )
        // Arguments are positional: the claim is fourth of eighteen and PERMISSION_NONE is
        // eleventh; every other flag is false and the three nullable slots are null.
        mutableStateOf(
            ReimbursementUiModels.ClaimDetailsUiState(
                false,
                false,
                false,
                claim,
                false,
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
    claimDetailsScreen(
        state = state,
        onAction = {},
    )
}
