package app.ui.fund.preview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.Dimens
import ui.investments2.AccountModels

/** The portfolio preview on the theme's background. */
internal val PortfolioPreviewsSurface: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = PortfolioPreviews.`lambda-1`
    )
}

/** A sample holding row on a padded surface. */
@Composable
fun PositionItemPreviews() {
    // The sample pairs a negative gainLoss with a positive percentageVariation, so the row shows
    // both signs.
    Surface(modifier = Modifier.padding(Dimens.large), color = MaterialTheme.colorScheme.background) {
        ClickableHoldingRow(
            AccountModels.Account(balanceValue = 1226.23, noOfShares = 189.23, gainLoss = -72.3, percentageVariation = 2.29),
            onEvent = {}
        )
    }
}
