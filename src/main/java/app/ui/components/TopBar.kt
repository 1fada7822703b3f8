/*
 * Draws a one-row header with a back icon at the start, the title centred in the remaining width,
 * and an exit text at the end. Taps on the icon and on the exit text call the caller's lambdas,
 * which do nothing by default. A preview renders the bar inside the app theme.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import app.ui.theme.AppTheme.ThemedContent

import ixvora.n739h8.nZDmA2.R

@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    title: String,
    onBackClick: () -> Unit = {},
    onExitClick: () -> Unit = {}
) {
    // The caller's modifier applies only to this outer row, while each child builds its own
    // modifier.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.back_icon),
            contentDescription = stringResource(R.string.back),
            modifier = Modifier.clickable { onBackClick() },
            tint = MaterialTheme.colorScheme.onBackground
        )
        // weight(1f) gives this box all the width left after the icon and the exit text, so the
        // title centres between them rather than across the whole row.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // Only the text itself is clickable, so the tap area is as large as the rendered word.
        Text(
            text = stringResource(R.string.exit),
            modifier = Modifier.clickable { onExitClick() },
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun TopBarPreview() = ThemedContent {
    // Both click callbacks keep their empty defaults here, so tapping does nothing in the preview.
    TopBar(
        title = "Enter password", modifier = Modifier
    )
}
