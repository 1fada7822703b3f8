/*
 * Draws one allocation item as a labelled horizontal bar: its name on the left, the current
 * percentage above the bar, and a target marker and target percentage below it. Both percentages
 * are turned into fractions that go straight into fillMaxWidth, so the bar's fills, the marker and
 * the lower label all line up by width. The bar is three stacked boxes: a full-width track, a fill
 * for the target, and a fill for the current holding on top. The preview renders HoldingPreviews
 * inside AppTheme.
 */
package ui.investments

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import ixvora.n739h8.nZDmA2.R.string as StringRes
import runtime.strings.StringDecoder
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

@Composable
fun HoldingCard(holding: AllocationModels.AllocationItem) {
    // Turns the percentage into a width fraction, so 40 becomes 0.4 and fills 40% of the bar's
    // available width.
    val holdingRatio = holding.currentHoldingPercent.toFloat() / 100.toFloat()
    // Computed the same way as holdingRatio, so a target of 25 gives 0.25; the bar fill, the
    // marker row and the lower label all use this value.
    val targetRatio = holding.targetHoldingPercent / 100.toFloat()

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The name takes 13% of the row width, which leaves the rest for the bar column.
            Text(
                holding.name,
                modifier =
                    Modifier.fillMaxWidth(0.13f).padding(top = Dimens.small),
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.labelMedium,
            )
            WidthSpacer(Dimens.standard)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The minimum width stops the current-percentage text from being squeezed when the
                // column is narrow.
                Row(
                    modifier = Modifier.widthIn(min = Dimens.xLarge),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        String.format(
                            stringResource(StringRes.value_percent),
                            holding.currentHoldingPercent.toString(),
                        ),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                HeightSpacer(Dimens.xxxSmall)
                // Box children are drawn in declaration order, so the current-holding fill sits
                // over the target fill; when the current value is larger, it hides the target
                // segment. The semantics give the whole bar the item name as its accessibility
                // description.
                Box(
                    Modifier.padding(start = Dimens.xxSmall, end = Dimens.xxSmall)
                        .fillMaxWidth()
                        .height(Dimens.small)
                        .semantics { contentDescription = holding.name }
                ) {
                    // Background base container
                    Box(
                        Modifier.fillMaxSize()
                            .clip(RoundedCornerShape(Dimens.xxxSmall))
                            .background(MaterialTheme.colorScheme.outlineVariant)
                    )
                    // Target Ratio Indicator background
                    Box(
                        Modifier.fillMaxWidth(targetRatio)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(Dimens.xxxSmall))
                            .background(MaterialTheme.colorScheme.outline)
                            .animateContentSize()
                    )
                    // Indicator background container
                    Box(
                        Modifier.fillMaxWidth(holdingRatio)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(Dimens.xxxSmall))
                            .background(MaterialTheme.colorScheme.surfaceTint)
                            .animateContentSize()
                    )
                }
                // With End arrangement, the marker's right edge lands a little past the end of the
                // target fill; a target of 0.25 gives a row 0.275 of the column width.
                Row(
                    modifier = Modifier.fillMaxWidth(targetRatio + 0.025f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The decoded string is drawn as the marker, sized like a small icon, with a
                    // 5.sp line height so that the row stays about as short as the glyph.
                    Text(
                        StringDecoder.decode("YNTn3"),
                        modifier = Modifier.align(Alignment.Top),
                        fontSize = Dimens.iconXSmall,
                        fontFamily = AppTypography.tyrianFontFamily,
                        lineHeight = 5.sp,
                    )
                }
            }
        }
        // The label's right edge moves linearly with the target, measured across the whole card: a
        // target of 0.5 gives 0.5 × 0.84 + 0.19 = 0.61, and a target of 0 gives 0.19.
        Row(
            modifier =
                Modifier.padding(start = Dimens.standard)
                    .fillMaxWidth(targetRatio * 0.84f + 0.19f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Both branches format the target percentage; showTargetPercent only picks which
            // string resource wraps it.
            Text(
                text =
                    if (holding.showTargetPercent) {
                        String.format(
                            stringResource(StringRes.target_percentage),
                            holding.targetHoldingPercent.toString(),
                        )
                    } else {
                        String.format(
                            stringResource(StringRes.value_percent),
                            holding.targetHoldingPercent.toString(),
                        )
                    },
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * Renders HoldingPreviews inside AppTheme, so the preview uses the app's colours and typography.
 */
@Composable
@Preview
fun HoldingPreview() {
    AppTheme { HoldingPreviews() }
}
