package ui.investments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.AllocationChartPreview
import app.ui.components.HeightSpacer
import app.ui.components.InvestmentsChart
import app.ui.components.InvestmentsChartPreview
import app.ui.theme.Dimens
import com.example.app.ui.common.CurrencyFormatter
import ixvora.n739h8.nZDmA2.R

/** A holding of the overview's allocation strip; the overflow one stands for the holdings left over. */
class InvestmentModels {
    /**
     * count is read only when isOverflow is set, where it replaces the symbol.
     */
    data class AllocationItem(
        val symbol: String,
        val percent: Double,
        val count: Int,
        val isOverflow: Boolean = false,
    )
}

/** One holding with its share; the overflow card shows how many holdings it stands for. */
@Composable
fun HoldingCard(item: InvestmentModels.AllocationItem) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(Dimens.small),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The overflow card shows the count instead of a symbol; a count of 3 reads "+3".
        Text(text = if (item.isOverflow) "+${item.count}" else item.symbol, style = MaterialTheme.typography.labelLarge)
        // The percent is the Double's own text, unrounded: 35.0 reads "35.0%" and 33.333 reads
        // "33.333%".
        Text(text = "${item.percent}%", style = MaterialTheme.typography.labelMedium)
    }
}

/** The overview's sample state, with the brokerage fields its section previews set. */
internal fun previewState(): AllocationModels.ViewState = com.example.app.ui.screens.investments.previewState()

/**
 * The overview's brokerage section: the total balance, each brokerage account, the balance and
 * cash available, and the error the brokerage answered with, if any.
 */
@Composable
fun InvestmentSection(
    state: AllocationModels.ViewState,
    onEvent: (AllocationModels.Event) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(Dimens.standard)) {
        Text(text = stringResource(R.string.total_brokerage_balance), style = MaterialTheme.typography.labelLarge)
        Text(text = CurrencyFormatter.format(state.totalBalance), style = MaterialTheme.typography.headlineSmall)
        HeightSpacer(Dimens.standard)
        // With no brokerage accounts no names are listed, and the spacer still follows.
        state.brokerageAccounts.forEach { account ->
            Text(text = account.accountName, style = MaterialTheme.typography.bodyLarge)
        }
        HeightSpacer(Dimens.standard)
        Text(text = stringResource(R.string.available_balance), style = MaterialTheme.typography.labelLarge)
        Text(text = CurrencyFormatter.format(state.availableBalance))
        // The cash line appears only when it is above zero; zero or a negative amount shows
        // nothing.
        if (state.availableCash > 0.0) Text(text = CurrencyFormatter.format(state.availableCash))
        // The error is shown below the figures; the balances above it are still drawn.
        state.brokerageErrorMessage?.let {
            HeightSpacer(Dimens.small)
            Text(text = it, color = MaterialTheme.colorScheme.error)
        }
    }
}

/** The overview's chart previews: the allocation by type, a falling and a rising performance line. */
internal object ChartPreviews {
    val percentByType: @Composable () -> Unit = { AllocationChartPreview() }
    /**
     * A falling series: seven points from 7 down to 1 over x values 0 to 6, with a vertical step
     * of 7 and a negative overall return.
     */
    val area: @Composable () -> Unit = {
        InvestmentsChart(
            modifier = Modifier.height(120.dp),
            xValues = List(7) { it.toFloat() },
            yLabels = List(7) { it.toFloat() },
            points = listOf(7f, 6f, 6f, 5f, 3f, 2f, 1f),
            verticalStep = 7f,
            overallReturn = -1.0,
            isDarkTheme = false,
        )
    }
    val line: @Composable () -> Unit = { InvestmentsChartPreview() }
}

/** The empty overview's content: the overflow holding card. */
internal object EmptySingletons {
    val lambda1: @Composable () -> Unit = { EmptyContent() }
}
