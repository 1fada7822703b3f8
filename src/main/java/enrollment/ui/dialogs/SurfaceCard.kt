/*
 * Renders one labeled button on a panel coloured surfaceVariant, with a thin shadowed strip above
 * it that separates it from the content above. The enabled flag and click callback are passed to
 * LabeledButton.
 */
package enrollment.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import app.ui.components.LabeledButton
import app.ui.theme.Dimens

@Composable
fun SurfaceCard(
    label: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Shadowed spacer above the card content
    Box(
        Modifier
            .fillMaxWidth()
            .shadow(3.dp)
            .padding(2.5f.dp)
    )
    // Like the spacer Box, this Column is emitted as a sibling, so the caller must stack them
    // vertically. Because it has no fillMaxWidth, its background covers only the button's width
    // plus padding.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(
                start = Dimens.large,
                end = Dimens.large,
                top = Dimens.standard,
                bottom = Dimens.standard
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LabeledButton(
            text = label,
            enabled = enabled,
            onClick = { onClick() }
        )
    }
}
