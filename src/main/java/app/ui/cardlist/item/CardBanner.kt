/*
 * Renders a dismissible information banner for a card from one style object, and previews it with
 * sample data. CardInfoBanner takes every color, text and icon from the BannerInfo value. It lays
 * out an icon, a title, an optional description and a trailing close glyph in one row. Taps on the
 * glyph go to onClick. LockedCardPreview builds a BannerInfo from theme colors and app resources
 * and passes it to the banner.
 */
package app.ui.cardlist.item

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import com.client.app.ui.home.wallet.cardlist.item.CardInfoStyle as BannerInfo

import runtime.strings.StringDecoder

/**
 * onClick defaults to a no-op, so a caller that passes no handler still gets a tappable close
 * glyph that does nothing.
 */
@Composable
fun CardInfoBanner(
    cardInfo: BannerInfo,
    onClick: () -> Unit = {}
) {
    // Padding comes before background and border in the chain, so the colored area and its outline
    // are both inset by xxxSmall from the full-width bounds.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.xxxSmall)
            .background(cardInfo.backgroundColor)
            .border(
                width = Dimens.line,
                color = cardInfo.cardColor,
                shape = RoundedCornerShape(Dimens.small)
            ),
        verticalAlignment = Alignment.Top
    ) {
        // A null contentDescription marks the icon as decorative for accessibility services. Its
        // tint reuses cardColor, matching the border and title.
        Icon(
            painter = painterResource(cardInfo.cardInfoIcon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = Dimens.small, top = Dimens.small)
                .size(Dimens.standard),
            tint = cardInfo.cardColor
        )
        // weight(1f) gives this column all the width left after the icon and close glyph, so long
        // text cannot push the glyph out of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = Dimens.small)
        ) {
            Text(
                text = cardInfo.cardInfoTitle,
                modifier = Modifier
                    .padding(start = Dimens.small, top = Dimens.xSmall),
                color = cardInfo.cardColor,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleSmall
            )
            // Display banner desc only when it is non empty
            if (cardInfo.cardInfoDesc.isNotEmpty()) {
                // The spacer sits inside the condition, so an empty description leaves no gap
                // below the title, only the column's bottom padding.
                HeightSpacer(Dimens.standard)
                Text(
                    text = cardInfo.cardInfoDesc,
                    modifier = Modifier
                        .padding(start = Dimens.small),
                    color = cardInfo.cardInfoDescColor,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }
        // Close button rendered as text in the icon font
        Text(
            text = StringDecoder.decode("YNF0Y"),
            modifier = Modifier
                .padding(start = 0.dp, top = Dimens.xSmall, end = Dimens.small, bottom = 0.dp)
                .clickable { onClick() },
            color = cardInfo.cardInfoCrossIconColor,
            fontSize = Dimens.crossTextSize,
            fontFamily = AppTypography.tyrianFontFamily
        )
    }
}

@Composable
@Preview
fun LockedCardPreview() {
    // The locked-title string takes one format argument, supplied by StringDecoder at preview
    // time. onClick is left at its no-op default.
    val cardInfo = BannerInfo(
        backgroundColor = MaterialTheme.colorScheme.secondaryContainer,
        cardColor = colorResource(R.color.manage_card_info_banner_background_color),
        cardInfoTitle = stringResource(
            R.string.manage_card_status_locked_title,
            StringDecoder.decode("YNF06")
        ),
        cardInfoDesc = stringResource(R.string.manage_card_status_locked_description),
        cardInfoDescColor = MaterialTheme.colorScheme.onSurfaceVariant,
        cardInfoIcon = R.drawable.contact_info_successfully_verified_icon,
        cardInfoCrossIconColor = MaterialTheme.colorScheme.onSurface
    )
    // Preview UI with mock data
    CardInfoBanner(cardInfo = cardInfo)
}
