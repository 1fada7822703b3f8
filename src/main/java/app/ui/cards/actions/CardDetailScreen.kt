/*
 * Renders a card's detail page: the holder name, the card image with a status tag, a masked
 * number, the expiry, an informational or member-lock notice, and the activate, lock/unlock and
 * replace actions. CardDetailScreen reads one CardDetailViewData snapshot and passes its
 * CardItemDetail down through CardDetailContent and CardInfoSection. On top of that it layers a
 * lock confirmation sheet, an error dialog and a progress dialog, each chosen by a flag in the
 * snapshot. Nothing here changes state itself: every tap is reported as a CardBottomSheetState
 * value through one event callback, and the display changes only when new view data arrives
 * through the State. The private predicates at the end (isCardLocked, isMemberLocked,
 * isCardNotActivated) decide which texts, icons, tags and buttons appear.
 */
package app.ui.cards.actions

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes.CardMessageBanner
import app.format.DateFormatHelper as DateFormatter
import app.ui.components.Banner
import app.ui.components.IconType
import app.ui.components.HorizontalSpacer
import app.ui.components.TopBar
import app.ui.components.VerticalSpacer
import app.ui.components.NavDialog as progressDialog
import app.ui.components.showReplenishSheet as replenishModalDialog
import app.ui.cardlist.item.CardModel.CardStatus
import app.ui.theme.AppFonts
import app.ui.theme.AppTheme
import app.ui.theme.ColorPalette
import app.ui.theme.Dimens
import app.ui.common.isInactiveCardForReason as shouldShowVictimsLossMessage
import kDB0q7.tkrD55.cdBPQ5
import app.ui.cards.actions.CardDetailContract.CardBottomSheetState
import app.ui.cards.actions.CardDetailContract.CardDetailViewData
import app.ui.cards.actions.CardDetailContract.CardItemDetail

/**
 * Top-level Composable for the card detail screen.
 *
 * Extracts state from [state] and delegates the rendering to private sub-composables.
 * The lock/unlock bottom sheet, the error dialog and the loading indicator are
 * rendered as overlays once their visibility flags are true.
 */
@Composable
fun CardDetailScreen(
    state: State<CardDetailViewData>,
    onEventSent: (event: CardBottomSheetState) -> Unit
) {
    // Reading state.value during composition subscribes this composable, so any new
    // CardDetailViewData recomposes the whole screen, the overlays included.
    val viewData = state.value
    val cardItemDetail = viewData.cardItemDetail

    // The main content is always composed; the sheet and dialogs below are added over it rather
    // than replacing it.
    CardDetailContent(
        cardItemDetail = cardItemDetail,
        onEvent = onEventSent,
    )

    // The three overlay flags are checked independently, so a snapshot that sets more than one
    // shows those overlays together.
    if (viewData.shouldShowLockUnlockCardBottomSheet) {

        // The sheet's title, bold prefix, message and unlock mode all come from the same
        // cardItemDetail through the helpers at the end of the file, so they agree on whether the
        // card is locked or not yet activated. Dismissing the sheet sends the same
        // ReplaceCardSheet event as the first action lambda.
        replenishModalDialog(
            content = {
                CardLockConfirmation(
                    title = endingInTitle(viewData.cardItemDetail),
                    boldPrefix = lockInfoText(viewData.cardItemDetail),
                    message = lockDialogInfoText(viewData.cardItemDetail),
                    isUnlock = isCardLocked(viewData.cardItemDetail),
                    actions = CardActionButtons(
                        { onEventSent(CardBottomSheetState.ReplaceCardSheet) },
                        {
                            // The second lambda sends LockOptions with true and the not-activated
                            // flag. The third sends UnlockOptions with false and the same flag.
                            // Which lambda runs for which tap is decided by CardActionButtons.
                            onEventSent(
                                CardBottomSheetState.LockOptions(
                                    true,
                                    isCardNotActivated(viewData.cardItemDetail)
                                )
                            )
                        },
                        {
                            onEventSent(
                                CardBottomSheetState.UnlockOptions(
                                    false,
                                    isCardNotActivated(viewData.cardItemDetail)
                                )
                            )
                        }
                    )
                )
            },
            onDismissRequest = { onEventSent(CardBottomSheetState.ReplaceCardSheet) }
        )
    }

    if (viewData.showServiceErrorMessage) {
        ErrorDialog(onEvent = onEventSent, state = viewData)
    }

    // The progress dialog stays for as long as isLoading is true; nothing here clears it, so a
    // later snapshot must set the flag back to false.
    if (viewData.isLoading) {
        progressDialog()
    }
}

