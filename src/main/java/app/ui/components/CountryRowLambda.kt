/*
 * Composable content that lays out a flag icon and a localized country name side by side, centered
 * on the vertical axis. Both the drawable and the string come from the generated R class.
 */
package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.small

// Row with the US flag followed by the country name
val CountryRowLambda: @Composable () -> Unit = {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified keeps the drawable's own colors; without it the flag would be tinted
        // with the icon's default content color.
        Icon(
            painter = painterResource(R.drawable.us_flag),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified
        )
        // The theme's small spacing sets the gap after the 20 dp icon.
        Text(
            text = stringResource(R.string.united_states),
            modifier = Modifier.padding(start = small)
        )
    }
}
