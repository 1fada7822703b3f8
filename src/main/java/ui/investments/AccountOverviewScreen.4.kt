/*
 * Builds pieces of an investments account screen in Compose: a card showing the monthly fee, a
 * loading bar or spacer for the graph area, and a badge label picked from the selected account.
 * Each piece reads fields of AllocationModels.ViewState. The fee card passes taps back to the
 * caller as a FeeClicked event through onEvent.
 */
package ui.investments

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

@Composable
private fun MonthlyFeeCard(
    state: AllocationModels.ViewState,
    onEvent: (AllocationModels.Event) -> Unit
) {
    val monthlyFeeTitle = stringResource(R.string.monthly_fee)
    // When the employer pays the fee, the employer_paid text replaces the percentage; otherwise
    // monthlyFee is filled into the value_percent format string by String.format with the default
    // locale.
    val feeValue =
        if (state.isFeePaidByEmployer) stringResource(R.string.employer_paid)
        else String.format(stringResource(R.string.value_percent), state.monthlyFee)

    val feeData = AllocationModels.FundItemModel(
        icon = StringDecoder.decode("YNTia"), labelTitle = monthlyFeeTitle, data = feeValue
    )

    // The card holds no state of its own; a click only sends FeeClicked to the caller.
    SummaryCard(
        feeData,
        onClick = { onEvent(AllocationModels.Event.FeeClicked) }
    )
}

@Composable
private fun GraphLoadingIndicator(
    state: AllocationModels.ViewState
) {
    // While loading, the bar is shown; otherwise a Standard-height spacer takes its place.
    if (state.isGraphDataLoading) {
        // No progress value is passed, so the indicator runs in indeterminate mode.
        LinearProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.XxSmall, vertical = Dimens.XSmall)
                .height(Dimens.XxSmall)
                .clip(RoundedCornerShape(Dimens.XxSmall)),
            color = colorResource(R.color.investments_stocks_asset_color),
            trackColor = MaterialTheme.colorScheme.outlineVariant,
            strokeCap = StrokeCap.Round,
            gapSize = -Dimens.XxSmall,
        )
    } else {
        HeightSpacer(Dimens.Standard)
    }
}

// Badge label for the selected account, or null when no badge applies.
fun accountBadgeText(state: AllocationModels.ViewState): String? = when {
    // Branches are checked in order, so any account type containing this text gets that same text
    // as its badge before the HSA rule is tried.
    state.selectedAccount?.accountType?.contains(StringDecoder.decode("YNTBZ")) == true -> StringDecoder.decode("YNTBZ")
    // An HSA account gets a badge only when its service level matches either of the two values and
    // isAdvisorAllowed is true.
    state.selectedAccount?.accountType == AccountTypes.AccountType3.HSA.value
            && (state.serviceLevel == AccountTypes.ServiceLevel.SELF_DRIVEN.value ||
            state.serviceLevel == StringDecoder.decode("YNTB0")) && state.isAdvisorAllowed -> StringDecoder.decode("YNTBY")

    else -> null
}
