/*
 * Builds the body of an "invest on your own" bottom sheet: a caller-supplied title, then a
 * description, three paragraphs and a footer read from string resources. InvestOnYourOwnSheet
 * hands that body to showReplenishSheet and passes the sheet's dismiss request to the caller's
 * callback.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.showReplenishSheet
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

/**
 * Wraps the body in AppTheme, so the MaterialTheme typography and color scheme that SheetContent
 * reads come from the app theme.
 */
@Preview
@Composable
fun SheetPreview() {
    AppTheme {
        SheetContent(titleText = "Invest on your own")
    }
}

/**
 * Only the title comes from the caller, so changing any other wording means editing string
 * resources, not call sites.
 */
@Composable
fun SheetContent(
    titleText: String
) {

    // fillMaxWidth comes before padding, so the horizontal inset sits inside the full width. The
    // remembered scroll state keeps the scroll position across recompositions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.large)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeightSpacer(Dimens.small)

        Text(
            text = titleText,
            color = colorResource(R.color.enrollment_text_gray),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.headlineSmall,
        )

        HeightSpacer(Dimens.mediumLarge)


        Text(
            text = stringResource(R.string.schwab_invest_on_your_own_sheet_description),
            color = colorResource(R.color.enrollment_text_gray),
            style = MaterialTheme.typography.bodyLarge
        )

        HeightSpacer(Dimens.mediumLarge)

        // The three paragraphs are separated by Dimens.standard spacers, while the blocks before
        // and after them use Dimens.mediumLarge.
        LabeledValue(
            stringResource(R.string.schwab_invest_on_your_own_sheet_first_paragraph)
        )

        HeightSpacer(Dimens.standard)


        LabeledValue(
            stringResource(R.string.schwab_invest_on_your_own_sheet_second_paragraph)
        )

        HeightSpacer(Dimens.standard)

        LabeledValue(
            stringResource(R.string.schwab_invest_on_your_own_sheet_third_paragraph)
        )

        HeightSpacer(Dimens.mediumLarge)


        // The footer takes its color from the theme's onSurfaceVariant, unlike the fixed
        // enrollment_text_gray resource used above.
        Text(
            text = stringResource(R.string.schwab_invest_on_your_own_sheet_footer),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )

        HeightSpacer(Dimens.standard)


    }
}

/**
 * The onDismiss callback is wrapped in a lambda, so it runs each time the sheet requests
 * dismissal.
 */
@Composable
internal fun InvestOnYourOwnSheet(
    titleText: String,
    onDismiss: () -> Unit,
) = showReplenishSheet(
    content = {
        SheetContent(
            titleText = titleText
        )
    },
    onDismissRequest = { onDismiss() },
)
