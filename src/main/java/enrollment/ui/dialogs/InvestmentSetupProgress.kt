/*
 * Draws the investment-setup header: a top bar with a localized title and a back action, then a
 * full-width linear progress bar showing the caller's progress fraction. Both are emitted directly
 * into the caller's layout, so the caller decides how they stack.
 */
package enrollment.ui.dialogs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.ui.components.TopBar
import app.ui.theme.Dimens

@Composable
fun InvestmentSetupProgress(
    progress: Float,
    onBack: () -> Unit
) {
    TopBar(
        modifier = Modifier.padding(horizontal = Dimens.large),
        title = stringResource(R.string.investment_setup),
        onBackClick = { onBack() }
    )
    // The progress lambda reads the current value each time the bar draws. The negative gapSize
    // makes the filled part overlap the track instead of leaving a gap, and the empty
    // drawStopIndicator draws nothing at the end of the track.
    LinearProgressIndicator(
        progress = { progress },
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Dimens.large, end = Dimens.large, top = 18.dp, bottom = Dimens.large),
        color = MaterialTheme.colorScheme.surfaceTint,
        trackColor = MaterialTheme.colorScheme.outlineVariant,
        gapSize = -Dimens.xxSmall,
        drawStopIndicator = {}
    )
}
