package app.expenses.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes.ClaimStatus2
import app.format.FilterInputHelper
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.screens.expenses.ExpenseModels.ExpenseItem
import app.ui.screens.expenses.ExpenseModels.SelectionState
import app.ui.theme.AppTheme
import app.ui.theme.iconFontSize
import app.ui.theme.large
import app.ui.theme.line
import app.ui.theme.small
import app.ui.theme.tyrianFontFamily
import app.ui.theme.xSmall
import app.ui.theme.xxSmall
import app.ui.common.AutomationIdHelper
import app.ui.common.TextFormatter
import runtime.strings.StringDecoder

/**
 * Picks the color of the 3dp strip at the card's left edge by the same rules the card background
 * uses in ExpenseItemCard, so the strip and background stay matched. In selection mode only the
 * status decides: NEEDS_DOCUMENTATION or DENIED gives the error color, and anything else gives the
 * theme background. The new-item color is never used in that mode. Outside selection mode, the
 * last user-added expense takes the new-item color even when its status is an error status.
 */
@Composable
private fun drawSelectionDivider(item: ExpenseItem) {
    // fillMaxHeight gets a bounded height only because the calling card row measures at
    // IntrinsicSize.Min; anywhere else, the divider would take whatever height its parent allows.
    val line = Modifier.fillMaxHeight().width(3.dp)
    val primaryColor = if (item.isSelectionMode) {
        val status = item.expenseStatus
        // The check is exact string equality, so a status that differs in case or spacing falls
        // through to the background color.
        if (status == ClaimStatus2.NEEDS_DOCUMENTATION.status ||
            status == ClaimStatus2.DENIED.status) {
            colorResource(R.color.error_divider_color)
        } else {
            MaterialTheme.colorScheme.background
        }
    } else if (item.isLastUserAddedExpense) {
        colorResource(R.color.expenses_new_item_divider_color)
    } else {
        val status = item.expenseStatus
        if (status == ClaimStatus2.NEEDS_DOCUMENTATION.status ||
            status == ClaimStatus2.DENIED.status) {
            colorResource(R.color.error_divider_color)
        } else {
            MaterialTheme.colorScheme.background
        }
    }

    VerticalDivider(
        modifier = line,
        color = primaryColor
    )

}

/**
 * Left half of the card: a category glyph in the icon font, then the provider above the patient
 * name. isSelected only changes the provider line's color, weight and typography.
 */
