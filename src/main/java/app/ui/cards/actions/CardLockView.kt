/*
 * Renders a confirmation panel for locking or unlocking a card. The panel shows a title, then a
 * message that can start with a bold prefix, then a right-aligned row with a cancel button and a
 * confirm button. The isUnlock flag sets three things together: the confirm button's label, its
 * icon (through lockStateIcon) and which callback on actions runs when it is tapped. Both buttons
 * are drawn by IconTextButton, which puts the same icon-and-text content into either an outlined
 * or a filled Material 3 button. The panel keeps no state of its own, and every click goes
 * straight to the caller's CardActionButtons.
 */
package app.ui.cards.actions

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * When no boldPrefix is passed, its default is whatever StringDecoder.decode returns, worked out
 * each time the default is used.
 */
@Composable
fun CardLockConfirmation(
    title: String,
    message: String,
    isUnlock: Boolean,
    actions: CardActionButtons,
    boldPrefix: String = StringDecoder.decode("YN609"),
) {
    // Vertical padding is set to zero on purpose, so all vertical spacing between sections comes
    // from the HeightSpacer calls.
    Column(
        modifier = Modifier
            .padding(horizontal = Dimens.large, vertical = 0.dp)
            .fillMaxWidth(),
    ) {
        // Title
        Text(
            text = title,
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Normal,
        )

        HeightSpacer(Dimens.standard)

        Text(
            text = buildAnnotatedString {
                // An empty prefix adds no bold span, so the message becomes the whole text.
                if (boldPrefix.isNotEmpty()) {
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(boldPrefix)
                    }
                }
                // Nothing is put between the prefix and the message, so any space between them
                // must already be part of the prefix.
                append(message)
            },
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = Dimens.getIconStandard(),
            letterSpacing = 0.5.sp,
        )

        HeightSpacer(Dimens.getXLarge())

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Cancel
            IconTextButton(
                text = stringResource(R.string.cancel),
                icon = painterResource(R.drawable.close_icon),
                outlined = true,
                onClick = {
                    actions.onCancelButtonClicked()
                },
                isCancel = true,
            )

            // Arrangement.End pushes both buttons to the right edge, with cancel on the left and
            // this gap between them.
            WidthSpacer(Dimens.standard)

            // Lock / Unlock button
            IconTextButton(
                text = stringResource(
                    if (isUnlock) R.string.manage_card_details_view_unlock_card_title
                    else R.string.manage_card_details_view_lock_card_title
                ),
                icon = lockStateIcon(isUnlock),
                outlined = false,
                onClick = {
                    if (isUnlock) {
                        // This branch uses the same isUnlock test as the label and icon, so the
                        // tapped action always matches the wording shown.
                        actions.onUnlockCardButtonClicked()
                    } else {
                        actions.onLockCardButtonClicked()
                    }
                },
            )
        }

        // The bottom spacer is one button height tall, which leaves that much room under the
        // button row.
        HeightSpacer(Dimens.getButtonHeight())
    }
}

// Icon shown on the lock / unlock button
@Composable
private fun lockStateIcon(isUnlock: Boolean): Painter =
    if (isUnlock) painterResource(R.drawable.card_unlocked_state_icon)
    else painterResource(R.drawable.card_locked_state_icon)

/**
 * The outlined flag chooses the button style, while isCancel changes only the icon tint; the two
 * flags are separate parameters.
 */
@Composable
private fun IconTextButton(
    text: String,
    icon: Painter,
    outlined: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isCancel: Boolean = false,
) {
    // Both button styles use this one rounded shape, so they look the same apart from their
    // colours.
    val shape = RoundedCornerShape(Dimens.getGiant())

    // The content is built once and passed to whichever button is drawn; the icon has no
    // contentDescription, so only the text describes the button.
    val content: @Composable RowScope.() -> Unit = {
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .size(
                    width = Dimens.getMediumLarge(),
                    height = Dimens.getMediumLarge()
                )
                .padding(end = Dimens.small),
            colorFilter = ColorFilter.tint(
                if (isCancel) {
                    // The icon tint matches the content colour of each style: secondary on the
                    // outlined cancel button, onPrimary on the filled button.
                    MaterialTheme.colorScheme.secondary
                } else {
                    MaterialTheme.colorScheme.onPrimary
                }
            ),
        )
        Text(text = text)
    }

    if (outlined) {
        // The outlined style reverses the filled colours, with an onPrimary container, secondary
        // content and a secondary border of width Dimens.line.
        OutlinedButton(
            onClick = onClick,
            modifier = modifier,
            shape = shape,
            border = BorderStroke(
                width = Dimens.line,
                color = MaterialTheme.colorScheme.secondary
            ),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.onPrimary,
                contentColor = MaterialTheme.colorScheme.secondary
            ),
            content = content,
        )
    } else {
        // The filled style has a secondary container with onPrimary content, the reverse of the
        // outlined style.
        Button(
            onClick = onClick,
            modifier = modifier,
            shape = shape,
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.secondary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ),
            content = content,
        )
    }
}
