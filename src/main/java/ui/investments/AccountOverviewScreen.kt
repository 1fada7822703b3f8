package ui.investments

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ixvora.n739h8.nZDmA2.R
import com.example.app.ui.common.CurrencyFormatter
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens
import runtime.strings.StringDecoder
import com.example.app.ui.screens.investments.ActivitySheetModel

@Composable
private fun ReplenishPrompt(state: ActivitySheetModel.AdvisorState, onEventSent: (ActivitySheetModel.AdvisorEvent) -> Unit) {
    val replenishStringResource = stringResource(R.string.cash_replenish)
    // A null replenishmentSettings shows a formatted amount of 0.0 rather than hiding the prompt.
    val replenishAmount = CurrencyFormatter.format(state.replenishmentSettings?.amount ?: 0.0)
    val summaryCardData = ActivitySheetModel.ActivitySheetItem(
        icon = StringDecoder.decode("YNTVA"),
        title = replenishStringResource,
        primaryValue = replenishAmount
    )
    // The trailing lambda is the card's click handler; each tap sends a ReplenishClick event and
    // this composable keeps no state of its own.
    SummaryCard(summaryCardData) {
        onEventSent(ActivitySheetModel.AdvisorEvent.ReplenishClick)
    }
}

@Composable
fun ReplenishCard(state: ActivitySheetModel.AdvisorState, onEventSent: (ActivitySheetModel.AdvisorEvent) -> Unit) {
    Card(
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.darker_card_background)
        ),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        Column(
            modifier = Modifier
                .padding(Dimens.standard)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ReplenishActions(state, onEventSent)
            HeightSpacer(Dimens.xxSmall)
            BalanceHeader(state)
        }
    }
}

@Composable
fun QuickTimeFilterRow(state: ActivitySheetModel.AdvisorState, onEventSent: (ActivitySheetModel.AdvisorEvent) -> Unit) {
    // The spacer is emitted outside the Row, so the gap appears in the caller's layout even when
    // there are no filters.
    HeightSpacer(Dimens.standard)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // A null filter list renders an empty row, keeping the spacer above it.
        state.quickTimeFilters?.forEach { filter ->
            val selected = state.selectedQuickTimeFilter == filter
            val filterBackgroundColor = if (selected){
                MaterialTheme.colorScheme.onPrimaryContainer
            } else{
                colorResource(R.color.darker_card_background)
            }
            // Unselected chips use RectangleShape on the card colour, so only the selected one
            // shows rounded corners.
            val filterBackgroundShape = if (selected){
                RoundedCornerShape(Dimens.small)
            } else{
                RectangleShape
            }
            // clickable comes before background and padding, so the whole padded chip, not just
            // the text, receives taps and shows the ripple.
            val filterModifier = Modifier
                .clickable { onEventSent(ActivitySheetModel.AdvisorEvent.FilterSelected(filter)) }
                .background(filterBackgroundColor, filterBackgroundShape)
                .padding(Dimens.small)
            Text(
                text = stringResource(filter.value),
                modifier = filterModifier,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}