/**
 * Picks the unlock error title when isCardLocked is true for the card in the snapshot, and the
 * lock error title otherwise, so the title matches the action the sheet offered.
 */
@Composable
private fun ErrorDialog(
    onEvent: (event: CardBottomSheetState) -> Unit,
    state: CardDetailViewData
) {
    // The error dialog can be closed by tapping outside it or with the dismiss button. Both send
    // the same ActivateCardSheet event, which clears the error.
    AlertDialog(
        onDismissRequest = { onEvent(CardBottomSheetState.ActivateCardSheet) },
        confirmButton = { },
        dismissButton = {
            TextButton(
                onClick = { onEvent(CardBottomSheetState.ActivateCardSheet) }
            ) { }
        },
        title = {
            Text(
                text = stringResource(
                    if (isCardLocked(state.cardItemDetail)) R.string.manage_card_details_unlock_card_error_dialog_title_text
                    else R.string.manage_card_details_lock_card_error_dialog_title_text
                ),
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.W400
            )
        },
        text = { }
    )
}

/**
 * Stacks the top bar, the heading, a scrollable middle and a full-width outlined button. The
 * weight(1f) on the inner Column gives the scrolling section the height left over by the fixed
 * parts, which keeps the outlined button at the bottom of the screen.
 */
@Composable
private fun CardDetailContent(
    cardItemDetail: CardItemDetail,
    onEvent: (event: CardBottomSheetState) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        horizontalAlignment = Alignment.Start
    ) {
        // Back in the top bar only sends Dismissed; this screen does not navigate by itself.
        TopBar(
            title = stringResource(R.string.back),
            onBackClick = {
                onEvent(CardBottomSheetState.Dismissed)
            }
        )
        VerticalSpacer(size = Dimens.standard)
        Text(
            text = stringResource(R.string.manage_card_details_screen_title),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // CardInfoSection is the only part that scrolls; the top bar, heading and bottom
            // button stay in place.
            CardInfoSection(cardItemDetail = cardItemDetail, onEvent = onEvent)
        }
        // The caption comes from here, but any click on this button sends Hidden (see
        // OutlinedActionButton).
        OutlinedActionButton(
            text = stringResource(R.string.manage_card_details_view_account_activity_title),
            onEvent = onEvent
        )
    }
}

/**
 * Lays out the card summary from top to bottom. The last part branches on isMemberLocked: a
 * member-locked card gets the MemberLockedBody notice and no banner or action buttons, while any
 * other card gets the message banner followed by the lock/unlock actions.
 */
