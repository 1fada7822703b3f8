/*
 * Renders one row of a card list: the card image with an optional status chip on the left, then
 * the purse account name, card number and expiry, then a locked-date message and, for cards that
 * are not unavailable, a message banner. cardListItem chooses a chip style through dimmedCardStyle
 * when isCardOnly is true and historyCardStyle otherwise. cardBackground draws the image and
 * passes the style's label and colors to cardStatusLabel. The private predicates isLockedCard,
 * isUnavailableCard and isInactiveCard compare cardStatusType and statusReasonType against decoded
 * reason codes, and they decide which label, colors, arrow and messages appear. Tapping a row
 * reports CardEvent.Selected through onCardEvent.
 */
package app.ui.cardlist.item

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.format.DateFormatHelper as DateFormatter
import app.ui.common.isInactiveCardForReason
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.main.AccountTypes
import app.ui.cards.actions.CardMessageBannerSection
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Entry composable for one card; onCardEvent receives a Selected event wrapping this same
 * cardItemInfo when the row is tapped.
 */
@Composable
fun cardListItem(isCardOnly: Boolean, cardItemInfo: CardModel.CardItem, onCardEvent: (CardModel.CardEvent) -> Unit) {
    // Computed once per composition and used to gate both the click event and the banner;
    // purseCardDetails computes it again to decide whether to show the arrow.
    val disabled = isUnavailableCard(cardItemInfo)
    Column {
        // mergeDescendants makes accessibility services read the image, name, number and expiry of
        // the row as one node.
        Row(
            modifier = Modifier
                .padding(start = Dimens.standard, end = Dimens.standard, bottom = Dimens.small)
                .fillMaxWidth()
                .clickable(
                    // Unavailable cards stay clickable but send no event
                    onClick = { if (!disabled) onCardEvent(CardModel.CardEvent.Selected(cardItemInfo)) },
                )
                .semantics(mergeDescendants = true) {},
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The image column takes 30 percent of the row width, and purseCardDetails fills the
            // rest.
            cardItemContent(isCardOnly, cardItemInfo)
            purseCardDetails(cardItemInfo)
        }
        // Sits outside the clickable row, so the locked message spans the full width and is not
        // part of the tap target; it draws nothing unless isLockedCard holds.
        lockedDateMessage(cardItemInfo)
        if (!disabled) {
            // The banner gets mailedDate, and creationDate is passed as the requested date.
            CardMessageBannerSection(
                message = cardItemInfo.cardMessageBanner,
                mailedDate = cardItemInfo.mailedDate,
                requestedDate = cardItemInfo.creationDate
            )
        }
    }
}

@Composable
private fun cardItemContent(isCardOnly: Boolean, cardItemInfo: CardModel.CardItem) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier
        .fillMaxWidth(0.3f)
    ) {
        val chipStyle = if (isCardOnly) dimmedCardStyle(cardItemInfo) else historyCardStyle(cardItemInfo)
        cardBackground(cardItemInfo, chipStyle.label, chipStyle.contentColor, chipStyle.fillColor, chipStyle.noSaturation, modifier = chipStyle.modifier)
    }
}

