/*
 * Renders a clickable full-width row showing a drawable icon followed by the given text, and calls
 * onClick when the row is tapped.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.ui.theme.Dimens

@Composable
fun ImageTextRow(
    @DrawableRes iconId: Int,
    text: String,
    onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The padding comes before clickable, so the end padding strip is not tappable. Only the
        // width inside the padding reacts to clicks.
        Row(
            modifier = Modifier
                .padding(end = Dimens.standard)
                .align(Alignment.Start)
                .fillMaxWidth()
                .clickable { onClick() },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The text doubles as the icon's accessibility description. The align override centres
            // the icon vertically, despite the row's Top alignment. ContentScale.Inside shrinks an
            // oversized drawable but never enlarges a small one.
            Image(
                painter = painterResource(iconId),
                contentDescription = text,
                modifier = Modifier
                    .padding(end = Dimens.small)
                    .align(Alignment.CenterVertically),
                contentScale = ContentScale.Inside
            )
            // The text follows the row's Top alignment.
            Text(
                text = text,
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
