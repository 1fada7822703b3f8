/*
 * Renders a card management screen in Jetpack Compose from a CardModel.CardState and reports every
 * user action upward as a CardModel.CardEvent through one onEvent callback. CardManagementScreen
 * reads the state and shows one of three things: a loading dialog, a service-unavailable view
 * under a top bar, or the scrollable card content. System back and the top bar's back both send
 * the same Back event. CardManagementContent stacks optional status banners, one section per
 * dependent, two action rows and a footer, using ActionRow and the banner composables as building
 * blocks. Only a focus requester and scroll state are remembered here; all data arrives through
 * the state parameter.
 */
package app.ui.cardlist.item

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R.color as ColorRes
import ixvora.n739h8.nZDmA2.R.drawable as DrawableRes
import ixvora.n739h8.nZDmA2.R.string as StringRes
import app.ui.components.Banner
import app.ui.components.IconType
import app.ui.components.HeightSpacer
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import com.client.app.ui.home.wallet.cardlist.item.CardInfoStyle as BannerInfo

/**
 * Renders only the content, without the top bar, back handling or the loading branch, using one
 * dependent whose card lists are empty.
 */
@Preview(showBackground = true)
@Composable
fun CardManagementPreview() {
    AppTheme {
        CardManagementContent(cardState = CardModel.CardState(
            dependents = listOf(
                CardModel.Dependent(
                    "John Doe", true, "John", "", "Doe", "01/01/2020", "", true,
                    false, false, true, true, cards = emptyList(), availableCards = emptyList()
                )
            )
        ), onEvent = {})
    }
}

