/*
 * Renders two paragraphs of trade information in the surface-variant color, separated by the
 * standard vertical spacing.
 */
package ui.investments

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.components.VerticalSpacer
import app.ui.theme.Dimens

@Composable
fun TradeInfoSection() {
  // Each text uses the bodyLarge style but passes bodyMedium's letter spacing explicitly, and that
  // explicit value overrides the style's own.
  Text(
    text = stringResource(id = R.string.trade_info_section_text_1),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    letterSpacing = MaterialTheme.typography.bodyMedium.letterSpacing,
    style = MaterialTheme.typography.bodyLarge,
  )

  VerticalSpacer(size = Dimens.standard)

  Text(
    text = stringResource(id = R.string.trade_info_section_text_2),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    letterSpacing = MaterialTheme.typography.bodyMedium.letterSpacing,
    style = MaterialTheme.typography.bodyLarge,
  )
}
