/*
 * Shows a sheet of fixed explanatory text on portfolio allocation: a bold heading and three body
 * paragraphs, all from string resources in one gray color. PortfolioAllocationSheet puts the
 * shared content inside showReplenishSheet and, when the sheet is dismissed, passes ShareStrategy
 * to the caller through onEffect. The preview draws the same content under AppTheme in light and
 * dark modes.
 */
package app.ui.portfolioallocation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark

import ixvora.n739h8.nZDmA2.R
import app.ui.components.showReplenishSheet
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

/**
 * The preview draws only the content without the sheet wrapper, so dismiss handling does not run
 * here.
 */
@PreviewLightDark
@Composable
fun PreviewAllocationSheet() {
    AppTheme {
        PortfolioAllocationContent()
    }
}

@Composable
fun PortfolioAllocationSheet(onEffect: (PortfolioStrategyContract.PortfolioStrategyEffect) -> Unit) {
    // Dismissal is the only event this sheet passes back to its caller.
    showReplenishSheet(
        content = {
            PortfolioAllocationContent()
        },
        onDismissRequest = {
            onEffect(PortfolioStrategyContract.PortfolioStrategyEffect.ShareStrategy)
        },
    )
}

@Composable
fun PortfolioAllocationContent() {
    // The start and end insets differ. Because fillMaxWidth comes after padding, the text spans
    // the full width minus those insets.
    Column(
        modifier = Modifier
            .padding(
                start = Dimens.standard,
                end = Dimens.large
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.portfolio_allocation),
            style = MaterialTheme.typography.headlineSmall,
            color = colorResource(R.color.enrollment_text_gray),
            fontWeight = FontWeight.Bold
        )
        Text(
            modifier = Modifier.padding(top = Dimens.standard),
            text = stringResource(R.string.portfolio_allocation_sheet_first_text),
            style = MaterialTheme.typography.bodyLarge,
            color = colorResource(R.color.enrollment_text_gray)
        )
        Text(
            modifier = Modifier.padding(top = Dimens.standard),
            text = stringResource(R.string.portfolio_allocation_sheet_second_text),
            style = MaterialTheme.typography.bodyLarge,
            color = colorResource(R.color.enrollment_text_gray)
        )
        // Only the last paragraph adds bottom padding, which leaves space below the text at the
        // foot of the sheet.
        Text(
            modifier = Modifier.padding(top = Dimens.standard, bottom = Dimens.large),
            text = stringResource(R.string.portfolio_allocation_sheet_last_text),
            style = MaterialTheme.typography.bodyLarge,
            color = colorResource(R.color.enrollment_text_gray)
        )
    }
}
