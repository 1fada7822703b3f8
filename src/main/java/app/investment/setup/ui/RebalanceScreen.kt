/*
 * Renders one step of an investment setup flow from a State<RebalanceUiState>, and reports every
 * user action as a RebalanceEffect through a single onEvent callback. RebalanceContent shows a
 * NavDialog while loading or a ServiceUnavailableScreen when the service is down. Otherwise it
 * stacks a summary header, a scrolling column with the cash replenish, rebalancing and fund target
 * sections, and a bottom card. The section composables only read the uiState they are passed, and
 * RebalancingSection is the only one given onEvent. Nothing here changes state directly: the
 * screen redraws only when the owner of the State updates it.
 */
package app.investment.setup.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import com.example.app.ui.common.CurrencyFormatter
import app.ui.components.HeightSpacer
import app.ui.components.NavDialog
import app.ui.components.SwitchSetting
import app.ui.components.WidthSpacer
import ui.investments.FrequencySelector
import enrollment.ui.dialogs.InvestmentSetupProgress
import enrollment.ui.dialogs.SurfaceCard
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.FundAllocation
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.RebalanceEffect
import app.mobile.wealth.ui.screens.investments.setup.rebalance.InvestmentSetupContract.RebalanceUiState
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

/**
 * Entry point for the screen. The caller owns both the state holder and the handling of every
 * effect sent through onEvent.
 */
@Composable
fun RebalanceContent(
    state: State<RebalanceUiState>,
    onEvent: (RebalanceEffect) -> Unit,
) {
    // Registered before the loading check, so system back still sends CloseScreen while only the
    // loading dialog is shown.
    BackHandler(
        onBack = {
            onEvent(RebalanceEffect.CloseScreen)
        },
    )

    // Reading state.value here subscribes this composable, so any new RebalanceUiState recomposes
    // the whole screen.
    val uiState = state.value

    // While loading, the screen shows only the dialog: no progress bar, header, sections or bottom
    // card.
    if (uiState.isLoading) {
        NavDialog()
        return
    }

    Column(
        modifier =
            Modifier
                .padding(top = Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The progress fraction is fixed at 0.8f, so the bar is drawn the same every time. Its
        // back action sends the same CloseScreen as system back.
        InvestmentSetupProgress(
            progress = 0.8f,
            onBack = {
                onEvent(RebalanceEffect.CloseScreen)
            },
        )

        // return@Column leaves only the Column lambda. The progress bar already drawn stays
        // visible, while the header, sections and bottom card are skipped.
        if (uiState.isServiceUnavailable) {
            ServiceUnavailableScreen()
            return@Column
        }

        SummaryHeader()

        // weight(1f) gives this column the height left after the header and the card, which keeps
        // the card at the bottom. verticalScroll lets the three sections run past that height.
        Column(
            modifier =
                Modifier
                    .padding(horizontal = Dimens.large)
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CashReplenishSection(uiState = uiState)

            RebalancingSection(uiState = uiState, onEvent = onEvent)

            FundTargetsSection(uiState = uiState)
        }

        val next = stringResource(R.string.next)

        // Tapping the card labelled next sends RefreshFunds. What happens after that is decided by
        // the onEvent handler.
        SurfaceCard(
            label = next,
            onClick = { onEvent(RebalanceEffect.RefreshFunds) },
        )
    }
}

@Composable
private fun SummaryHeader() {
    val summary = stringResource(R.string.summary)
    Text(
        modifier =
            Modifier
                .padding(horizontal = Dimens.large),
        text = summary,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.headlineMedium,
        fontWeight = FontWeight.Bold,
    )
}

@Composable
private fun CashReplenishSection(uiState: RebalanceUiState) {
    // When disabled, nothing is drawn, including the spacers and the divider, so the rebalancing
    // section follows directly after the header.
    if (!uiState.isCashReplenishEnabled) {
        return
    }

    HeightSpacer(Dimens.large)

    // The investment type title appears only when a threshold option name is set.
    if (uiState.thresholdOptionDisplayName.isNotEmpty()) {
        Text(
            text = stringResource(R.string.investment_type),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    Text(
        text = stringResource(R.string.cash_replenish),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleLarge,
    )
    Text(
        modifier = Modifier.padding(top = Dimens.xSmall),
        text = stringResource(R.string.keep_a_minimum_cash_balance),
        color = MaterialTheme.colorScheme.outline,
        style = MaterialTheme.typography.bodySmall,
    )

    HeightSpacer(Dimens.small)

    // Formatted once and reused by all three branches below.
    val baseAmount = CurrencyFormatter.formatAmount(uiState.cashReplenishAmount)

    // A named threshold option other than the custom amount is selected
    val isManualSettingSelected =
        (
            uiState.thresholdOptionDisplayName.isNotEmpty() &&
                !uiState.thresholdOptionDisplayName.equals(stringResource(R.string.custom_amount), ignoreCase = true)
        )

    // The branch order matters. For example, the name "Balanced" takes the first branch and shows
    // threshold_amount filled with the amount and the name. The name "CUSTOM AMOUNT" matches
    // custom_amount ignoring case and shows the plain amount. An empty name with
    // isCashReplenishCustomAmount false shows recommended_amount.
    val amountText =
        when {
            isManualSettingSelected -> {
                stringResource(R.string.threshold_amount, baseAmount, uiState.thresholdOptionDisplayName)
            }
            // Reached only when the name is empty or equals custom_amount, because every other
            // non-empty name is caught above. The custom flag alone is enough to show the bare
            // amount.
            uiState.isCashReplenishCustomAmount ||
                uiState.thresholdOptionDisplayName.equals(stringResource(R.string.custom_amount), ignoreCase = true) -> {
                baseAmount
            }
            else -> {
                stringResource(R.string.recommended_amount, baseAmount)
            }
        }

    // The muted outline colour is used only when no option name is set. That covers the
    // recommended text and the flag-only custom amount.
    val amountColor =
        if (uiState.thresholdOptionDisplayName.isNotEmpty()) {
            MaterialTheme.colorScheme.onSurface
        } else {
            MaterialTheme.colorScheme.outline
        }

    Text(
        text = amountText,
        color = amountColor,
        style = MaterialTheme.typography.bodyLarge,
    )

    HeightSpacer(Dimens.large)

    HorizontalDivider(
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.inverseSurface,
    )
}

/**
 * Always drawn. An empty fundAllocations list still shows the title and a count of 0, with no rows
 * under it.
 */
@Composable
private fun FundTargetsSection(uiState: RebalanceUiState) {
    HeightSpacer(Dimens.large)

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.fund_targets),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
        // total_funds is filled by String.format with the list size, so the resource must hold a
        // placeholder that accepts an integer.
        Text(
            text = String.format(stringResource(R.string.total_funds), uiState.fundAllocations.size),
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.bodySmall,
        )
    }

    // One row per allocation, in list order. No keys are given, so rows are matched by position
    // when the list changes.
    uiState.fundAllocations.forEach { allocation ->
        FundAllocationRow(allocation = allocation)
    }
}

/**
 * Public, so it can be used outside this screen. It takes only the allocation and sends no events.
 */
@Composable
fun FundAllocationRow(allocation: FundAllocation) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
        HeightSpacer(Dimens.standard)
    // The left column's weight(1f) takes all width not used by the percent text, which pushes the
    // percentage to the right edge.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Left Column: Symbol and Name
        Column(modifier = Modifier.weight(1f)) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
            ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = allocation.nasdaqSymbol,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                )
                WidthSpacer(Dimens.small)
                Text(
                    modifier =
                        Modifier
                            .background(
                                color = MaterialTheme.colorScheme.outlineVariant,
                                shape = RoundedCornerShape(Dimens.medium),
                            ).padding(horizontal = 6.dp, vertical = 2.dp),
                    text = allocation.assetClass,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                )
            }// end Row
            HeightSpacer(Dimens.small)
            // Long fund names are cut to two lines and end with an ellipsis, so a row's height
            // stays bounded.
            Text(
                text = allocation.name,
                color = MaterialTheme.colorScheme.outline,
                style = MaterialTheme.typography.bodySmall,
                overflow = TextOverflow.Ellipsis, // adds "..."
                maxLines = 2,
            )
        }// end Column
        }// end Row
        }// end Column

        // allocationPercent is shown in its default string form with percent_sign appended,
        // without rounding or locale formatting.
        Text(
            text = "${allocation.allocationPercent}${stringResource(R.string.percent_sign)}",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
        )
    }// end Row

        HeightSpacer(Dimens.standard)
    // Every row ends with a divider, including the last one.
    HorizontalDivider(
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
    }
}

