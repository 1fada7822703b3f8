/*
 * Shows the text for the invest-on-your-own choice: a heading and two paragraphs from string
 * resources, stacked in a padded column. InvestSheet hosts that text in showReplenishSheet. When
 * the sheet is dismissed, InvestSheet passes a ProductSelected action with isGuided false to the
 * caller's handler. InvestSheetPreview renders the same text inside AppTheme for the IDE preview.
 */
package ixvora.n739h8.nZDmA2.ui.invest.guidance

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.showReplenishSheet
import app.ui.invest.InvestScreenStates
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@Composable
fun InvestOnYourOwnText() {
    // The column's horizontal padding applies to every child, so the heading and both paragraphs
    // share one left edge.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.large),
    ) {
        HeightSpacer(Dimens.small)
        Text(
            text = stringResource(R.string.invest_on_your_own),
            style = MaterialTheme.typography.headlineSmall,
            color = colorResource(R.color.enrollment_text_gray),
            fontWeight = FontWeight.Medium,
        )
        // This gap, larger than the ones between paragraphs, sets the heading apart from the body
        // text.
        HeightSpacer(Dimens.mediumLarge)
        LabeledValue(stringResource(R.string.invest_on_your_own_sheet_first_paragraph))
        HeightSpacer(Dimens.standard)
        LabeledValue(stringResource(R.string.invest_on_your_own_sheet_second_paragraph))
        // The trailing spacer leaves room below the second paragraph before the sheet's edge.
        HeightSpacer(Dimens.standard)
    }
}

@Preview
@Composable
fun InvestSheetPreview() {
    AppTheme {
        InvestOnYourOwnText()
    }
}

@Composable
fun InvestSheet(onAction: (InvestScreenStates.InvestAction) -> Unit) {
    // Dismissal is the only point where this sheet sends an action, and it always sends the same
    // non-guided ProductSelected values.
    showReplenishSheet(
        content = { InvestOnYourOwnText() },
        onDismissRequest = { onAction(InvestScreenStates.InvestAction.ProductSelected(isGuided = false, isSchwab = true)) },
    )
}