@Composable
private fun CardInfoSection(
    cardItemDetail: CardItemDetail,
    onEvent: (event: CardBottomSheetState) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VerticalSpacer(size = Dimens.xxLarge)
        Text(
            text = cardItemDetail.dependentName,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium,
        )
        VerticalSpacer(size = Dimens.small)
        CardImage(cardItemDetail = cardItemDetail)
        VerticalSpacer(size = Dimens.standard)
        Text(
            text = cardItemDetail.purseAccountName,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge,
        )
        VerticalSpacer(size = Dimens.small)
        // Only lastFourDigits is shown as text; the digits before it are drawn as dot groups.
        CardNumberRow(lastFour = cardItemDetail.lastFourDigits)
        VerticalSpacer(size = Dimens.small)
        // expirationDate is put into the valid-through template exactly as stored, with no date
        // formatting, unlike the requested date in the banner.
        Text(
            text = String.format(
                stringResource(R.string.manage_card_details_valid_through_title),
                cardItemDetail.expirationDate
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium,
        )
        VerticalSpacer(size = Dimens.xxLarge)
        if (isMemberLocked(cardItemDetail)) {
            // Here memberLockedDate goes into the notice text raw, while MemberLockedInfo
            // reformats the same field.
            MemberLockedBody(memberLockedDate = cardItemDetail.memberLockedDate)
            // Sent once each time the member-locked body enters composition
            LaunchedEffect(Unit) {
                onEvent(CardBottomSheetState.LoadingSheet)
            }
        } else {
            // fromCardDetails is true here, so a requested card gets the detail-screen wording,
            // and creationDate supplies the requested date.
            CardMessageBannerSection(
                fromCardDetails = true,
                message = cardItemDetail.cardMessageBanner,
                mailedDate = cardItemDetail.mailedDate,
                requestedDate = cardItemDetail.creationDate
            )
            VerticalSpacer(size = Dimens.large)
            LockUnlockActions(cardItemDetail = cardItemDetail, onEvent = onEvent)
        }
    }
}

/**
 * Renders the informational banner for a mailed, requested or expiring card.
 */
@Composable
fun CardMessageBannerSection(
    fromCardDetails: Boolean = false,
    message: CardMessageBanner,
    mailedDate: String,
    requestedDate: String
) {
    // Any banner value other than the three handled below renders nothing, so callers can pass
    // cardMessageBanner without checking it first.
    when (message) {
        CardMessageBanner.CARD_MAILED -> {
            Column {
                // An empty mailedDate switches to the generic activation text rather than putting
                // an empty date into the sentence.
                val bannerText = if (mailedDate.isNotEmpty()) {
                    String.format(stringResource(R.string.card_activation_message), mailedDate)
                } else {
                    stringResource(R.string.card_activation_message_generic)
                }
                Banner(
                    iconType = IconType.INFO,
                    message = AnnotatedString(bannerText),
                    modifier = Modifier.padding(
                        start = Dimens.standard,
                        top = 0.dp,
                        end = Dimens.standard,
                        bottom = Dimens.standard
                    )
                )
            }
        }

        // fromCardDetails chooses the template: true selects the card-detail wording, false (the
        // default) the general one. Before it is inserted, requestedDate is reformatted by
        // DateFormatter.getDateWithFormat with a pattern taken from cdBPQ5.ugp327.
        CardMessageBanner.CARD_REQUESTED -> {
            Banner(
                iconType = IconType.SUCCESS,
                message = AnnotatedString(
                    String.format(
                        stringResource(
                            if (fromCardDetails) R.string.manage_card_details_view_card_requested_message
                            else R.string.card_requested_message
                        ),
                        DateFormatter.getDateWithFormat(requestedDate, cdBPQ5.ugp327("YN60a"))
                    )
                ),
                modifier = Modifier.padding(
                    start = Dimens.standard,
                    top = 0.dp,
                    end = Dimens.standard,
                    bottom = Dimens.small
                )
            )
        }

        // Like the requested banner, this one uses small bottom padding; the mailed banner uses
        // standard.
        CardMessageBanner.CARD_EXPIRATION -> {
            Banner(
                iconType = IconType.INFO,
                message = AnnotatedString(stringResource(R.string.about_to_expire_info_message)),
                modifier = Modifier.padding(
                    start = Dimens.standard,
                    top = 0.dp,
                    end = Dimens.standard,
                    bottom = Dimens.small
                )
            )
        }

        else -> {}
    }
}

/**
 * Draws the card image and the status tag beneath it. It starts from defaults: a rounded clip, a
 * grayscale filter, the history status colours and an initial label from cdBPQ5.ugp327. The when
 * block then overrides these per status, and every listed status clears the filter, so only
 * statuses that reach else are drawn in grey. A final lock check can overwrite the modifier, label
 * and filter again, so it wins over the status branch.
 */
