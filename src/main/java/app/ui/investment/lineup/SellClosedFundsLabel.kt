package app.ui.investment.lineup

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R.string as StringRes

/**
 * Displays a text label for selling closed funds.
 * It uses the string resource for the label and the theme's surface tint color.
 */
internal val SellClosedFundsLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(StringRes.sell_closed_funds),
        color = MaterialTheme.colorScheme.surfaceTint
    )
}
