/*
 * Draws one selectable option as a bordered, rounded card with a radio button, a title and, when
 * present, a subtitle and a description. All content and selection state come from the OptionItem
 * passed in, so the card holds no state of its own. It changes only when it is recomposed with a
 * different item. Taps on the card or on its radio button both call that item's onClickListener.
 * Gaps and subtitle weight come from a SubtitleSpacing, which by default is read from
 * LocalRadioCardStyle.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

/**
 * A screen can provide a different SubtitleSpacing with CompositionLocalProvider to restyle every
 * RadioCard below it without passing cardStyle. Where none is provided, a default-constructed
 * SubtitleSpacing is used.
 */
val LocalRadioCardStyle = compositionLocalOf { SubtitleSpacing() }

@Composable
fun RadioCard(cardData: OptionItem, cardStyle: SubtitleSpacing = LocalRadioCardStyle.current) {
    // One shape serves both the border and the card, so the outline follows the same 16dp corners
    // as the clipped surface.
    val cardShape = RoundedCornerShape(16.dp)

    // The whole card and the radio button invoke the same listener, so a tap gives the same result
    // wherever it lands.
    Card(
        modifier = Modifier
            .border(BorderStroke(Dimens.line, MaterialTheme.colorScheme.outline), cardShape)
            .clickable { cardData.onClickListener.invoke() },
        shape = cardShape
    ) {
        // The selected tint sits on this column inside the card, so it fills the clipped rounded
        // surface. Only the end gets padding here; vertical space comes from the inner column's
        // 16dp.
        Column(
            modifier = Modifier
                .background(
                    if (cardData.isSelected) colorResource(id = R.color.deductible_account_selected_background)
                    else MaterialTheme.colorScheme.background
                )
                .padding(end = Dimens.standard),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // The row aligns its children to the top, so this 5dp top padding moves the button
                // down relative to the title.
                RadioButton(
                    modifier = Modifier.padding(top = 5.dp),
                    selected = cardData.isSelected,
                    onClick = { cardData.onClickListener.invoke() },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = MaterialTheme.colorScheme.secondary
                    )
                )

                WidthSpacer(width = Dimens.xxSmall)

                Column(
                    modifier = Modifier.padding(vertical = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A recommended card gives the title 40% of the row, leaving the rest for
                        // the badge, which SpaceBetween pushes to the end. For a 300dp row the
                        // title gets 120dp. Otherwise the title takes the full width, since no
                        // badge is drawn.
                        Text(
                            modifier = Modifier.fillMaxWidth(if (cardData.isRecommended) .4f else 1f),
                            text = cardData.title,
                            style = MaterialTheme.typography.titleLarge,
                            color = MaterialTheme.colorScheme.onSurface
                        )

                        DrawRecommendedBadge(cardData)
                    }

                    DrawSubtitleAndDescription(cardData, cardStyle)
                }
            }
        }
    }
}

@Composable
private fun DrawRecommendedBadge(option: OptionItem) {
    // Nothing is emitted for options that are not recommended, so the title row then holds only
    // the title.
    if (option.isRecommended) {
        Card(shape = RoundedCornerShape(4.dp), content = {
            Text(
                text = "Rekomendasi Kami",
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surfaceTint)
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                color = MaterialTheme.colorScheme.onPrimary
            )
        })
    }
}

@Composable
private fun DrawSubtitleAndDescription(option: OptionItem, spacing: SubtitleSpacing) {
    // A spacer is added only before a part that is present, so no gap dangles. For example, with
    // an empty subtitle and a non-empty description, only the subtitleToDescription gap and the
    // description are drawn.
    if (option.subTitle.isNotEmpty() || option.description.isNotEmpty()) {
        if (option.subTitle.isNotEmpty()) {
            // Selected and unselected cards take separate gap values from the same spacing object.
            HeightSpacer(if (option.isSelected) spacing.titleToSubtitleSelected else spacing.titleToSubtitle)
            Text(
                text = option.subTitle,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = spacing.subtitleFontWeight
            )
        }

        if (option.description.isNotEmpty()) {
            HeightSpacer(if (option.isSelected) spacing.subtitleToDescriptionSelected else spacing.subtitleToDescription)
            Text(
                text = option.description,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
fun RadioCardPreview() {
    ThemedContent {
        Column(Modifier.padding(Dimens.xxLarge)) {
            // The preview uses a selected, non-recommended option with an empty subtitle. It
            // therefore shows the selected background and the description-only path, with a click
            // listener that does nothing.
            RadioCard(
                cardData = OptionItem(
                    title = "SPT Tahunan / SPT 1770",
                    subTitle = "",
                    description = "Untuk memenuhi kewajiban perpajakan yang berkaitan dengan aset, Wajib Pajak memiliki empat choice formulir yang juga bergantung pada profil Wajib Pajak.",
                    isSelected = true,
                    isRecommended = false,
                    onClickListener = {}
                )
            )
        }
    }
}
