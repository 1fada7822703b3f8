/*
 * Draws a contribution card: a full-width rounded progress bar filled by the ratio of
 * contributionsYTD to maxContribution, above a row with the contributionsYTD label and amount at
 * the start and the maximum label and amount at the end. Every value comes from the passed state,
 * and the card keeps no state of its own. It takes clicks only when a handler is given.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R.string as StringRes
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import app.ui.common.TextFormatter

@Composable
fun ContributionCard(
    state: ContributionBarState,
    onClick: (() -> Unit)? = null
) {
    // Both test tags are resolved from string resources, so they follow the current locale, and
    // tests that look up these rows must match the resolved text.
    val contributionsYTDTestTag = stringResource(StringRes.accessibility_contributions_ytd)
    val maxContributionTestTag = stringResource(StringRes.accessibility_max_contributions)

    // With a null onClick the clickable modifier is disabled, so the column takes no clicks and
    // the lambda never runs.
    Column(
        modifier = Modifier.clickable(enabled = onClick != null, onClick = { onClick?.invoke() })
    ) {
        // A zero maximum shows an empty bar instead of dividing by zero.
        val progressFactor: Float = if (state.maxContribution == 0.0) {
            0f
        } else {
            (state.contributionsYTD / state.maxContribution).toFloat()
        }

        // progressFactor is the plain ratio, so 3000.0 against a maximum of 6000.0 gives 0.5, a
        // half-filled bar. The empty trailing lambda takes the place of the library's
        // stop-indicator drawing, so no end marker is drawn. The gap between bar and track is set
        // to the negative of the bar height.
        LinearProgressIndicator(
            progress = { progressFactor },
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.Medium)
                .clip(CircleShape),
            color = MaterialTheme.colorScheme.surfaceTint,
            trackColor = MaterialTheme.colorScheme.outlineVariant,
            gapSize = -Dimens.Medium
        ) {
        }

        HeightSpacer(Dimens.XxSmall)

        // SpaceBetween pushes the contributionsYTD group to the start edge and the maximum group
        // to the end edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                modifier = Modifier
                    .testTag(tag = contributionsYTDTestTag)
            ) {
                Text(
                    text = stringResource(StringRes.contributions_ytd),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )

                WidthSpacer(Dimens.XxSmall)

                Text(
                    text = TextFormatter.formatAmount(state.contributionsYTD),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }

            Row(
                modifier = Modifier
                    .testTag(tag = maxContributionTestTag)
            ) {
                Text(
                    text = stringResource(StringRes.max),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurface
                )

                WidthSpacer(width = Dimens.XxSmall)

                // The maximum is formatted with getUSFormattedAmount and a 0 argument, while
                // contributionsYTD above goes through formatAmount.
                Text(
                    text = TextFormatter.getUSFormattedAmount(state.maxContribution, 0),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}

@Preview
@Composable
fun ContributionCardPreview() {
    ThemedContent {
        // No onClick is passed, so the preview renders the card without click handling.
        ContributionCard(
            state = ContributionsBarState(true, 6000.0, 3000.0, 2024)
        )
    }
}
