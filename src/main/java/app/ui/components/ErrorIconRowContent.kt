/*
 * Defines a composable lambda value that draws one error icon in a vertically centered row, so it
 * can fill any slot typed @Composable () -> Unit.
 */
package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.Dimens

internal val ErrorIconRowContent: @Composable () -> Unit = {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Size comes from Dimens.mediumLarge and tint from the theme's error color, and the
        // content description string lets accessibility services announce the icon.
        Icon(
            painter = painterResource(id = R.drawable.error_icon),
            contentDescription = stringResource(
                id = R.string.error_icon_content_description
            ),
            modifier = Modifier.size(Dimens.mediumLarge),
            tint = MaterialTheme.colorScheme.error
        )
    }
}
