/*
 * Defines a composable lambda that draws one full-width row inside a Column. The row holds a
 * leading text from StringDecoder.decode in the Tyrian font, then the read-only edit note from
 * string resources, both in the theme's tertiary color.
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

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppFonts
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * Like AccountUpdatedRow, it has a ColumnScope receiver, so callers must invoke it from a Column's
 * content.
 */
internal val ReadOnlyNoteRow: @Composable ColumnScope.() -> Unit = {
    Row(modifier = Modifier.fillMaxWidth()) {
        // Its top padding is xSmall rather than small, so it sits closer to the row's top than
        // AccountUpdatedRow's leading text.
        Text(
            text = StringDecoder.decode("YNMoZ"),
            style = MaterialTheme.typography.bodyLarge,
            fontFamily = AppFonts.TyrianFontFamily,
            color = MaterialTheme.colorScheme.tertiary,
            modifier = Modifier.padding(start = Dimens.small, top = Dimens.xSmall)
        )
        // No textAlign is set, so the note keeps the default start alignment.
        Text(
            text = stringResource(R.string.dependent_info_screen_ro_edit_note),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.tertiary,
            modifier = Modifier.padding(
                start = Dimens.mediumSmall,
                top = Dimens.xSmall,
                bottom = Dimens.xSmall,
                end = Dimens.standard
            )
        )
    }
}
