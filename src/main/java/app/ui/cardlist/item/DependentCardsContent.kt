/*
 * Draws one dependent's card section: a bordered card with the dependent's name, an optional
 * add-card action, an optional notice explaining why no card can be ordered, and the dependent's
 * cards separated by dividers. DependentCardsContent is the entry point and builds the header
 * through DependentHeader, which places AddCardButton only when the dependent has no cards. Every
 * user action is passed up as a CardModel.CardEvent through the single onEvent callback, so these
 * composables hold no state of their own. What is shown depends only on the flags and card list in
 * the CardModel.Dependent they are given.
 */
package app.ui.cardlist.item

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import app.main.AccountTypes
import app.ui.components.HeightSpacer
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R

import runtime.strings.StringDecoder

/**
 * Public so it can be placed outside the header too; it draws nothing unless the caller's
 * eligibility flag and the model's hasAvailableCards are both true.
 */
@Composable
fun AddCardButton(
    dependentCardsInfo: CardModel.Dependent,
    isEligibleToAddCard: Boolean,
    onEvent: (CardModel.CardEvent) -> Unit,
) {
    if (isEligibleToAddCard && dependentCardsInfo.hasAvailableCards) {
        Row(
            modifier = Modifier.clickable {
                // The whole row is the tap target, and the event carries the full dependent model
                // so the handler knows which dependent and which available cards are involved.
                onEvent(
                    CardModel.CardEvent.AddCardClicked(
                        dependentCardsInfo = dependentCardsInfo
                    )
                )
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is tinted at draw time, so the drawable's own colours are replaced by the
            // badge colour resource.
            Image(
                painter = painterResource(id = R.drawable.add_contact_icon),
                contentDescription = stringResource(R.string.add_card),
                modifier = Modifier
                    .padding(end = Dimens.small)
                    .align(Alignment.CenterVertically),
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(colorResource(R.color.message_count_badge_color)),
            )

            Text(
                modifier = Modifier
                    .padding(end = Dimens.standard)
                    .align(Alignment.CenterVertically),
                text = stringResource(id = R.string.add_card),
                color = MaterialTheme.colorScheme.tertiary,
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

/**
 * Overlays the name and the add-card button in one Box, so the name's width has to be reduced for
 * the button to avoid covering it.
 */
@Composable
private fun DependentHeader(
    dependentCardsInfo: CardModel.Dependent,
    testTag: String,
    isEligibleToAddCard: Boolean,
    onEvent: (CardModel.CardEvent) -> Unit,
) {
    // True exactly when AddCardButton will actually render below: cards empty here, plus the two
    // flags AddCardButton itself checks. For example, eligible with no cards but hasAvailableCards
    // false gives false, so the name keeps full width and the button draws nothing.
    val hasNoCards =
        dependentCardsInfo.cards.isEmpty() && isEligibleToAddCard && dependentCardsInfo.hasAvailableCards
    // Leave room for the add-card button next to the name
    val headerWidth = if (hasNoCards) 0.7f else 1.0f

    Box(modifier = Modifier.fillMaxWidth()) {
        Text(
            modifier = Modifier
                .padding(
                    start = Dimens.standard,
                    top = Dimens.standard,
                    end = Dimens.standard,
                )
                .fillMaxWidth(fraction = headerWidth)
                .testTag(testTag),
            text = dependentCardsInfo.name,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.titleLarge,
        )

        // Only the empty-card check is made here; the remaining eligibility checks happen inside
        // AddCardButton, so this Box can be present yet empty.
        if (dependentCardsInfo.cards.isEmpty()) {
            Box(
                modifier = Modifier
                    .padding(bottom = Dimens.xxSmall)
                    .align(alignment = Alignment.BottomEnd),
            ) {
                AddCardButton(
                    dependentCardsInfo = dependentCardsInfo,
                    isEligibleToAddCard = isEligibleToAddCard,
                    onEvent = onEvent,
                )
            }
        }
    }
}

/**
 * Shows a notice line aligned to the end of the row, with a fixed leading marker followed by the
 * message.
 */
@Composable
private fun InfoRow(text: String) {
    Row(
        modifier = Modifier
            .padding(
                start = Dimens.standard,
                end = Dimens.standard,
                bottom = Dimens.small,
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {

        // Leading marker whose text comes from StringDecoder, styled with the badge colour and the
        // label font size in the custom font family.
        Text(
            modifier = Modifier.padding(
                top = Dimens.medium, end = Dimens.medium
            ),
            text = StringDecoder.decode("YNF0X"),
            color = colorResource(R.color.message_count_badge_color),
            fontSize = Dimens.labelFontSize(),
            fontFamily = AppTypography.tyrianFontFamily
        )

        // weight with fill = false lets a long message wrap within the remaining width instead of
        // pushing the marker off the row, while a short one takes only the width it needs.
        Text(
            modifier = Modifier
                .padding(top = Dimens.medium, end = Dimens.standard, bottom = Dimens.medium)
                .weight(1f, fill = false),
            text = text,
            color = colorResource(R.color.message_count_badge_color),
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * onEvent defaults to a no-op, so callers that pass nothing get a display-only card with no click
 * handling.
 */
@Composable
fun DependentCardsContent(
    isActiveCardsFlow: Boolean,
    dependentCardsInfo: CardModel.Dependent,
    onEvent: (CardModel.CardEvent) -> Unit = {},
) {
    // The accessibility label resource is read here and reused as the test tag on the dependent's
    // name text.
    val dependentNameLabel = stringResource(id = R.string.accessibility_dependent_name)
    // Card content stacks vertically, so the header, notice, card items and spacer appear in the
    // order they are emitted below.
    Card(
        shape = RoundedCornerShape(Dimens.medium),
        border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.outlineVariant),
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = Dimens.small),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            val isEligibleToAddCard = dependentCardsInfo.isDependentEligibleToAddCard
            DependentHeader(
                dependentCardsInfo = dependentCardsInfo,
                testTag = dependentNameLabel,
                isEligibleToAddCard = isEligibleToAddCard,
                onEvent = onEvent
            )
        }

        // The notice appears only for a dependent who cannot order a card and has none.
        if (!dependentCardsInfo.isCanOrderCard && dependentCardsInfo.cards.isEmpty()) {
            // Age limit is checked first, so if both flags are true the age-limit message is the
            // one shown.
            val messageToRes = when {
                dependentCardsInfo.isDependentAgeLimitForOrderCard ->
                    R.string.manage_card_age_limit_message

                dependentCardsInfo.isDependentNotTaxEligibleForOrderCard ->
                    R.string.manage_card_not_tax_eligible

                else -> {
                    null
                }
            }

            // When neither flag is set, the resource id is null and a fallback string from
            // StringDecoder is used instead.
            val message = messageToRes?.let { stringResource(id = it) }
                ?: StringDecoder.decode("YNFFC")

            InfoRow(text = message)
        }

        // Null entries are dropped before indexing, so the divider logic works on real cards only;
        // a list of [card, null] yields one card and no divider.
        val cards = dependentCardsInfo.cards.filterNotNull()
        // Each card is drawn by cardListItem, with isActiveCardsFlow passed as its isCardOnly flag
        // and the same event callback.
        cards.forEachIndexed { index, card ->
            cardListItem(
                isCardOnly = isActiveCardsFlow,
                cardItemInfo = card,
                onCardEvent = onEvent
            )
            // Dividers go between items, not after the last one: three cards give dividers after
            // indexes 0 and 1 only.
            if (index < cards.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(Dimens.standard),
                    thickness = DividerDefaults.Thickness,
                    color = MaterialTheme.colorScheme.outlineVariant,
                )
            }
        }

        // Bottom padding inside the card border, after the last card or notice.
        HeightSpacer(height = Dimens.small)
    }
    // Gap outside the card, so consecutive dependent sections do not touch.
    HeightSpacer(height = Dimens.standard)
}

/**
 * Sample dependent who can order and already has one active card, so the preview shows no notice,
 * no add-card button and no divider.
 */
@Preview
@Composable
fun DependentCardsContentPreview() {
    AppTheme.ThemedContent {
        DependentCardsContent(
            isActiveCardsFlow = true,
            dependentCardsInfo = CardModel.Dependent(
                name = StringDecoder.decode("UQDAV"),
                isEligibleForCard = true,
                firstName = "",
                middleName = "",
                lastName = "",
                birthDate = "",
                relationshipCode = "1",
                isCanOrderCard = true,
                isDependentAgeLimitForOrderCard = false,
                isDependentNotTaxEligibleForOrderCard = false,
                isDependentEligibleToAddCard = true,
                hasAvailableCards = true,
                cards = listOf(
                    CardModel.CardItem(
                        cardId = "1",
                        accountId = "1",
                        purseAccountName = StringDecoder.decode("UQFDV9C4B9Q"),
                        number = StringDecoder.decode("UOZ6XPK1UM99"),
                        dependentName = StringDecoder.decode("UP8VU72DFD"),
                        expirationDate = StringDecoder.decode("UR38JG"),
                        mailedDate = "",
                        creationDate = "",
                        requestedDate = "",
                        lastFourDigits = StringDecoder.decode("UN90QHZ3"),
                        status = CardModel.CardStatus.ACTIVE,
                        image = null,
                        supportPhoneNumber = "",
                        memberLockedDate = "",
                        statusReasonType = "",
                        cardStatusType = StringDecoder.decode("UKJ8UPK"),
                        cardMessageBanner = AccountTypes.CardMessageBanner.NONE
                    )
                ),
                availableCards = listOf(
                    CardModel.CardAccount(cardAccountId = "1", name = StringDecoder.decode("UQFDV9C4B9Q"))
                )
            )
        )
    }
}
