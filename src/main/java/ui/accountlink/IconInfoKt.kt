/*
 * Draws a bordered, clickable banner from an IconLinks value: a BannerIcon, a message, one
 * MenuItem per link and an optional dismiss button. The iconInfoData flags choose the text style
 * and whether the dismiss button appears. Taps on the whole banner go to onClick, taps on a link
 * go to onLinkAction with that link's actionType, and the dismiss button calls onDismiss. The
 * preview renders ErrorBannerPreviews inside AppTheme.
 */
package ui.accountlink

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import app.ui.components.BannerIcon
import app.ui.components.DismissButton
import app.ui.components.IconLabel
import app.ui.components.MenuItem
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder
import com.app.mobile.feature.result.transactions.ActionEvent

/**
 * The color parameter tints the icon, the message and the dismiss button, while borderColor is
 * used only for the outline; the callbacks default to no-ops, so callers can omit them.
 */
@Composable
fun IconInfo(
    modifier: Modifier = Modifier,
    ocd: IconLinks,
    color: Color,
    borderColor: Color,
    onClick: () -> Unit = { },
    onDismiss: () -> Unit = { },
    onLinkAction: (ActionEvent) -> Unit = { },
) {
    // Merging descendants makes screen readers treat the icon, the text and the links as one node
    // rather than as separate ones.
    Row(
        modifier = modifier
            .semantics(mergeDescendants = true) {}
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The border uses the same Dimens.small radius as its corner shape, and the content inside
        // it is aligned to the top start.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    BorderStroke(Dimens.line, borderColor),
                    RoundedCornerShape(Dimens.small),
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The whole inner row is clickable, so a tap anywhere outside a link or the dismiss
            // button triggers onClick.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onClick() },
                verticalAlignment = Alignment.Top,
            ) {
                BannerIcon(ocd.iconInfoData, color)
                Column(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(
                            top = Dimens.medium,
                            end = Dimens.standard,
                            bottom = Dimens.medium,
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A single flag drives both weight and style: useLargerSize true gives Bold
                    // titleLarge, and false gives Normal labelLarge.
                    val fontWeight = if (ocd.iconInfoData.useLargerSize) FontWeight.Bold
                    else FontWeight.Normal
                    Text(
                        text = ocd.iconInfoData.message,
                        color = color,
                        fontWeight = fontWeight,
                        style = if (ocd.iconInfoData.useLargerSize) {
                            MaterialTheme.typography.titleLarge
                        } else MaterialTheme.typography.labelLarge,
                    )
                    // This medium gap always follows the message, even with an empty links list;
                    // each link then adds its own small gap above it.
                    Spacer(modifier = Modifier.height(Dimens.medium))
                    ocd.links.forEach { linkTO ->
                        Spacer(modifier = Modifier.height(Dimens.small))
                        // Every link shares the same decoded icon and tertiary colors, and only
                        // its label text and actionType differ.
                        MenuItem(
                            item = IconLabel(
                                icon = StringDecoder.decode("YNm6G"),
                                iconSize = Dimens.iconStandard,
                                iconColor = MaterialTheme.colorScheme.tertiary,
                                label = linkTO.text,
                                labelColor = MaterialTheme.colorScheme.tertiary,
                                labelStyle = MaterialTheme.typography.labelLarge,
                            ),
                            onClick = { onLinkAction(linkTO.actionType) },
                        )
                    }
                }
                // The dismiss button appears only when showDismissIcon is set, and it follows
                // useLargerSize so it matches the message size.
                if (ocd.iconInfoData.showDismissIcon) {
                    DismissButton(
                        useLargerSize = ocd.iconInfoData.useLargerSize,
                        contentDescription = ocd.iconInfoData.iconContentDescription,
                        onDismiss = onDismiss,
                        textColor = color,
                    )
                }
            }
        }
    }
}

/**
 * Renders ErrorBannerPreviews inside AppTheme, so the preview shows the theme's colors and
 * typography.
 */
@Composable
@AppPreview
fun IconInfoPreview() {
    AppTheme {
        ErrorBannerPreviews()
    }
}
