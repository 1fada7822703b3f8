/*
 * Builds the guided-investing information content and shows it through showReplenishSheet.
 * FeeSheet passes GuidanceContent as the sheet body and turns dismissal into a guided
 * ProductSelected action, while GuidanceSheetPreview renders the same content inside AppTheme with
 * no fee text. GuidanceContent stacks a heading and four LabeledValue rows, separated by theme
 * spacers, and substitutes a placeholder resource when the fee text is missing.
 */
package ixvora.n739h8.nZDmA2.ui.invest.guidance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.showReplenishSheet
import app.ui.invest.InvestScreenStates.InvestAction
import app.ui.theme.AppTheme
import app.ui.theme.large
import app.ui.theme.mediumLarge
import app.ui.theme.small
import app.ui.theme.standard

/**
 * feeText defaults to null, so callers that omit it get the placeholder fee line; onAction is
 * invoked only from the dismiss callback, never from the content itself.
 */
@Composable
fun FeeSheet(feeText: String? = null, onAction: (InvestAction) -> Unit) {
    showReplenishSheet(
        content = {
            GuidanceContent(feeText)
        },
        onDismissRequest = {
            onAction(InvestAction.ProductSelected(isGuided = true, isSchwab = false))
        }
    )
}

@Composable
fun GuidanceSheetPreview() {
    AppTheme {
        GuidanceContent(feeText = null)
    }
}

@Composable
fun GuidanceContent(feeText: String?) {
    // The column scrolls vertically, so the heading and all four paragraphs stay reachable when
    // they are taller than the space the caller provides.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = large)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
    ) {
        HeightSpacer(small)
        Text(
            text = stringResource(R.string.invest_with_guidance),
            color = colorResource(R.color.enrollment_text_gray),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.headlineSmall
        )
        HeightSpacer(mediumLarge)
        LabeledValue(stringResource(R.string.invest_with_guidance_sheet_first_paragraph))
        HeightSpacer(standard)
        LabeledValue(stringResource(R.string.invest_with_guidance_sheet_second_paragraph))
        HeightSpacer(standard)
        LabeledValue(stringResource(R.string.invest_with_guidance_sheet_third_paragraph))
        HeightSpacer(standard)
        // Null and empty fee text both fall back to the placeholder resource: "" shows the
        // placeholder, while any non-empty string, even whitespace, is shown as given.
        LabeledValue(
            if (feeText.isNullOrEmpty()) {
                stringResource(R.string.invest_with_guidance_sheet_fee_placeholder)
            } else {
                feeText
            }
        )
        HeightSpacer(standard)
    }
}
