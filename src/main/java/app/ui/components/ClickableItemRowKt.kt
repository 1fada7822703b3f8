/*
 * Renders a full-width clickable row with a leading marker followed by a title, and calls onClick
 * when the row is tapped. The background is outlineVariant when highlighted and surfaceVariant
 * otherwise. The leading slot shows the leading string as text in the app's custom font, except
 * for one decoded sentinel value, which gets a file icon framed by spacers instead.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

@Composable
fun ClickableItemRow(
	title: String,
	leading: String,
	highlighted: Boolean,
	onClick: () -> Unit,
) {
	// Top alignment lines up the leading slot and the title by their top edges, because the icon
	// branch is pushed down with a spacer rather than centred.
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.background(
				if (highlighted) MaterialTheme.colorScheme.outlineVariant else MaterialTheme.colorScheme.surfaceVariant
            )
			.clickable { onClick() }
            ,
        horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.Top,
    ) {

		// One special leading value is shown as the file icon instead of as text
		if (leading != StringDecoder.decode("Yosyv")) {
			// The icon size is used as the font size, so a text marker is scaled by the same
			// dimension as the icon in the other branch.
			Text(
                text = leading,
                modifier = Modifier.padding(Dimens.medium),
                fontSize = Dimens.iconStandard,
                fontFamily = AppTypography.tyrianFontFamily
            )

        } else {
			// The spacers on each side and the HeightSpacer above the icon give it the same medium
			// gap that Modifier.padding gives the text marker.
			WidthSpacer(Dimens.medium)
			Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
				HeightSpacer(Dimens.medium)
				Icon(
                    painter = painterResource(R.drawable.file_number),
                    contentDescription = StringDecoder.decode("Yosya"),
                    modifier = Modifier.size(Dimens.large),
					tint = MaterialTheme.colorScheme.onBackground,
                )
			}
			WidthSpacer(Dimens.medium)
		}
		// Start padding is only xxSmall because both leading branches already leave a medium gap
		// on their right.
		Text(
            text = title,
            modifier = Modifier.padding(
                start = Dimens.xxSmall,
                top = Dimens.medium,
                end = Dimens.medium,
                bottom = Dimens.medium,
            ),
            color = MaterialTheme.colorScheme.onSurface,
			style = MaterialTheme.typography.titleMedium
        )
	}

}
