/*
 * Shows a confirmation for a submitted receipt: a tinted checkmark inside a filled circle, the
 * caller's title, two fixed info lines and a close action. The class keeps the title and dismiss
 * callback passed at construction. Its composable invoke operator reads them on every composition,
 * so an instance is rendered by calling it like a function. Colors come from the Material theme
 * and spacing from Dimens.
 */
package app.ui.receipt.submitted

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R
import app.ui.components.ActionLabel
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens

/**
 * Both values are immutable constructor properties and nothing else is stored, so showing a
 * different title needs a new instance.
 */
internal class SubmittedReceiptContent(
    private val title: String,
    private val onDismiss: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Alignment.Start left-aligns the texts. The icon row and the close row fill the width and
        // arrange their own children to get centre and right placement.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The xxxLarge circle centres the smaller xxLarge image, so a ring of the same
                // background color surrounds the glyph.
                Box(
                    modifier = Modifier
                        .size(Dimens.xxxLarge)
                        .background(
                            color = colorResource(R.color.checkmark_positive_background_color),
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The tint replaces the drawable's own colors with secondaryContainer, the
                    // same color the title uses below.
                    Image(
                        painter = painterResource(R.drawable.check),
                        contentDescription = stringResource(R.string.brokerage_account),
                        modifier = Modifier
                            .size(Dimens.xxLarge)
                            .background(
                                color = colorResource(R.color.checkmark_positive_background_color),
                                shape = CircleShape
                            ),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondaryContainer)
                    )
                }
            }
            HeightSpacer(Dimens.standard)
            Text(
                text = title,
                color = MaterialTheme.colorScheme.secondaryContainer,
                style = MaterialTheme.typography.headlineSmall
            )
            HeightSpacer(Dimens.standard)
            // No spacer separates the two info lines, so they stack directly as one block of body
            // text.
            Text(
                text = stringResource(R.string.receipt_was_successfully_submitted_info_1),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = stringResource(R.string.receipt_was_successfully_submitted_info_2),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
            HeightSpacer(Dimens.standard)
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // This click is the only place onDismiss is invoked. Hiding or removing this
                // content is left to the caller.
                ActionLabel(
                    text = stringResource(R.string.close),
                    textColor = MaterialTheme.colorScheme.surfaceTint,
                    onClick = { onDismiss() }
                )
            }
        }
    }
}
