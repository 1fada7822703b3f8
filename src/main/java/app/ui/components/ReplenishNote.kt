/*
 * Draws one bulleted note line: a bullet from a string resource, followed by the note text, side
 * by side in a full-width row. The emphasized flag switches both texts together between bodyLarge
 * with onSurface and bodyMedium with outline, so the bullet and the note always match.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.Dimens

@Composable
fun showReplenishNote(note: String, emphasized: Boolean = false) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Only the end gets standard padding, so the note lines up with the start edge but keeps
        // clear of the right side.
        Row(
            modifier =
                Modifier
                    .padding(
                        start = 0.dp,
                        end = Dimens.standard,
                        top = 0.dp,
                        bottom = 0.dp,
                    ).align(Alignment.Start)
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Small padding on both sides of the bullet separates it from the note. It also
            // indents it slightly from the start of the row.
            Text(
                stringResource(R.string.understanding_cash_replenish_bullet),
                modifier = Modifier.padding(start = Dimens.small, end = Dimens.small, top = 0.dp, bottom = 0.dp),
                style = if (emphasized) MaterialTheme.typography.bodyLarge else MaterialTheme.typography.bodyMedium,
                color = if (emphasized) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.outline,
            )
            // No width limit is set on the note, so long text wraps within the space left after
            // the bullet.
            Text(
                note,
                style = if (emphasized) MaterialTheme.typography.bodyLarge else MaterialTheme.typography.bodyMedium,
                color = if (emphasized) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.outline,
            )
        }
    }
}
