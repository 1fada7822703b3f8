/*
 * Shows either an error icon or the caller's content inside a start-aligned, vertically centred
 * row, and any non-empty message selects the icon.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R

// Riga che mostra l'icona di errore se il messaggio non è vuoto,
// altrimenti il contenuto passato
@Composable
fun ErrorRow(
    message: String,
    content: @Composable () -> Unit
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The message is only tested for emptiness and never displayed, so the icon fully replaces
        // the content, and an empty string shows the content alone.
        if (message.isNotEmpty()) {
            Icon(
                painter = painterResource(R.drawable.error_icon),
                contentDescription = stringResource(R.string.error_icon_content_description),
                modifier = Modifier.size(Dimens.mediumLarge),
                tint = MaterialTheme.colorScheme.error
            )
        } else {
            // The content is composed inside this Row, so it inherits the centred vertical
            // alignment.
            content()
        }
    }
}
