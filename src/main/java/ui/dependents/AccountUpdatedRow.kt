/*
 * Defines a composable lambda with a ColumnScope receiver that draws one full-width row. The row
 * holds a leading text from StringDecoder.decode in the Tyrian font, followed by the
 * account-details-updated label from string resources. Both texts use the theme's
 * secondaryContainer color.
 */
package ui.dependents

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppFonts
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * As a ColumnScope extension lambda, it can only be invoked from inside a Column's content block.
 */
internal val AccountUpdatedRow: @Composable ColumnScope.() -> Unit = {
    Row(modifier = Modifier.fillMaxWidth()) {
        // The leading text gets small start and top padding and is decoded again whenever this
        // lambda recomposes.
        Text(
            text = StringDecoder.decode("YNMMq"),
            style = MaterialTheme.typography.bodyLarge,
            fontFamily = AppFonts.TyrianFontFamily,
            color = MaterialTheme.colorScheme.secondaryContainer,
            modifier = Modifier.padding(start = Dimens.small, top = Dimens.small)
        )
        // TextAlign.Center only centers lines within this Text's own measured width, because the
        // Text has no fillMaxWidth.
        Text(
            text = stringResource(R.string.dependent_info_account_details_updated),
            modifier = Modifier.padding(
                start = Dimens.mediumSmall,
                top = Dimens.xSmall,
                bottom = Dimens.xSmall,
                end = Dimens.standard
            ),
            color = MaterialTheme.colorScheme.secondaryContainer,
            style = MaterialTheme.typography.labelLarge,
            textAlign = TextAlign.Center
        )
    }
}