@Composable
private fun purseCardDetails(cardItemInfo: CardModel.CardItem) {
    // Captured here because cardNumberDescription is not composable and reads its format string
    // through Context.getString.
    val ctx = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width that the optional arrow does not use.
        Column(
            modifier = Modifier.weight(1f).padding(start = Dimens.standard),
        ) {
            Text(
                text = cardItemInfo.purseAccountName,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall,
            )
            HeightSpacer(Dimens.small)
            // The visible text is the number inserted into the card_no pattern, while the
            // semantics override replaces what a screen reader says with the digit-by-digit
            // description.
            Text(
                text = String.format(stringResource(R.string.card_no), cardItemInfo.number),
                modifier = Modifier.semantics { contentDescription = cardNumberDescription(cardItemInfo.number, ctx) },
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
            HeightSpacer(Dimens.xxxSmall)
            // expirationDate is inserted as the string it already is; no date parsing happens
            // here.
            Text(
                text = String.format(stringResource(R.string.expires_last_day), cardItemInfo.expirationDate),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // The arrow only appears on rows that send a Selected event, which matches the click
        // gating in cardListItem.
        if (!isUnavailableCard(cardItemInfo)) {
            Image(
                painter = painterResource(id = R.drawable.arrow_right),
                contentDescription = stringResource(R.string.right_arrow),
                modifier = Modifier.size(Dimens.small, Dimens.xLarge).align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(color = colorResource(R.color.manage_card_arrow_right_tint_color)),
            )
        }
    }
}

@Composable
private fun cardBackground(cardItemInfo: CardModel.CardItem,
                           status: String, contentColor: Color,
                           fillColor: Color,
                           noSaturation: ColorFilter?,
                           modifier: Modifier
) {
    if (cardItemInfo.image != null) {
        Image(
            bitmap = cardItemInfo.image.asImageBitmap(),
            contentDescription = stringResource(R.string.card_image),
            modifier = modifier,
            colorFilter = noSaturation,
        )
    } else {
        Image(
            painter = painterResource(id = R.drawable.health_equity_visa),
            contentDescription = stringResource(R.string.card_image),
            modifier = modifier,
            colorFilter = noSaturation,
        )
    }
    // An empty label means no chip is drawn under the image.
    if (status.isNotEmpty()) {
        cardStatusLabel(status, contentColor, fillColor,
            cardItemInfo.cardStatusType, cardItemInfo.statusReasonType)
    }
}

@Composable
private fun cardStatusLabel(status: String, contentColor: Color, fillColor: Color,
                            cardStatusType: String, statusReasonType: String) {
    // One resource string serves as the test tag in both branches, so tests find the status text
    // the same way whichever one is shown.
    val testTagAccCardStatus = stringResource(R.string.accessibility_card_status)
    Column {
        Surface(modifier = Modifier.align(Alignment.CenterHorizontally).fillMaxWidth(0.80f),
            shape = RoundedCornerShape(
                topStart = 0.dp, topEnd = 0.dp, bottomStart = Dimens.small,
                bottomEnd = Dimens.small),
            color = fillColor,
            contentColor = contentColor,
        ) {
            // Two different reason codes qualify for the lock icon, and each also requires the
            // INACTIVE status value.
            val isInactiveWithFirstReason = cardStatusType == CardModel.CardStatus.INACTIVE.value &&
                    statusReasonType == StringDecoder.decode("YNFg")
            val isInactiveWithSecondReason = cardStatusType == CardModel.CardStatus.INACTIVE.value &&
                    statusReasonType == StringDecoder.decode("YNFj")
            // A chip whose label is the not-activated text keeps plain text, even when one of
            // these reasons matches.
            val shouldShowLockedCardRow = (isInactiveWithFirstReason || isInactiveWithSecondReason) &&
                    status != stringResource(R.string.manage_card_status_not_activated)
            if (shouldShowLockedCardRow) {
                lockedCardRow(status, contentColor, testTagAccCardStatus)
            } else {
                Text(
                    text = status,
                    modifier = Modifier
                        .padding(top = Dimens.xxxSmall, bottom = Dimens.xxxSmall)
                        .align(Alignment.CenterHorizontally)
                        .testTag(testTagAccCardStatus),
                    color = contentColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

@Composable
private fun lockedCardRow(status: String, contentColor: Color, testTagAccCardStatus: String) =
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
    Icon(
        painter = painterResource(id = R.drawable.card_locked_state_icon),
        contentDescription = null,
        modifier = Modifier.align(Alignment.CenterVertically).size(Dimens.mediumSmall, Dimens.medium),
        tint = Color.White,
    )
    WidthSpacer(Dimens.xxxSmall)
    Text(
        text = status,
        modifier = Modifier
            .padding(top = Dimens.xxxSmall, bottom = Dimens.xxxSmall)
            .align(Alignment.CenterVertically)
            .testTag(testTagAccCardStatus),
        color = contentColor,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelSmall,
    )
}

/**
 * Joins the card number's characters with a decoded separator so a screen reader speaks each digit
 * separately, then fills the localized description. For example, "1234" becomes 1, 2, 3 and 4 with
 * the separator between them, and an empty number yields an empty joined string.
 */
private fun cardNumberDescription(cardNumber: String, ctx: Context): String {
    val separatedDigits = cardNumber.toCharArray().joinToString(StringDecoder.decode("YNFF8"))
    return String.format(ctx.getString(R.string.card_ending_number_a11y_description), separatedDigits)
}

@Composable
private fun dimmedCardStyle(cardItemInfo: CardModel.CardItem): ChipStyle {
    var modifier = Modifier.clip(RoundedCornerShape(Dimens.small))
    val noSaturation = ColorMatrix().apply { setToSaturation(0f) }
    var saturation: ColorFilter? = ColorFilter.colorMatrix(noSaturation)
    var contentColor: Color = colorResource(R.color.card_history_status_text_color)
    var fillColor = colorResource(R.color.history_inactive_card_color)
    var text = StringDecoder.decode("YNFFr")
    // Statuses that reach else keep the grayscale filter and the default label.
    when (cardItemInfo.status) {
        // Both not-activated buckets get the same label and colors, whatever their day count.
        CardModel.CardStatus.INACTIVE_BEFORE_10_DAYS, CardModel.CardStatus.INACTIVE_AFTER_10_DAYS -> {
            text = stringResource(R.string.manage_card_status_not_activated)
            contentColor = colorResource(R.color.inactive_card_text_color)
            fillColor = colorResource(R.color.manage_card_card_not_activated_background_tag_color)
            saturation = null
        }
        CardModel.CardStatus.REQUESTED -> {
            saturation = null
        }
        // A LOCKED_CARD status alone keeps the defaults, including grayscale; the locked style
        // applies only when isLockedCard also holds.
        CardModel.CardStatus.LOCKED_CARD -> {
            if (isLockedCard(cardItemInfo)) {
                text = stringResource(R.string.manage_card_locked_card_status)
                contentColor = Color.White
                fillColor = colorResource(R.color.error_text_color)
                // This replaces the starting modifier rather than chaining onto it, so in this
                // branch the image is drawn at half opacity without the rounded clip.
                modifier = Modifier.alpha(0.5f)
                saturation = null
            }
        }
        CardModel.CardStatus.NONE, CardModel.CardStatus.ACTIVE,
        CardModel.CardStatus.ABOUT_TO_EXPIRE_LESS_THAN_30DAYS,
        CardModel.CardStatus.ABOUT_TO_EXPIRE_MORE_THAN_30DAYS -> {
            saturation = null
        }
        else -> {}
    }
    // Runs after the when and overrides it. isLockedCard and isUnavailableCard both already
    // require the INACTIVE status value, which makes isInactiveCard true, so in effect this fires
    // for locked or unavailable cards. For example, the INACTIVE value with the unavailable reason
    // gives the locked label, white text on the error fill and a clipped half-opacity image,
    // whatever status held.
    if (isInactiveCard(cardItemInfo) && (isLockedCard(cardItemInfo) || isUnavailableCard(cardItemInfo))) {
        text = stringResource(R.string.manage_card_locked_card_status)
        contentColor = Color.White
        fillColor = colorResource(R.color.error_text_color)
        modifier = Modifier.clip(RoundedCornerShape(Dimens.small)).alpha(0.5f)
        saturation = null
    }
    // The arguments are positional: label, content color, fill color, filter, modifier, which is
    // the order cardItemContent reads them back.
    return ChipStyle(text, contentColor, fillColor, saturation, modifier)
}

@Composable
private fun historyCardStyle(cardItemInfo: CardModel.CardItem): ChipStyle {
    val modifier = Modifier.clip(RoundedCornerShape(Dimens.small))
    var contentColor = colorResource(R.color.card_history_status_text_color)
    var fillColor = colorResource(R.color.card_history_status_fill_color)
    val noSaturation = ColorMatrix().apply { setToSaturation(0f) }
    val saturation = ColorFilter.colorMatrix(noSaturation)
    // The CLOSED branch updates both colors as a side effect before yielding its label, which is
    // why those two are vars.
    val text: String = when (cardItemInfo.status) {
        CardModel.CardStatus.LOCKED_CARD -> stringResource(R.string.locked_card)
        CardModel.CardStatus.CLOSED -> {
            contentColor = colorResource(R.color.inactive_card_text_color)
            fillColor = colorResource(R.color.inactive_card_color)
            stringResource(R.string.closed)
        }
        CardModel.CardStatus.STOLEN -> stringResource(R.string.stolen)
        CardModel.CardStatus.LOST -> stringResource(R.string.card_status_lost)
        CardModel.CardStatus.NOT_RECEIVED -> stringResource(R.string.not_received)
        CardModel.CardStatus.REPLACEMENT -> stringResource(R.string.replacement)
        CardModel.CardStatus.NAME_ERROR -> stringResource(R.string.name_error)
        CardModel.CardStatus.DEPENDENT_DELETED -> stringResource(R.string.dependent_deleted)
        CardModel.CardStatus.ACCOUNT_REMOVED_AT_VENDOR -> stringResource(R.string.account_removed)
        CardModel.CardStatus.REMOVAL_FAILED -> stringResource(R.string.removal_failed)
        CardModel.CardStatus.PENDING_REMOVAL -> stringResource(R.string.pending_removal)
        else -> StringDecoder.decode("YNFFx")
    }
    return ChipStyle(text, contentColor, fillColor, saturation, modifier)
}

@Composable
private fun lockedDateMessage(cardItemInfo: CardModel.CardItem) {
    if (isLockedCard(cardItemInfo)) {
        // Formats the raw date with a decoded pattern; if the formatter returns an empty string,
        // the raw memberLockedDate is shown instead of a blank.
        val memberLockedDate = DateFormatter.getDateWithFormat(cardItemInfo.memberLockedDate,
            StringDecoder.decode("YNFFp"))

        Text(
            text = stringResource(
                R.string.manage_card_locked_card_on_date_title,
                memberLockedDate.ifEmpty { cardItemInfo.memberLockedDate }
            ),
            modifier = Modifier.fillMaxWidth().padding(top = Dimens.xxSmall, bottom = Dimens.small),
            color = MaterialTheme.colorScheme.error,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleSmall,
        )

        // Member Locked subline
        if (isInactiveCardForReason(cardItemInfo.status, cardItemInfo.statusReasonType)) {
            // Nested inside the locked check, so this subline never appears without the date line
            // above it; the shared helper isInactiveCardForReason decides it from status and
            // reason.
            Text(
                    modifier = Modifier.fillMaxWidth().padding(bottom=Dimens.medium),
                    text = stringResource(R.string.manage_card_status_member_locked_title_text),
                    color = colorResource(R.color.card_member_locked_text_color),
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * True only when the string status equals the INACTIVE value and the reason matches one decoded
 * code; both fields are compared as exact strings.
 */
private fun isLockedCard(cardItemInfo: CardModel.CardItem): Boolean {
    return cardItemInfo.cardStatusType == CardModel.CardStatus.INACTIVE.value &&
            cardItemInfo.statusReasonType == StringDecoder.decode("YNFFb")
}

/**
 * True when any of three conditions holds: the string status is the INACTIVE value, the enum
 * status is INACTIVE, or the enum status is ABOUT_TO_EXPIRE_LESS_THAN_30DAYS.
 */
private fun isInactiveCard(cardItemInfo: CardModel.CardItem): Boolean {
    return cardItemInfo.cardStatusType == CardModel.CardStatus.INACTIVE.value ||
            cardItemInfo.status == CardModel.CardStatus.INACTIVE ||
            cardItemInfo.status == CardModel.CardStatus.ABOUT_TO_EXPIRE_LESS_THAN_30DAYS
}

/**
 * Same shape as isLockedCard but with another decoded reason code. This predicate disables
 * selection, hides the arrow and suppresses the banner.
 */
private fun isUnavailableCard(cardItemInfo: CardModel.CardItem): Boolean {
    return cardItemInfo.cardStatusType == CardModel.CardStatus.INACTIVE.value &&
            cardItemInfo.statusReasonType == StringDecoder.decode("YNFFO")
}

@Composable
fun cardListItemPreview() {
    AppTheme.ThemedContent {
        cardListItem(false, CardModel.CardItem("1", "1", "", "", "", "", "", "", "", "", CardModel.CardStatus.ACTIVE,
            null, "", "", "", "", AccountTypes.CardMessageBanner.NONE)) {}
    }
}