@Composable
fun ExpenseSummary(
    item: ExpenseItem,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false
) {
    val mod = modifier

    Row(
        verticalAlignment = Alignment.Top,
        modifier = mod
    ) {
        // item.category is drawn in tyrianFontFamily at iconFontSize, so it appears as a glyph
        // from that font rather than as readable text.
        Text(
            text = item.category,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = iconFontSize,
            fontFamily = tyrianFontFamily
        )

        WidthSpacer(small)

        Column(horizontalAlignment = Alignment.Start) {
            val colorPrimary = if (isSelected) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface
            val fontWeightValue = if (isSelected) FontWeight.Medium else FontWeight.Normal
            val styleValue = if (isSelected) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyLarge
            // The provider passes through FilterInputHelper.filterOutStrings before display. It
            // and the patient name are each capped at two lines, with an ellipsis when longer.
            Text(
                text = FilterInputHelper.filterOutStrings(item.provider),
                modifier = Modifier.padding(top = xxSmall),
                color = colorPrimary,
                fontWeight = fontWeightValue,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = styleValue
            )

            HeightSpacer(small)

            Text(
                text = item.patientName,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Right half of the card: the formatted amount over the status text, end-aligned, followed by a
 * selection marker when selection mode is on.
 */
@Composable
fun ExpenseAmountRow(item: ExpenseItem, modifier: Modifier = Modifier) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End,
        modifier = modifier.padding(end = large)
    ) {
        // The caller's modifier is applied to this Column as well as to the Row, so its width and
        // weight settings act on both; the end padding is only on the Row.
        Column(modifier = modifier, horizontalAlignment = Alignment.End) {

            Text(
                text = TextFormatter.formatAsCurrency(item.expenseAmount),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
            )
            // Only NEEDS_DOCUMENTATION turns the status text to the error color. DENIED uses the
            // muted color here, even though the background and divider mark both statuses.
            Text(
                text = item.expenseStatus,
                color = if (item.expenseStatus == ClaimStatus2.NEEDS_DOCUMENTATION.status) MaterialTheme.colorScheme.error
                else MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        // Show selection indicator when in selection mode
        if (item.isSelectionMode) {
            // Both when expressions cover all three SelectionState values with no else branch, so
            // adding a state stops this from compiling until a text and a color are chosen for it.
            val selectionText = when (item.selectionType) {
                SelectionState.NOT_SELECTED -> StringDecoder.decode("YNLYM")
                SelectionState.SELECTED -> StringDecoder.decode("YNLYN")
                SelectionState.DELETE -> StringDecoder.decode("YNLY5")
            }
            val selectionColor = when (item.selectionType) {
                SelectionState.NOT_SELECTED -> MaterialTheme.colorScheme.onSurfaceVariant
                SelectionState.SELECTED -> MaterialTheme.colorScheme.tertiary
                SelectionState.DELETE -> MaterialTheme.colorScheme.error
            }
            // The marker uses the icon font at 18.sp, so its text is shown as a glyph from that
            // font.
            Text(
                text = selectionText,
                modifier = Modifier.padding(start = large),
                color = selectionColor,
                fontSize = 18.sp,
                fontFamily = tyrianFontFamily
            )
        }
    }
}

/**
 * Renders one card from a default ExpenseItem inside AppTheme, with a click handler that does
 * nothing.
 */
@Composable
fun ExpenseItemPreview() {
    AppTheme {
        ExpenseItemCard(item = ExpenseItem(), onClick = {})
    }
}

/**
 * One list row for an expense: a colored left strip, then a top rule, the date, and a row with the
 * summary on the left and the amount on the right, all on a tinted, clickable background.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ExpenseItemCard(
    item: ExpenseItem,
    onClick: () -> Unit
) {
    // IntrinsicSize.Min makes the row as tall as its tallest child's minimum intrinsic height,
    // which gives the fillMaxHeight divider a finite height. The test tag joins a decoded prefix
    // with expenseId, so tags are unique per card only if expense IDs are. testTagsAsResourceId
    // exposes the tags to UI automation as resource IDs.
    val cardModifier = Modifier
        .height(IntrinsicSize.Min)
        .semantics { testTagsAsResourceId = true }
        .testTag(AutomationIdHelper.restrictAutomationDataToDebug(
            AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("YNLYQ") + item.expenseId)))

    // Repeats the color choice in drawSelectionDivider, using the background color resources
    // instead of the divider ones; any change to these rules has to be made in both places to keep
    // strip and background in step.
    val bgColor = if (item.isSelectionMode) {
        val status = item.expenseStatus
        if (status == ClaimStatus2.NEEDS_DOCUMENTATION.status ||
            status == ClaimStatus2.DENIED.status) {
            colorResource(R.color.error_bg_color)
        } else {
            MaterialTheme.colorScheme.background
        }
    } else if (item.isLastUserAddedExpense) {
        colorResource(R.color.expenses_new_item_bg_color)
    } else {
        val status = item.expenseStatus
        if (status == ClaimStatus2.NEEDS_DOCUMENTATION.status ||
            status == ClaimStatus2.DENIED.status) {
            colorResource(R.color.error_bg_color)
        } else {
            MaterialTheme.colorScheme.background
        }
    }

    // background comes before clickable, so the click ripple is drawn over the tint, and the whole
    // row, divider strip included, is the touch target.
    Row(
        verticalAlignment = Alignment.Top,
        modifier = cardModifier
            .background(bgColor)
            .clickable {
                onClick()
            }
    ) {
        drawSelectionDivider(item)
        // Fixed 21dp gap between the left strip and the content.
        WidthSpacer(21.dp)
        Column(modifier = Modifier.fillMaxWidth()) {
            // The rule sits at the top of each card, so stacked cards get one separator between
            // them. Its end padding matches the amount column's end padding.
            HorizontalDivider(
                modifier = Modifier.padding(end = large),
                thickness = line,
                color = MaterialTheme.colorScheme.outlineVariant
            )

            HeightSpacer(small)
            Text(
                text = item.expenseDate,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )

            HeightSpacer(xSmall)
            // The weights are 1.7, 0.1 and 1.7, for a total of 3.5, all with fill = false. So each
            // side may take at most about 48.6% of the row width, and the spacer about 2.9%. A
            // shorter side keeps its own width, and SpaceBetween pushes the two sides apart.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxWidth()
            ) {
                // info on the left
                ExpenseSummary(item, modifier = Modifier.fillMaxWidth().weight(1.7f, fill = false))

                Spacer(modifier = Modifier.width(small).weight(0.1f, fill = false))

                // info on the right
                ExpenseAmountRow(item, modifier = Modifier.fillMaxWidth().weight(1.7f, fill = false))
            }

            HeightSpacer(small)
        }
    }
}