@Composable
fun CardManagementScreen(
    viewState: State<CardModel.CardState>,
    onEvent: (CardModel.CardEvent) -> Unit
) {
    // Intercepts system back while this composable is in composition and sends the same event as
    // the top bar, so both exits go through one handler.
    BackHandler {
        onEvent.invoke(CardModel.CardEvent.Back)
    }
    // Reads the state once per recomposition; the bare property names below resolve against
    // CardState, and this@with passes that same object down.
    with(viewState.value) {
        when {
            // Loading takes priority: while isLoading is true only the dialog is drawn, even if
            // isServiceUnavailable is also set.
            isLoading ->
                NavDialog()

            else -> {
                Column(modifier = Modifier.padding(Dimens.large)) {
                    TopBar(title = stringResource(StringRes.back)) {
                        onEvent(CardModel.CardEvent.Back)
                    }
                    // The top bar stays above the unavailable view, so the user can still leave
                    // the screen.
                    if (isServiceUnavailable) {
                        ServiceUnavailableScreen()
                    } else {
                        // remember keeps the same FocusRequester across recompositions; together
                        // with focusable it lets the header be a focus target.
                        val focusRequester = remember { FocusRequester() }
                        SectionHeader(
                            modifier = Modifier
                                .focusRequester(focusRequester)
                                .focusable(),
                            title = stringResource(StringRes.manage_cards)
                        )
                        // Only this inner column scrolls; the top bar and section header stay
                        // fixed above it.
                        Column(modifier = Modifier.verticalScroll(rememberScrollState())
                        ) {
                            CardManagementContent(cardState = this@with, onEvent = onEvent)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CardManagementContent(
    cardState: CardModel.CardState,
    onEvent: (CardModel.CardEvent) -> Unit
) {
    // Each flag is checked on its own, so the activated, locked and unlocked banners can appear
    // together, in that order.
    if (cardState.isCardActivated) {
        Banner(
            iconType = IconType.SUCCESS,
            message = AnnotatedString(
                stringResource(StringRes.card_activated_message)
            ),
            modifier = Modifier.padding(bottom = Dimens.standard
            )
        )
    }
    if (cardState.lockedUnLockedCardData.isShowLockedCardStatus) {
        LockedCardBanner(
            last4 = cardState.lockedUnLockedCardData.last4OfLockedCard, onEvent = onEvent
        )
    }
    // This banner also takes its digits from last4OfLockedCard, the same field the locked banner
    // reads.
    if (cardState.lockedUnLockedCardData.isShowUnLockedCardStatus) {
        UnlockedCardBanner(
            last4 = cardState.lockedUnLockedCardData.last4OfLockedCard, onEvent = onEvent
        )
    }
    // Draws one dependent section per entry in list order; with an empty list none are drawn and
    // the action rows follow directly.
    cardState.dependents.forEach { dependent ->
        DependentCardsContent(
            true,
            dependentCardsInfo = dependent,
            onEvent = onEvent
        )

    }
    HeightSpacer(height = Dimens.small)
    // The modifier passed here is applied before ActionRow's own vertical xxSmall padding, so the
    // two add up: this row gets xxSmall twice, the next gets none plus xxSmall.
    ActionRow(
        stringResource(StringRes.add_edit_dependent_text),
        painterResource(DrawableRes.add_edit_dependent_icon),
        Modifier.padding(vertical = Dimens.xxSmall),
    ) {
        onEvent(CardModel.CardEvent.AddOrEditDependent)
    }
    ActionRow(
        stringResource(StringRes.previous_card_details),
        painterResource(DrawableRes.view_prev_card_details_icon),
        Modifier.padding(vertical = Dimens.none),
    ) {
        onEvent(CardModel.CardEvent.PreviousCardDetails)
    }
    HeightSpacer(height = Dimens.large)
    Text(
        text = stringResource(StringRes.bottom_bank_info_text),
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.padding(bottom = Dimens.small),
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
/**
 * Builds a full-width row with a tinted icon and a label. Because clickable comes after padding in
 * the chain, the padding lies outside the touch target. The icon has a null contentDescription, so
 * accessibility services read only the label.
 */
@Composable
 fun ActionRow(
    label: String,
    iconPainter: Painter,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.xxSmall)
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The tint replaces the drawable's own colours with warn_banner_text_color; the icon is
        // mediumLarge wide by large tall.
        Image(
            painter = iconPainter,
            modifier = Modifier.padding(start = Dimens.mediumLarge)
                .size(Dimens.mediumLarge, Dimens.large),
            contentDescription = null,
            colorFilter = ColorFilter.tint(colorResource(ColorRes.warn_banner_text_color))
        )
        Text(
            label,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(start = Dimens.medium),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.W400
        )

    }
}


/**
 * Formats last4 into the locked title string and pairs it with a fixed description and icon.
 */
@Composable
private fun LockedCardBanner(last4: String, onEvent: (CardModel.CardEvent) -> Unit) {
    // The banner's close glyph sends CardStatusClicked; the unlocked banner sends
    // UnlockedCardStatusClicked.
    CardInfoBanner(
        cardInfo = BannerInfo(
            backgroundColor = MaterialTheme.colorScheme.secondaryContainer,
            cardColor = colorResource(ColorRes.manage_card_info_banner_background_color),
            cardInfoTitle = stringResource(StringRes.manage_card_status_locked_title, last4),
            cardInfoDesc = stringResource(StringRes.manage_card_status_locked_description),
            cardInfoDescColor = MaterialTheme.colorScheme.onSurfaceVariant,
            cardInfoIcon = DrawableRes.contact_info_successfully_verified_icon,
            cardInfoCrossIconColor = MaterialTheme.colorScheme.onSurface
        ),
        onClick = { onEvent(CardModel.CardEvent.CardStatusClicked) }
    )
    // The spacer belongs to the banner, so the gap below it appears only when the banner is shown.
    HeightSpacer(height = Dimens.standard)
}

/**
 * No cardInfoDesc is passed, so BannerInfo's default value for it applies; otherwise the colours
 * and icon match the locked banner.
 */
@Composable
private fun UnlockedCardBanner(last4: String, onEvent: (CardModel.CardEvent) -> Unit) {
    CardInfoBanner(
        cardInfo = BannerInfo(
            backgroundColor = MaterialTheme.colorScheme.secondaryContainer,
            cardColor = colorResource(ColorRes.manage_card_info_banner_background_color),
            cardInfoTitle = stringResource(
                StringRes.manage_card_status_Unlocked_title,
                last4
            ),
            cardInfoDescColor = MaterialTheme.colorScheme.onSurfaceVariant,
            cardInfoIcon = DrawableRes.contact_info_successfully_verified_icon,
            cardInfoCrossIconColor = MaterialTheme.colorScheme.onSurface
        ),
        onClick = { onEvent(CardModel.CardEvent.UnlockedCardStatusClicked) }
    )
    // As with the locked banner, the trailing gap is drawn only when this banner is shown.
    HeightSpacer(height = Dimens.standard)
}