/**
 * The only section that sends events, through the switch and the frequency selector.
 */
@Composable
private fun RebalancingSection(
    uiState: RebalanceUiState,
    onEvent: (RebalanceEffect) -> Unit,
) {
    HeightSpacer(Dimens.large)

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.fund_rebalancing),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
        WidthSpacer(Dimens.small)
        Text(
            text = stringResource(R.string.fund_rebalancing_optional),
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.bodySmall,
        )
    }

    HeightSpacer(Dimens.standard)

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.automatically_rebalance_my_fund),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
        // checked comes from state, so the switch shows the new position only after the handler of
        // ToggleEnabled, which carries the requested value, updates isFundRebalancingEnabled.
        SwitchSetting(
            modifier = Modifier.padding(start = Dimens.small),
            checked = uiState.isFundRebalancingEnabled,
            onCheckedChange = { onEvent(RebalanceEffect.ToggleEnabled(it)) },
        )
    }

    // Options and the current selection come from state. The selector is hidden while rebalancing
    // is off, but rebalanceSelectedOption is not cleared here.
    if (uiState.isFundRebalancingEnabled) {
        HeightSpacer(Dimens.mediumSmall)

        FrequencySelector(
            frequencies = uiState.rebalanceOptions,
            selected = uiState.rebalanceSelectedOption,
            onSelected = { onEvent(RebalanceEffect.SelectRebalanceType(it)) },
        )
    }

    HeightSpacer(Dimens.large)

    HorizontalDivider(
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.inverseSurface,
    )
}

/**
 * Previews the screen with a default RebalanceUiState and an onEvent that does nothing. remember
 * keeps that state object across preview recompositions.
 */
@Composable
@Preview
fun RebalancePreview() {
    ThemedContent {
        RebalanceContent(remember {
            mutableStateOf(RebalanceUiState())
        }, onEvent = {})
    }
}
