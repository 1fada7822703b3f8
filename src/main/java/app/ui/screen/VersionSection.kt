package app.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.Dimens

/** One release in the change log: its version, a bulleted list of changes, then an optional divider. */
@Composable
fun VersionSection(version: String, bullets: List<String>, showDivider: Boolean) {
    Column {
        Text(text = version, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.onSurface)
        // The "• " is added here, so bullet strings must not carry their own. An empty list shows
        // the version alone.
        bullets.forEach {
            Text(
                text = "\u2022 $it",
                modifier = Modifier.padding(start = Dimens.small, top = Dimens.xxSmall),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // The divider is padded above and below, which keeps it clear of the next section's
        // version line.
        if (showDivider) HorizontalDivider(modifier = Modifier.padding(vertical = Dimens.standard))
    }
}