@Composable
private fun CardImage(cardItemDetail: CardItemDetail) {
    var cardStatusModifier: Modifier = Modifier.clip(RoundedCornerShape(Dimens.small))
    var colorFiltered: ColorFilter? = ColorFilter.colorMatrix(
        ColorMatrix().apply {
            // Saturation 0 removes all colour, so the image renders in grayscale for as long as
            // this filter is kept.
            setToSaturation(0f)
        }
    )
    var textColor = colorResource(R.color.card_history_status_text_color)
    var backgroundColor = colorResource(R.color.history_inactive_card_color)
    var labelState: String = cdBPQ5.ugp327("YN6Yq")

    when (cardItemDetail.status) {
        // Not-activated cards keep full opacity but get the not-activated label and their own text
        // and background colours for the tag.
        CardStatus.INACTIVE_BEFORE_10_DAYS, CardStatus.INACTIVE_AFTER_10_DAYS -> {
            labelState = stringResource(R.string.manage_card_status_not_activated)
            textColor = colorResource(R.color.inactive_card_text_color)
            backgroundColor =
                colorResource(R.color.manage_card_card_not_activated_background_tag_color)
            colorFiltered = null
        }

        // INACTIVE and LOCKED_CARD fade the image to half opacity and take the locked label, but
        // keep the default tag colours.
        CardStatus.INACTIVE, CardStatus.LOCKED_CARD -> {
            cardStatusModifier = Modifier.clip(RoundedCornerShape(Dimens.small)).alpha(0.5f)
            labelState = stringResource(R.string.manage_card_locked_card_status)
            colorFiltered = null
        }

        // REQUESTED, NONE, ACTIVE and the two expiring statuses only drop the grayscale filter,
        // keeping the initial label and the default colours.
        CardStatus.REQUESTED -> {
            colorFiltered = null
        }

        CardStatus.NONE,
        CardStatus.ACTIVE,
        CardStatus.ABOUT_TO_EXPIRE_LESS_THAN_30DAYS,
        CardStatus.ABOUT_TO_EXPIRE_MORE_THAN_30DAYS -> {
            colorFiltered = null
        }

        else -> {}
    }

    // cardStatusType is a raw value compared with CardStatus.INACTIVE.value, while status is the
    // enum. Either can mark the card inactive here, and so can ABOUT_TO_EXPIRE_LESS_THAN_30DAYS.
    val isMarkedInactive =
        cardItemDetail.cardStatusType == CardStatus.INACTIVE.value ||
                cardItemDetail.status == CardStatus.INACTIVE ||
                cardItemDetail.status == CardStatus.ABOUT_TO_EXPIRE_LESS_THAN_30DAYS

    // isCardLocked and isMemberLocked both require cardStatusType to equal
    // CardStatus.INACTIVE.value, which alone makes isMarkedInactive true, so this is true exactly
    // when either lock check is true. For example, a not-activated card that is also card-locked
    // ends up with the locked label and half opacity, not the not-activated label.
    val isLockedInactive = isMarkedInactive &&
            (isCardLocked(cardItemDetail) || isMemberLocked(cardItemDetail))

    if (isLockedInactive) {
        cardStatusModifier = Modifier.clip(RoundedCornerShape(Dimens.small)).alpha(0.5f)
        labelState = stringResource(R.string.manage_card_locked_card_status)
        colorFiltered = null
    }
    // A supplied bitmap is cropped into a 240 by 160 dp box with cardCorner rounding. Without one,
    // the bundled default image is stretched to fill the same box with small rounding.
    // cardStatusModifier comes first in both chains, so its alpha and clip apply to either image.
    cardItemDetail.image?.let { bitmap ->
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = stringResource(R.string.card_image),
            modifier = cardStatusModifier
                .width(240.dp)
                .height(160.dp)
                .clip(RoundedCornerShape(Dimens.cardCorner)),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop,
            colorFilter = colorFiltered
        )
    } ?: Image(
        painter = painterResource(R.drawable.default_card_image),
        contentDescription = stringResource(R.string.card_image),
        modifier = cardStatusModifier
            .width(240.dp)
            .height(160.dp)
            .clip(RoundedCornerShape(Dimens.small)),
        alignment = Alignment.Center,
        contentScale = ContentScale.FillBounds,
        colorFilter = colorFiltered
    )
    // The tag row is skipped when the final label is empty.
    if (labelState.isNotEmpty()) {
        // A card with either lock gets the error-coloured tag with the lock icon, followed by
        // MemberLockedInfo. Every other card gets the plain tag in the colours chosen by the
        // status branch.
        if ((isCardLocked(cardItemDetail) || isMemberLocked(cardItemDetail)) && labelState != stringResource(
                R.string.manage_card_status_not_activated
            )
        ) {
            StatusLabelWithIcon(
                label = labelState,
                contentColor = ColorPalette.lightOnPrimary,
                containerColor = ColorPalette.lightError,
                contentDescription = labelState
            )
            VerticalSpacer(size = Dimens.standard)
            MemberLockedInfo(cardItemDetail = cardItemDetail)
        } else {
            StatusLabel(label = labelState, contentColor = textColor, containerColor = backgroundColor)
        }
    }
}

