/*
 * Renders the review step for beneficiary allocations from one BeneficiaryEditState snapshot and
 * reports user actions only through the onEvent callback. AllocationScreenContent lays out a fixed
 * top bar and header, a scrolling middle section with one block per tier, and a pinned pair of
 * action buttons. Each tier block filters the shared beneficiaries list by tier and ends with a
 * total row whose figure comes from a state flag. Back navigation, the top bar arrow and Cancel
 * dispatch SaveProfile, while Save dispatches SaveBeneficiaries.
 */
package app.ui.beneficiary.edit

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes.AllocationTier
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

@Composable
fun AllocationScreenContent(
    state: State<BeneficiaryEditContract.BeneficiaryEditState>,
    onEvent: (BeneficiaryEditContract.BeneficiaryEditEvent) -> Unit
) {
    // Reading state.value here ties this composable to the State, so each new snapshot recomposes
    // the whole screen.
    val s = state.value
    val closeAction = { onEvent(BeneficiaryEditContract.BeneficiaryEditEvent.SaveProfile) }

    // The system back gesture shares closeAction with the top bar arrow, so both leave by the same
    // event.
    BackHandler(onBack = closeAction)

    // The dialog is drawn in addition to the content below, not instead of it, so the layout stays
    // composed while loading.
    if (s.isLoading) { NavDialog() }

    Column(
        modifier = Modifier.padding(Dimens.large).fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(title = stringResource(R.string.beneficiaries), onBackClick = closeAction)
        SectionHeader(title = stringResource(R.string.review_allocations))

        // weight(1f) gives this scrolling column all the height left after the top bar, header and
        // buttons, which keeps ActionButtons at the bottom however long the list grows.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ServiceStatus(s)
            // A tier flagged as zero shows no table header or rows, only its total row.
            if (!s.isPrimaryAllocationZero) BeneficiaryRows(AllocationTier.PRIMARY, s)
            AllocationTotalRow(AllocationTier.PRIMARY, s.isPrimaryAllocationZero)
            HorizontalDivider(thickness = Dimens.line, color = MaterialTheme.colorScheme.onSurfaceVariant)
            if (!s.isContingentAllocationZero) BeneficiaryRows(AllocationTier.SECONDARY, s)
            AllocationTotalRow(AllocationTier.SECONDARY, s.isContingentAllocationZero)
        }

        ActionButtons(onEvent)
    }
}

@Composable
private fun ServiceStatus(s: BeneficiaryEditContract.BeneficiaryEditState) {
    when {
        // The error banner and its spacer appear only when the service is flagged unavailable; the
        // instruction text below is shown in every case.
        s.isServiceUnavailable -> {
            Banner(IconType.ERROR_EXCLAMATION_ICON,
                AnnotatedString(stringResource(R.string.unexpected_error_message)))
            HeightSpacer(Dimens.small)
        }
    }
    Text(stringResource(R.string.review_your_entries_for_accuracy),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge)
}

@Composable
private fun BeneficiaryRows(allocationType: AllocationTier, state: BeneficiaryEditContract.BeneficiaryEditState) {
    // The header is emitted before filtering, so it appears even when no beneficiary in the list
    // belongs to this tier.
    TableHeader()
    state.beneficiaries.forEach {
        // A beneficiary's tier holds the ordinal of its AllocationTier
        if (it.tier == allocationType.ordinal) {
            Row(horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                // Weights 2, 1 and 1 give the name half the row width and the type and allocation
                // a quarter each, matching TableHeader so the columns line up.
                Text(text = it.fullName(), modifier = Modifier.weight(2f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge)
                Text(text = stringResource(if (allocationType == AllocationTier.PRIMARY)
                    R.string.primary else R.string.contingent),
                    modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge)
                // A null percentage is shown as 0; the format pattern comes from StringDecoder and
                // receives the number followed by the localized percent sign.
                Text(text = String.format(StringDecoder.decode("Y5si"),
                    it.percentage ?: 0, stringResource(R.string.percent_sign)),
                    modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.End, style = MaterialTheme.typography.bodyLarge)
            }
            HeightSpacer(Dimens.standard)
        }
    }
}

@Composable
private fun TableHeader() {
    HeightSpacer(Dimens.standard)
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text(text = stringResource(R.string.name), modifier = Modifier.weight(2f),
            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        Text(text = stringResource(R.string.type_text), modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        Text(text = stringResource(R.string.allocation), modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.End,
            style = MaterialTheme.typography.bodySmall)
    }
    HeightSpacer(Dimens.small)
}

@Composable
private fun ActionButtons(onEvent: (BeneficiaryEditContract.BeneficiaryEditEvent) -> Unit) {
    HeightSpacer(Dimens.small)
    // Cancel dispatches SaveProfile, the same event as back navigation, not SaveBeneficiaries.
    IconOutlinedButton(text = stringResource(R.string.cancel),
        onClick = { onEvent(BeneficiaryEditContract.BeneficiaryEditEvent.SaveProfile) })
    HeightSpacer(Dimens.small)
    LabeledButton(text = stringResource(R.string.save),
        onClick = { onEvent(BeneficiaryEditContract.BeneficiaryEditEvent.SaveBeneficiaries) })
}

@Composable
private fun AllocationTotalRow(allocationType: AllocationTier, isZero: Boolean = false) {
    HeightSpacer(Dimens.mediumSmall)
    // The extra spacer pads a zero total row, which has no beneficiary rows above it.
    if (isZero) HeightSpacer(Dimens.standard)
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text(text = stringResource(if (allocationType == AllocationTier.PRIMARY)
            R.string.primary_allocation_total else R.string.contingent_allocation_total),
            modifier = Modifier.weight(2f), color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
        // The figure is not summed from the rows: the isZero flag alone picks the zero or one
        // hundred percent string, and the tier picks the color.
        Text(text = stringResource(if (isZero) R.string.zero_percent else R.string.one_hundred_percent),
            modifier = Modifier.weight(1f), color = if (allocationType == AllocationTier.PRIMARY)
                MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.tertiary,
            textAlign = TextAlign.End, style = MaterialTheme.typography.headlineSmall)
    }
    HeightSpacer(Dimens.standard)
}

@Preview
@Composable
fun AllocationPreview() {
    AppTheme { }
}
