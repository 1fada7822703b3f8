/*
 * Builds a scrollable screen introducing the cash replenish feature, in a fixed order from top to
 * bottom: a headline, two fixed sections of text, a tinted card showing the caller's title and
 * description, and a block with two buttons. The screen keeps no state of its own apart from its
 * scroll position. The buttons only pass AllocationModels events to the onEvent handler the caller
 * supplies, so the caller decides what editing or confirming does.
 */
package ui.investments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.LabeledButton

import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R.color as ColorRes
import ixvora.n739h8.nZDmA2.R.string as StringRes

/**
 * Both texts use the outline color, and each is followed by a small spacer, so stacked sections
 * are separated by that trailing gap.
 */
@Composable
private fun infoSection(title: String, description: String) {
    Text(
        text = title,
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.outline
    )
    HeightSpacer(Dimens.small)
    Text(
        text = description,
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.outline
    )
    HeightSpacer(Dimens.small)
}

@Composable
private fun introHeadline() {
    Text(
        text = stringResource(StringRes.introducing_cash_replenish),
        style = MaterialTheme.typography.headlineSmall,
        color = MaterialTheme.colorScheme.onSurface
    )
    HeightSpacer(Dimens.small)
}

/**
 * The spacer sits outside the Card, so the gap below the card is not filled with the card's tint.
 */
@Composable
private fun infoCard(title: String, description: String) {
    Card(
        shape = RoundedCornerShape(Dimens.small),
        colors =
            CardDefaults.cardColors(
                containerColor = colorResource(id = ColorRes.deductible_account_selected_background)
            )
    ) {
        providerItem(title = title, description = description)
    }
    HeightSpacer(Dimens.small)
}

@Composable
private fun howItWorksSection() {
    infoSection(
        title = stringResource(StringRes.an_update_to_your_hsa_investment_account),
        description = stringResource(StringRes.use_our_enhanced_cash_replenish_tool_to_effortessly)
    )
    infoSection(
        title = stringResource(StringRes.how_it_works),
        description = stringResource(StringRes.determine_the_cash_amount_you_wish_to_maintain)
    )
}

/**
 * Neither button changes anything here: EditAmount comes from the outlined button and Confirm from
 * the filled button, and both go straight to onEvent.
 */
@Composable
private fun amountChoiceSheet(onEvent: (AllocationModels.Event) -> Unit) {
    Text(
        text = stringResource(StringRes.you_can_update_this_at_any_time),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurface
    )
    HeightSpacer(Dimens.small)
    Text(
        text = stringResource(StringRes.everyone_financial_situation_and_comfort_levels),
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onSurface
    )
    HeightSpacer(Dimens.large)
    IconOutlinedButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(StringRes.edit_amount),
        onClick = { onEvent(AllocationModels.Event.EditAmount) }
    )
    HeightSpacer(Dimens.small)
    LabeledButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(StringRes.ok_buttoncase),
        onClick = { onEvent(AllocationModels.Event.Confirm) }
    )
}

/**
 * Used as the screen body; title and description reach only the highlighted card, and every other
 * text comes from string resources.
 */
@Composable
fun replenishContent(
    title: String,
    description: String,
    onEvent: (AllocationModels.Event) -> Unit
) {
    // Padding comes before verticalScroll, so the padding stays outside the scrolling area and
    // does not scroll away. Because there is no bottom padding, the closing xxxLarge spacer gives
    // the last button room inside the scroll.
    Column(
        modifier =
            Modifier
                .padding(
                    start = Dimens.large,
                    top = Dimens.mediumLarge,
                    end = Dimens.large
                ).fillMaxWidth()
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        introHeadline()
        howItWorksSection()
        infoCard(title = title, description = description)
        amountChoiceSheet(onEvent)
        HeightSpacer(
            Dimens.xxxLarge
        )
    }
}

/**
 * Renders the layout with empty card texts and a handler that ignores events, which is enough to
 * check spacing and colors.
 */
@Preview
@Composable
fun preview() {
    AppTheme {
        replenishContent("", "") {}
    }
}

@Composable
private fun providerItem(title: String, description: String) {
    // The theme color is read here during composition, because the drawBehind lambda runs in the
    // draw phase, where MaterialTheme cannot be read.
    val secondary = MaterialTheme.colorScheme.secondary
    // drawLine centers its stroke on x = 0, so half of the mediumSmall stroke width lies left of
    // this column's own bounds. The bar spans the full height, including the inner padding.
    Column(
        modifier =
            Modifier
                .drawBehind {
                    // Accent bar along the left edge
                    drawLine(
                        color = secondary,
                        start = Offset(0f, 0f),
                        end = Offset(0f, size.height),
                        strokeWidth = Dimens.mediumSmall.toPx()
                    )
                }.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The horizontal large padding keeps the text clear of the accent bar drawn along the
        // outer column's left edge.
        Column(
            modifier =
                Modifier
                    .padding(
                        horizontal = Dimens.large,
                        vertical = Dimens.standard
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = colorResource(ColorRes.deductible_account_selected_provider_name)
            )
            // The description sits directly under the title with no spacer, unlike the stacked
            // sections above.
            Text(
                text = description,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