/**
 * A full-width notice for a member-locked card: a warning icon beside two lines of text, the first
 * in the error colour with memberLockedDate inserted, the second fixed. mergeDescendants on the
 * row makes accessibility services read the icon and both texts as one element, and the icon has
 * no content description of its own.
 */
@Composable
private fun MemberLockedBody(memberLockedDate: String) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Dimens.small),
        elevation = CardDefaults.elevatedCardElevation(),
        border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.outlineVariant)
    ) {
        Row(
            modifier = Modifier
                .semantics(mergeDescendants = true) {}
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(Dimens.small))
                    .background(colorResource(R.color.manage_card_fraud_lock_info_background_color))
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(R.drawable.fraud_lock_warning_icon),
                        contentDescription = null,
                        modifier = Modifier.padding(
                            start = Dimens.small,
                            top = Dimens.small,
                            end = Dimens.standard,
                            bottom = Dimens.medium
                        )
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = Dimens.bannerVerticalPadding)
                            .padding(end = Dimens.standard)
                    ) {
                        Text(
                            text = stringResource(
                                R.string.manage_card_detail_status_fraud_lock_message_1,
                                memberLockedDate
                            ),
                            color = MaterialTheme.colorScheme.error,
                            fontWeight = FontWeight.Medium,
                            lineHeight = Dimens.smallText,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        Text(
                            text = stringResource(R.string.manage_card_detail_status_fraud_lock_message_2),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = Dimens.paragraphSpacing),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Medium,
                            lineHeight = Dimens.smallText,
                            style = MaterialTheme.typography.titleSmall,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds the action row. A not-activated card shows the activate button only when
 * isShowActivateCard is true, and its lock button comes from InactiveCardButton, flagged as
 * inactive. Any other card gets its lock button directly here, and InactiveCardButton then renders
 * nothing, so exactly one lock/unlock button appears in either case.
 */
@Composable
private fun LockUnlockActions(
    cardItemDetail: CardItemDetail,
    onEvent: (event: CardBottomSheetState) -> Unit
) {
    Row(
        modifier = Modifier.wrapContentSize(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isCardNotActivated(cardItemDetail = cardItemDetail)) {
            if (cardItemDetail.isShowActivateCard) {
                // Tapping activate only sends LockConfirm; no activation happens in this
                // composable.
                IconTextButton(
                    text = stringResource(R.string.manage_card_activate_card),
                    icon = R.drawable.activate_card_icon,
                    onClick = {
                        onEvent(CardBottomSheetState.LockConfirm)
                    }
                )
            }
        } else {
            LockCardButton(cardItemDetail = cardItemDetail, onEvent = onEvent)
        }
        InactiveCardButton(cardItemDetail = cardItemDetail, onEvent = onEvent)
        // The replace button is composed when isHideReplaceCardButton is true. Its event carries
        // the card id, dependent name, support phone number and purse account name.
        if (cardItemDetail.isHideReplaceCardButton) {
            HorizontalSpacer(space = Dimens.buttonSpacing)
            IconTextButton(
                text = stringResource(R.string.manage_card_details_view_replace_card_title),
                icon = R.drawable.replace_card_icon,
                onClick = {
                    onEvent(
                        CardBottomSheetState.LockCardInfo(
                            cardItemDetail.cardId,
                            cardItemDetail.dependentName,
                            cardItemDetail.supportPhoneNumber,
                            cardItemDetail.purseAccountName
                        )
                    )
                },
            )
        }
    }
}

/**
 * Adds the lock button only for not-activated cards, passing isCardInactive = true so the
 * ConfirmOptions event reports that the card is not yet activated.
 */
@Composable
private fun InactiveCardButton(
    cardItemDetail: CardItemDetail,
    onEvent: (event: CardBottomSheetState) -> Unit
) {
    if (isCardNotActivated(cardItemDetail = cardItemDetail)) {
        LockCardButton(cardItemDetail = cardItemDetail, onEvent = onEvent, isCardInactive = true)
    }
}

/**
 * Text and icon switch to the unlock variant when isCardLocked is true. The leading spacer appears
 * only when an activate button sits to its left, which is exactly when isShowActivateCard is true
 * and the card is not activated. The click sends ConfirmOptions with the current locked state and
 * the isCardInactive flag from the caller.
 */
@Composable
private fun LockCardButton(
    cardItemDetail: CardItemDetail,
    onEvent: (event: CardBottomSheetState) -> Unit,
    isCardInactive: Boolean = false
) {
    if (cardItemDetail.isShowActivateCard && isCardNotActivated(cardItemDetail)) {
        HorizontalSpacer(space = Dimens.buttonSpacing)
    }
    val text = if (isCardLocked(cardItemDetail)) {
        stringResource(R.string.manage_card_details_view_unlock_card_title)
    } else {
        stringResource(R.string.manage_card_details_view_lock_card_title)
    }
    val icon = if (isCardLocked(cardItemDetail)) R.drawable.unlock_card_icon else R.drawable.lock_card_icon
    IconTextButton(
        text = text,
        icon = icon,
        onClick = {
            onEvent(CardBottomSheetState.ConfirmOptions(isCardLocked(cardItemDetail), isCardInactive))
        }
    )
}

/**
 * The whole column, icon and caption, is the click target. The 60 dp icon has no content
 * description, so the caption is what identifies the action.
 */
@Composable
private fun IconTextButton(
    text: String,
    icon: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Column(modifier = modifier.clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(60.dp),
            tint = MaterialTheme.colorScheme.secondary
        )
        Spacer(modifier = Modifier.height(Dimens.small))
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Every click sends Hidden, whatever caption is shown. A short leading Text taken from
 * cdBPQ5.ugp327 is drawn in the accent font before the caption.
 */
@Composable
private fun OutlinedActionButton(
    text: String,
    onEvent: (event: CardBottomSheetState) -> Unit,
    modifier: Modifier = Modifier
) {
    OutlinedButton(
        onClick = { onEvent(CardBottomSheetState.Hidden) },
        modifier = modifier.fillMaxWidth(),
        border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.secondary)
    ) {
        Text(
            text = cdBPQ5.ugp327("YN6M"),
            modifier = Modifier.padding(end = Dimens.small, start = 0.dp, top = 0.dp, bottom = 0.dp),
            color = MaterialTheme.colorScheme.secondary,
            fontSize = Dimens.smallText,
            fontFamily = AppFonts.accent
        )
        Text(
            text = text,
            color = MaterialTheme.colorScheme.secondary,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleSmall
        )
    }
}

/**
 * A centred tag 35% of the available width wide, rounded only at the bottom corners so its top
 * edge is square where it sits under the image.
 */
@Composable
fun StatusLabel(label: String, contentColor: Color, containerColor: Color) {
    Column {
        Surface(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth(fraction = 0.35f),
            shape = RoundedCornerShape(
                bottomEnd = Dimens.small,
                bottomStart = Dimens.small
            ),
            color = containerColor,
            contentColor = contentColor,
        ) {
            Text(
                text = label,
                modifier = Modifier
                    .padding(
                        top = Dimens.xxxSmall,
                        bottom = Dimens.xxxSmall
                    )
                    .align(Alignment.CenterHorizontally),
                color = contentColor,
                fontWeight = FontWeight.W600,
                style = MaterialTheme.typography.labelSmall,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * The same tag shape as StatusLabel, with a lock icon before the text and larger cardCorner
 * rounding. The label doubles as the test tag, so tests find it by its visible text.
 */
@Composable
private fun StatusLabelWithIcon(label: String, contentColor: Color, containerColor: Color, contentDescription: String) {
    Column {
        Surface(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth(fraction = 0.35f),
            shape = RoundedCornerShape(
                bottomEnd = Dimens.cardCorner,
                bottomStart = Dimens.cardCorner
            ),
            color = containerColor,
            contentColor = contentColor,
        ) {
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(vertical = Dimens.labelPadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.card_locked_state_icon),
                    contentDescription = null,
                    modifier = Modifier.size(Dimens.cardCorner, Dimens.medium),
                    tint = Color.White,
                )
                HorizontalSpacer(space = Dimens.xxxSmall)

                Text(
                    text = label,
                    modifier = Modifier
                        .padding(start = Dimens.labelPadding)
                        .testTag(contentDescription),
                    color = contentColor,
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Adds the lock date and an optional notice under the locked tag. It returns at once when
 * isMemberLocked is true. Since CardImage calls it only when a lock check holds, its content
 * appears only for a card lock without a member lock.
 */
@Composable
private fun MemberLockedInfo(cardItemDetail: CardItemDetail) {
    if (isMemberLocked(cardItemDetail = cardItemDetail)) return
    val context = LocalContext.current
    // If reformatting memberLockedDate with the cdBPQ5 pattern gives an empty string, the raw
    // stored value is shown instead, so the sentence still contains a date.
    val lockedDate = DateFormatter.getDateWithFormat(
        cardItemDetail.memberLockedDate,
        cdBPQ5.ugp327("YN6YG")
    )
    val lockedDateText = context.getString(R.string.manage_card_locked_card_on_date_title).format(lockedDate.ifEmpty { cardItemDetail.memberLockedDate })
    Text(
        text = lockedDateText,
        color = MaterialTheme.colorScheme.error,
        fontWeight = FontWeight.Medium,
        lineHeight = Dimens.titleLineHeight,
        style = MaterialTheme.typography.titleMedium
    )
    VerticalSpacer(size = Dimens.small)
    // The extra notice depends on the imported helper applied to status and statusReasonType,
    // independently of the lock checks above.
    if (shouldShowVictimsLossMessage(
            cardItemDetail.status,
            cardItemDetail.statusReasonType
        )
    ) {
        Text(
            text = stringResource(R.string.manage_card_status_member_locked_title_text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Dimens.small),
            color = colorResource(R.color.card_member_locked_text_color),
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Draws four dots of 3 dp radius in a 48 dp wide canvas, centred vertically. Each centre is at
 * index * (1.5 * radius + gap) + radius, with a step of 1.5 * 3 + 6 = 10.5 dp. That puts the
 * centres at 3, 13.5, 24 and 34.5 dp, so the last dot ends at 37.5 dp and the rest of the width
 * separates it from the next group.
 */
@Composable
private fun LockingDots() {
    val color = MaterialTheme.colorScheme.onSurface
    Canvas(
        modifier = Modifier.width(width = 48.dp),
        onDraw = {
            val dotRadius = 3.dp.toPx()
            val gapBetweenDots = 6.dp.toPx()
            repeat(times = 4) { index ->
                drawCircle(
                    color = color,
                    radius = dotRadius,
                    center = Offset(
                        x = index * (1.5f * dotRadius + gapBetweenDots) + dotRadius,
                        y = center.y
                    )
                )
            }
        }
    )
}

/**
 * Three dot groups stand for the hidden digits before the last four, forming a masked card number.
 */
@Composable
private fun CardNumberRow(lastFour: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(3) {
            LockingDots()
        }
        Text(
            text = lastFour,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

@Composable
fun CardDetailScreenPreview() {
    AppTheme {
    }
}

/**
 * Both lock checks need cardStatusType equal to CardStatus.INACTIVE.value and differ only in the
 * statusReasonType value they compare against. A card whose status enum is INACTIVE but whose raw
 * cardStatusType differs counts as neither.
 */
private fun isCardLocked(cardItemDetail: CardItemDetail) =
    cardItemDetail.cardStatusType == CardStatus.INACTIVE.value &&
            cardItemDetail.statusReasonType == cdBPQ5.ugp327("YN6YJ")

private fun isMemberLocked(cardItemDetail: CardItemDetail) =
    cardItemDetail.cardStatusType == CardStatus.INACTIVE.value &&
            cardItemDetail.statusReasonType == cdBPQ5.ugp327("YN6Y4")

/**
 * Uses the status enum only: the two INACTIVE_*_10_DAYS values mean not yet activated, regardless
 * of cardStatusType or any lock.
 */
private fun isCardNotActivated(cardItemDetail: CardItemDetail) =
    cardItemDetail.status == CardStatus.INACTIVE_BEFORE_10_DAYS ||
            cardItemDetail.status == CardStatus.INACTIVE_AFTER_10_DAYS

/**
 * Two checks give four cases. A not-activated card gets one text each for locked and unlocked. An
 * activated locked card gets two unlock texts joined together. An activated unlocked card gets
 * only the second lock text, and lockInfoText supplies the first lock text as the bold prefix in
 * that same case.
 */
@Composable
private fun lockDialogInfoText(cardItemDetail: CardItemDetail): String {
    return when {
        isCardNotActivated(cardItemDetail) -> {
            when {
                isCardLocked(cardItemDetail) -> stringResource(
                    R.string.manage_card_details_not_activated_status_unlock_dialog_info_text
                )

                else -> stringResource(
                    R.string.manage_card_details_not_activated_status_lock_dialog_info_text
                )
            }
        }
        else -> {
            when {
                isCardLocked(cardItemDetail) -> {
                    stringResource(R.string.manage_card_details_unlock_card_info_text_1) +
                            stringResource(R.string.manage_card_details_unlock_card_info_text_2)
                }
                else -> {
                    stringResource(R.string.manage_card_details_lock_card_info_text_2)
                }
            }
        }
    }
}

/**
 * Returns the first lock info text only for a card that is neither locked nor awaiting activation,
 * the one case where lockDialogInfoText leaves it out. Every other card gets the cdBPQ5.ugp327
 * value.
 */
@Composable
private fun lockInfoText(cardItemDetail: CardItemDetail): String {
    return when {
        isCardLocked(cardItemDetail).not() && isCardNotActivated(cardItemDetail = cardItemDetail).not() -> {
            stringResource(R.string.manage_card_details_lock_card_info_text_1)
        }
        else -> cdBPQ5.ugp327("YN6Ye")
    }
}

/**
 * Fills the card's last four digits into either the unlock or the lock "ending in" title, chosen
 * by isCardLocked, which matches the choice made for the sheet message and buttons.
 */
@Composable
private fun endingInTitle(cardItemDetail: CardItemDetail): String {
    val context = LocalContext.current
    return when {
        isCardLocked(cardItemDetail)
            -> context.getString(R.string.manage_card_details_unlock_ending_in_title_text)
            .format(cardItemDetail.lastFourDigits)

        else -> context.getString(R.string.manage_card_details_lock_ending_in_title_text)
            .format(cardItemDetail.lastFourDigits)
    }
}
