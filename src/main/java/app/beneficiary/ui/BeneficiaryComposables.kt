/*
 * Renders one beneficiary as a bordered card with a header row (name, relationship and a tappable
 * label) above the primary and contingent allocation percentages. AllocationCard builds the header
 * with BeneficiaryRow and each percentage with PercentLabel. Events leave only through onEvent,
 * which gets SelectBeneficiary with the caller's index unchanged, so that index must match the
 * list position the handler expects. onEvent defaults to a no-op, so without a handler the label
 * shows but tapping it does nothing.
 */
package app.beneficiary.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder
import app.ui.components.WidthSpacer
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

/**
 * index is not shown on the card; it is only passed to BeneficiaryRow for the selection action.
 */
@Composable
fun AllocationCard(
    beneficiary: BeneficiaryContract.Beneficiary,
    index: Int,
    onEvent: (BeneficiaryContract.BeneficiaryAction) -> Unit = {}
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Dimens.small),
        border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.outlineVariant)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(Dimens.standard).align(Alignment.Start),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BeneficiaryRow(beneficiary, index, onEvent)
            // Small top padding separates the percentages from the header; primary comes first,
            // then a standard-width gap, then contingent.
            Row(
                modifier = Modifier.padding(top = Dimens.xxSmall),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                PercentLabel(
                    stringResource(R.string.primary_allocation),
                    beneficiary.primaryPercentage
                )
                WidthSpacer(Dimens.standard)
                PercentLabel(
                    stringResource(R.string.contingent_allocation),
                    beneficiary.contingentPercentage
                )
            }
        }
    }
}

/**
 * A muted small caption sits over the value in body text.
 */
@Composable
private fun PercentLabel(label: String, percent: Int) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        // percent is turned into a string before formatting, so the value_percent placeholder must
        // accept a string; for 25, "25" is placed into the template.
        Text(
            text = String.format(stringResource(R.string.value_percent), percent.toString()),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
internal fun BeneficiaryRow(
    beneficiary: BeneficiaryContract.Beneficiary,
    index: Int,
    onEvent: (BeneficiaryContract.BeneficiaryAction) -> Unit = {}
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Both children are weighted, so the name gets two thirds of the row width and the right
        // group one third; long names wrap inside their share.
        Text(
            modifier = Modifier.weight(2f),
            text = beneficiary.fullName,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold
        )
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                text = beneficiary.relationship,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
            // The text comes from StringDecoder. Only this Text is clickable, so tapping the name
            // or relationship sends nothing.
            Text(
                text = StringDecoder.decode("Y5g0U"),
                modifier = Modifier
                    .padding(start = Dimens.small)
                    .clickable { onEvent(
                        BeneficiaryContract.BeneficiaryAction.SelectBeneficiary(index))
                    },
                color = MaterialTheme.colorScheme.tertiary,
                fontFamily = AppTypography.tyrianFontFamily
            )
        }
    }
}
