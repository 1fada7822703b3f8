package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R

/**
 * A header row with the title at the start and a close icon at the end that calls onClose.
 */
@Composable
fun ClosableHeader(title: String, onClose: () -> Unit) {
    // SpaceBetween pins the icon to the end however short the title is.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium
        )
        // Only the icon is clickable, so the touch target is the icon's own size. The content
        // description is what screen readers announce.
        Icon(
            painter = painterResource(R.drawable.close_icon),
            contentDescription = stringResource(R.string.close),
            modifier = Modifier.clickable { onClose() },
            tint = MaterialTheme.colorScheme.onBackground
        )
    }
}
