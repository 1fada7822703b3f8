/*
 * Renders an account summary header showing the available balance and the minimum needed to
 * invest, followed by a banner label between two spacers. AccountSummary picks one of two row
 * layouts from the view state's service level. It hands each figure to a private composable that
 * emits a label followed by a currency-formatted amount. The preview wraps the summary in the app
 * theme with a default view state.
 */
package app.ui.accountsummary

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import app.main.AccountTypes
import com.example.app.ui.common.CurrencyFormatter
import app.ui.components.HeightSpacer
import app.ui.components.LabelText
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R

import ui.investments.AllocationModels

@Composable
fun AccountSummary(
    viewState: AllocationModels.ViewState
) {
    // True only when the service level string equals the value of AUTO_PILOT or GPS; any other
    // level, including an unmatched one, takes the side-by-side layout.
    val autoPilotOrGps = viewState.serviceLevel == AccountTypes.ServiceLevel.AUTO_PILOT.value || viewState.serviceLevel == AccountTypes.ServiceLevel.GPS.value
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            if (autoPilotOrGps) {
                // Both figures stack in a column taking 70% of the row's width, and the next
                // column fills what is left, so the logo sits at the end.
                Column(
                    modifier = Modifier.fillMaxWidth(0.7f),
                    horizontalAlignment = Alignment.Start) {
                    showAvailableBalance(viewState)
                    showMinimumNeeded(viewState)
                }
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.End) {
                    Image(painter = painterResource(id = R.drawable.advisor_logo), contentDescription = stringResource(id = R.string.advisor), contentScale = ContentScale.Inside)
                }
            } else {
                // Here the balance column takes half the row and the minimum-needed column fills
                // the remaining width, putting the two figures side by side with no logo.
                Column(
                    modifier = Modifier.fillMaxWidth(0.5f),
                    horizontalAlignment = Alignment.Start) {
                    showAvailableBalance(viewState)
                }
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start) {
                    showMinimumNeeded(viewState)
                }
            }
        }

        HeightSpacer(Dimens.standard)
        // The banner text and its spacers appear after the row in both layouts.
        LabelText(
            text = stringResource(
                id = R.string.investment_hqy_not_met_threshold_after_enrollment_banner
            )
        )
        HeightSpacer(Dimens.standard)
    }
}

@Composable
private fun showAvailableBalance(viewState: AllocationModels.ViewState) {
    Text(
        text = String.format(stringResource(R.string.available_balance_investments), viewState.selectedAccount?.accountName),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelMedium
    )

    // The single-line limit keeps the amount on one row, and the bottom padding separates it from
    // the minimum-needed label when the two are stacked.
    Text(
        text = CurrencyFormatter.format(viewState.hsaAmountBalance),
        modifier = Modifier.padding(bottom = Dimens.small),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = MaterialTheme.typography.titleLarge.fontSize,
        fontWeight = FontWeight.Normal,
        maxLines = 1
    )
}

@Composable
private fun showMinimumNeeded(viewState: AllocationModels.ViewState) {
    Text(
        text = stringResource(R.string.minimum_needed_to_invest),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelMedium
    )

    // Matches the balance amount's styling but has no bottom padding, since nothing follows it
    // inside its column.
    Text(
        text = CurrencyFormatter.format(viewState.minimumNeededToInvest),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = MaterialTheme.typography.titleLarge.fontSize,
        fontWeight = FontWeight.Normal,
        maxLines = 1
    )
}

@Composable
fun AccountSummaryPreview() {
    AppTheme {
        // Which layout the preview shows depends on the default serviceLevel of ViewState().
        AccountSummary(viewState = AllocationModels.ViewState())
    }
}
