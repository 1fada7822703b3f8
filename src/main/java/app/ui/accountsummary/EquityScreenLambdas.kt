/*
 * Builds one composable that lays out the investments information as a vertically scrolling column
 * of four localized text blocks: a headline, a subtitle, a body and a muted footer. A spacer of
 * the theme's standard height comes before each block, and a fixed 40 dp spacer ends the column.
 */
package app.ui.accountsummary

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.theme.large
import app.ui.theme.standard

/** Scrollable information content of the investments screen. */
internal object EquityScreenLambdas {
    /**
     * Padding comes before fillMaxWidth, so the content fills the width left inside the horizontal
     * insets. rememberScrollState keeps the scroll position across recompositions.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .padding(
                    start = large,
                    end = large
                )
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start
        ) {
            HeightSpacer(standard)
            Text(
                stringResource(R.string.health_equity_investments),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.headlineSmall
            )
            HeightSpacer(standard)
            Text(
                stringResource(R.string.health_equity_investments_sub_title),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
            HeightSpacer(standard)
            Text(
                stringResource(R.string.health_equity_investments_body),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
            HeightSpacer(standard)
            // The footer uses onSurfaceVariant and bodySmall, which sets it apart from the three
            // onSurface blocks above.
            Text(
                stringResource(R.string.health_equity_investments_footer),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // This fixed 40 dp space does not follow the theme spacing. It leaves room below the
            // footer when the column is scrolled to its end.
            HeightSpacer(40.dp)
        }
    }
}
