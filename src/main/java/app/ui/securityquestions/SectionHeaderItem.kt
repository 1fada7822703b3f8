/*
 * Draws a section header row for a lazy list, with a leading label and then the header text. Both
 * share the surface-variant color and the medium body style.
 */
package app.ui.securityquestions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.components.WidthSpacer
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

internal class SectionHeaderItem(
    private val text: String
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The label text is produced by StringDecoder at runtime, not taken from the
            // constructor.
            Text(
                text = StringDecoder.decode("YNu0Z"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            // A very small horizontal gap keeps the label and the header text apart.
            WidthSpacer(Dimens.xxSmall)
            // Filling the width that remains in the row lets long header text wrap beside the
            // label instead of pushing past the row's edge.
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

}
