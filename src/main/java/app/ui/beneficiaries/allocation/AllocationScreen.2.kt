/*
 * Renders the beneficiary allocation editing screen in Jetpack Compose from one
 * AllocationViewState snapshot, and reports every user action through a single onEvent callback
 * that carries an AllocationRow value. AllocationScreen lays out a top bar, an optional loading
 * dialog, and then either a service-unavailable view or a scrolling body with a summary footer.
 * The body (AllocationContent) may show add buttons, then an unassigned, a primary and a secondary
 * section, each picking its items by comparing their stored tier with the section tier's ordinal.
 * The summary shows the primary and contingent totals and the review button. These composables
 * hold no state of their own, so every change has to come back through a new view state.
 */
package app.ui.beneficiaries.allocation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes
import runtime.strings.StringDecoder
import app.ui.components.ActionLabel
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.Dimens
import ui.unavailable.ServiceUnavailableScreen

@Composable
private fun AllocationTierSection(
    tier: AccountTypes.AllocationTier?,
    viewState: AllocationScreen.AllocationViewState,
    onEvent: (AllocationScreen.AllocationRow) -> Unit
) {
    // A null tier, or any tier other than PRIMARY or SECONDARY, falls through to the unassigned
    // label.
    val header = when (tier) {
        AccountTypes.AllocationTier.PRIMARY -> R.string.primary_allocation
        AccountTypes.AllocationTier.SECONDARY -> R.string.contingent_allocation
        else -> R.string.unassigned
    }
    // These colours match the ones used for the primary and contingent totals in
    // AllocationSummary, so a section header and its total share a colour.
    val color = when (tier) {
        AccountTypes.AllocationTier.PRIMARY -> MaterialTheme.colorScheme.secondaryContainer
        AccountTypes.AllocationTier.SECONDARY -> MaterialTheme.colorScheme.tertiary
        else ->  MaterialTheme.colorScheme.onSurfaceVariant
    }

    HorizontalDivider(
        thickness = Dimens.line,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(id = header),
        color = color,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.labelLarge
    )
    HeightSpacer(Dimens.standard)
    // The index i is the item's position in the whole allocationItems list, not its position
    // within this section. For tier = null, tier?.ordinal is null, so only items whose tier is
    // null are picked.
    viewState.allocationItems.forEachIndexed { i, it ->
        // Items store their tier as the enum ordinal; a null tier means unassigned.
        if (it.tier == tier?.ordinal) {
            // Each matching item gets its own tierEditor, which is given the item, its list-wide
            // index and the same callback.
            tierEditor(it, i, onEvent)
        }
    }
}

@Composable
private fun AddBeneficiaryButtons(onEvent: (AllocationScreen.AllocationRow) -> Unit) {
    // The first action sends HeaderRow and the second sends TotalRow, so whatever handles onEvent
    // must map these rows to the two add actions.
    ActionLabel(
        text = stringResource(id = R.string.add_another_beneficiary),
        StringDecoder.decode("Y5d1"),
        onClick = { onEvent(AllocationScreen.AllocationRow.HeaderRow) }
    )
    HeightSpacer(Dimens.standard)
    ActionLabel(
        text = stringResource(R.string.add_another_trust_or_estate),
        StringDecoder.decode("Y5d9"),
        onClick = { onEvent(AllocationScreen.AllocationRow.TotalRow) }
    )
    HeightSpacer(Dimens.standard)
}

@Composable
private fun AllocationContent (
    viewState: AllocationScreen.AllocationViewState,
    onEvent: (AllocationScreen.AllocationRow) -> Unit
) {
    // The add actions appear only while a beneficiary is selected in the view state.
    if (viewState.selectedBeneficiary != null) {
        AddBeneficiaryButtons(onEvent)
    }
    // The unassigned section is drawn only when at least one item has a null tier. The primary and
    // secondary sections below always draw their headers, even when they have no items.
    if (viewState.allocationItems.any { it.tier == null }) {
        AllocationTierSection(tier = null, viewState, onEvent)
    }
    AllocationTierSection(AccountTypes.AllocationTier.PRIMARY, viewState, onEvent)
    AllocationTierSection(AccountTypes.AllocationTier.SECONDARY, viewState, onEvent)
}

@Composable
fun AllocationSummary(viewState: AllocationScreen.AllocationViewState,
                      onEvent: (AllocationScreen.AllocationRow) -> Unit) {
    HorizontalDivider(
        thickness = Dimens.line,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    HeightSpacer(Dimens.standard)
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.primary_allocation_total),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(modifier = Modifier.weight(1f))
            // The decoded pattern is filled with the primary total and then the localised percent
            // sign. String.format here uses the default locale.
            Text(
                text = String.format(
                    StringDecoder.decode("Y5d4"),
                    viewState.totalPrimaryPercent,
                    stringResource(id = R.string.percent_sign)
                ),
                color = MaterialTheme.colorScheme.secondaryContainer,
                style = MaterialTheme.typography.headlineSmall
            )
        }
        HeightSpacer(Dimens.small)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.contingent_allocation_total),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = String.format(
                    StringDecoder.decode("Y5d4"),
                    viewState.totalContingentPercent,
                    stringResource(R.string.percent_sign)
                ),
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.headlineSmall
            )
        }
        HeightSpacer(Dimens.small)
        // Whether the button is enabled comes straight from the view state. No check on the totals
        // is made here.
        LabeledButton(
            text = stringResource(R.string.review),
            enabled = viewState.isReviewButtonEnabled,
            onClick = { onEvent(AllocationScreen.AllocationRow.ReviewRow) }
        )
    }
}

@Composable
fun AllocationScreen(
    state: State<AllocationScreen.AllocationViewState>,
    onEvent: (AllocationScreen.AllocationRow) -> Unit,
) {

    // The system back action and the top bar's back button both send EmptyRow, so they go through
    // the same handling.
    BackHandler(onBack = {onEvent(AllocationScreen.AllocationRow.EmptyRow)})
    // Reading state.value during composition makes this screen recompose whenever the state
    // changes.
    val viewState = state.value
    // The loading dialog is drawn alongside the content, not in place of it.
    if (viewState.isLoading) {
        NavDialog()
    }
    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize()
    ) {
        TopBar(
            title = stringResource(R.string.beneficiaries),
            onBackClick = { onEvent(AllocationScreen.AllocationRow.EmptyRow) }
        )
        // When the service is unavailable, both the body and the summary are replaced.
        if (viewState.isServiceUnavailable) {
            ServiceUnavailableScreen()
        } else {
            SectionHeader(title = stringResource(R.string.edit_allocations))
            // weight(1f) gives the scrolling column only the height that is left over, which keeps
            // the summary below it in view.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = stringResource(R.string.edit_allocations_description),
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodyLarge
                )
                HeightSpacer(Dimens.standard)
                AllocationContent(
                    viewState = viewState,
                    onEvent = onEvent
                )
            }

            AllocationSummary(viewState = viewState, onEvent = onEvent)
        }
    }
}
