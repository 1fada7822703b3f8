package ui.investments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.example.app.ui.common.CurrencyFormatter
import com.example.app.ui.screens.investments.ActivitySheetModel
import ixvora.n739h8.nZDmA2.R

/** The replenish card's title with its edit button, which sends the replenish event. */
@Composable
fun ReplenishActions(state: ActivitySheetModel.AdvisorState, onEventSent: (ActivitySheetModel.AdvisorEvent) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = stringResource(R.string.cash_replenish), style = MaterialTheme.typography.labelLarge)
        // Edit sends ReplenishClick, which the investments tab turns into its replenish route
        // effect.
        TextButton(onClick = { onEventSent(ActivitySheetModel.AdvisorEvent.ReplenishClick) }) {
            Text(text = stringResource(R.string.edit))
        }
    }
}

/** The cash kept before investing; none set reads as zero. */
@Composable
fun BalanceHeader(state: ActivitySheetModel.AdvisorState) {
    Text(
        text = CurrencyFormatter.format(state.replenishmentSettings?.amount ?: 0.0),
        style = MaterialTheme.typography.headlineSmall,
    )
}

/** A summary row of the tab's model, drawn as the overview's summary row. */
@Composable
fun SummaryCard(item: ActivitySheetModel.ActivitySheetItem, onClick: () -> Unit) =
    SummaryCard(AllocationModels.FundItemModel(icon = item.icon, labelTitle = item.title, data = item.primaryValue), onClick)
