/*
 * Converts card data between remote models, the card list UI models and the card feature's request
 * and detail models. translate and translateHistory each turn one source into a list of dependent
 * entries with nested card items, replace missing text with a decoded fallback string and format
 * dates through DateFormatter. The extension functions then carry a single card item onward:
 * mapToActivateCard builds a CardRequest, mapToCardItemUI turns a CardRequest back into an item,
 * and mapToCardDetailsInfo copies an item into CardInfo. The object holds no state, so its
 * functions can be called in any order.
 */
package com.client.app.ui.home.wallet.cardlist.item

import app.main.AccountTypes as BillingModels
import app.format.DateFormatHelper as DateFormatter
import com.app.mobile.data.remote.model.AvailableCard
import com.app.mobile.data.remote.model.CardDetails2
import com.app.mobile.data.remote.model.Dependent
import app.mobile.feature.cards.result.model.CardInfo
import app.mobile.feature.cards.result.model.CardRequest
import app.ui.cardlist.item.CardModel.CardAccount as AvailableCardUi
import app.ui.cardlist.item.CardModel.CardItem as CardItemUi
import app.ui.cardlist.item.CardModel.CardStatus as CardStatusUi
import app.ui.cardlist.item.CardModel.Dependent as DependentCardsInfo
import runtime.strings.StringDecoder

object CardMapper {
    /**
     * Produces one entry per dependent, in input order; an empty input gives an empty list. Nested
     * cards come from dependent.cards and available accounts from dependent.availableCards, and
     * each becomes an empty list when null. Within each card, cardId is the singleCardId of the
     * first cardIds entry. purseAccountName falls back from purseAccountsName to nameOnCard to the
     * fallback, so an empty purseAccountsName with a null nameOnCard yields the fallback.
     * creationDate and requestedDate are both formatted from cardRequestedDate with the same
     * pattern key, and number and lastFourDigits both hold cardLast4.
     */
    fun translate(dependents: List<Dependent>): List<DependentCardsInfo> {
        // Decoded once per call and shared by every nullable text field on the dependents and
        // their cards below.
        val fallback: String = StringDecoder.decode("YNFA")
        // hasAvailableCards is true only when availableCards is non-null and non-empty, so it
        // matches whether availableCards below ends up as a non-empty list.
        return dependents.map { dependent ->
            DependentCardsInfo(
                name = dependent.name ?: fallback,
                isEligibleForCard = dependent.isEligibleForCard,
                firstName = dependent.firstName ?: fallback,
                middleName = dependent.middleName ?: fallback,
                lastName = dependent.lastName ?: fallback,
                birthDate = dependent.birthDate ?: fallback,
                relationshipCode = dependent.relationshipCode ?: fallback,
                isCanOrderCard = dependent.canOrderCard,
                isDependentAgeLimitForOrderCard = dependent.isDependentAgeLimitForOrderCard,
                isDependentNotTaxEligibleForOrderCard = dependent.isDependentNotTaxEligibleForOrderCard,
                isDependentEligibleToAddCard = dependent.isDependentEligibleToAddCard,
                hasAvailableCards = !dependent.availableCards.isNullOrEmpty(), // Check if available cards exist
                cards = dependent.cards?.map { card ->
                    CardItemUi(
                        cardId = if (!card.cardIds.isNullOrEmpty()) card.cardIds.first().singleCardId else fallback,
                        accountId = card.cardAccountId,
                        purseAccountName = card.purseAccountsName.ifEmpty { card.nameOnCard ?: fallback },
                        number = card.cardLast4 ?: fallback,
                        dependentName = dependent.name ?: fallback,
                        expirationDate = DateFormatter.getDateWithFormat(card.expirationDate, StringDecoder.decode("YNFL")),
                        mailedDate = DateFormatter.getDateWithFormat(card.cardMailedDate, StringDecoder.decode("YNFX")),
                        creationDate = DateFormatter.getDateWithFormat(card.cardRequestedDate, StringDecoder.decode("YNF1")),
                        requestedDate = DateFormatter.getDateWithFormat(card.cardRequestedDate, StringDecoder.decode("YNF1")),
                        lastFourDigits = card.cardLast4 ?: fallback, // Use last four from card
                        status = CardStatusUi.from(card.cardStatus.value),
                        image = card.imageUri,
                        supportPhoneNumber = card.memberSupportPhoneNumber ?: fallback,
                        memberLockedDate = DateFormatter.getDateWithFormat(card.memberLockedDate, StringDecoder.decode("YNF1")),
                        statusReasonType = card.statusReasonType ?: fallback,
                        cardStatusType = card.statusType ?: fallback,
                        cardMessageBanner = card.cardMessageBanner,
                        isHideReplaceCardButton = card.isHideReplaceCardButton ,
                        isShowActivateCard = card.isShowActivateCard
                    )
                } ?: emptyList(),
                availableCards = dependent.availableCards?.let { mapAvailableCards(it) } ?: emptyList()
            )
        }
    }

    /**
     * Maps each account to its id plus one display name made by joining purseNames with a decoded
     * separator: purse names A and B give A, then the separator, then B, and an empty purseNames
     * gives an empty name.
     */
    private fun mapAvailableCards(availableCards: List<AvailableCard>) = availableCards.map { it ->
        AvailableCardUi(
            cardAccountId = it.cardAccountId,
            name = it.purseNames.joinToString(StringDecoder.decode("YNFB"))
        )
    }

    /**
     * Rebuilds a list item from a request. It keeps cardId, dependentName, requestedDate and
     * lastFourDigits, and puts nameOnCard into purseAccountName. Every other text field gets a
     * decoded constant, status is NONE, image is null and the banner is Promotion.NONE. The two
     * button flags are not passed, so CardItemUi's default values apply.
     */
    fun CardRequest.mapToCardItemUI(): CardItemUi {
        return CardItemUi(
            cardId = this.cardId,
            accountId = StringDecoder.decode("YNF8"),
            purseAccountName = this.nameOnCard,
            number = StringDecoder.decode("YNFk"),
            dependentName = this.dependentName,
            expirationDate = StringDecoder.decode("YNFQ"),
            mailedDate = StringDecoder.decode("YNF7"),
            creationDate = StringDecoder.decode("YNFr"),
            requestedDate = this.requestedDate,
            lastFourDigits = this.lastFourDigits,
            status = CardStatusUi.NONE,
            image = null,
            supportPhoneNumber = StringDecoder.decode("YNFW"),
            memberLockedDate = StringDecoder.decode("YNFx"),
            statusReasonType = StringDecoder.decode("YNFO"),
            cardStatusType = StringDecoder.decode("YNFb"),
            cardMessageBanner = BillingModels.Promotion.NONE,
        )
    }

    /**
     * Keeps only the five fields a CardRequest carries, with purseAccountName going back into
     * nameOnCard, so passing the result through mapToCardItemUI restores those five fields and
     * nothing else.
     */
    fun CardItemUi.mapToActivateCard(): CardRequest {
        return CardRequest(
            cardId = this.cardId,
            dependentName = this.dependentName,
            nameOnCard = this.purseAccountName,
            requestedDate = this.requestedDate,
            lastFourDigits = this.lastFourDigits
        )
    }

    /**
     * Copies every field one to one into CardInfo, including status, image, banner and both button
     * flags, with no formatting or fallback applied.
     */
    fun CardItemUi.mapToCardDetailsInfo(): CardInfo {
        return CardInfo(
            cardId = this.cardId,
            accountId = this.accountId,
            purseAccountName = this.purseAccountName,
            number = this.number,
            dependentName = this.dependentName,
            expirationDate = this.expirationDate,
            mailedDate = this.mailedDate,
            creationDate = this.creationDate,
            requestedDate = this.requestedDate,
            lastFourDigits = this.lastFourDigits,
            status = this.status,
            image = this.image,
            supportPhoneNumber = this.supportPhoneNumber,
            memberLockedDate = this.memberLockedDate,
            statusReasonType = this.statusReasonType,
            cardStatusType = this.cardStatusType,
            cardMessageBanner = this.cardMessageBanner,
            isHideReplaceCardButton = this.isHideReplaceCardButton,
            isShowActivateCard = this.isShowActivateCard
        )
    }

    /**
     * Produces one entry per map key, in the map's key iteration order, with the key used as the
     * entry name. Every eligibility flag and hasAvailableCards is false, the name fields and
     * relationship code are decoded constants, and availableCards is empty. Each key's card list
     * is looked up again by key, and a null list gives no cards. Unlike translate, status comes
     * from statusReasonType, dependentName comes from the card's nameOnCard, and purseAccountName
     * joins purseNames with a decoded separator.
     */
    fun translateHistory(historyCard: Map<String, List<CardDetails2>?>): List<DependentCardsInfo> {
        // Decoded once per call and used for missing card ids, purse names, last four digits and
        // names on card.
        val fallback: String = StringDecoder.decode("YNFf")
        return historyCard.keys.map { key ->
            DependentCardsInfo(
                name = key,
                isEligibleForCard = false,
                firstName = StringDecoder.decode("YNFl"),
                middleName = StringDecoder.decode("YNFH"),
                lastName = StringDecoder.decode("YNFv"),
                birthDate = StringDecoder.decode("YNFR"),
                relationshipCode = StringDecoder.decode("YNFz"),
                isCanOrderCard = false,
                isDependentAgeLimitForOrderCard = false,
                isDependentNotTaxEligibleForOrderCard = false,
                isDependentEligibleToAddCard = false,
                hasAvailableCards = false,
                cards = historyCard[key]?.map { cardDetail ->
                    CardItemUi(
                        cardId = cardDetail.singleCardId ?: fallback,
                        accountId = StringDecoder.decode("YNFD"),
                        purseAccountName = cardDetail.purseNames?.joinToString(StringDecoder.decode("YNFE")) { it } ?: fallback,
                        number = cardDetail.cardLast4 ?: fallback,
                        dependentName = cardDetail.nameOnCard ?: fallback,
                        expirationDate = DateFormatter.getDateWithFormat(cardDetail.expirationDate, StringDecoder.decode("YNFw")),
                        mailedDate = DateFormatter.getDateWithFormat(cardDetail.mailedDate, StringDecoder.decode("YNFq")),
                        creationDate = StringDecoder.decode("YNFI"),
                        requestedDate = DateFormatter.getDateWithFormat(cardDetail.requestedDate, StringDecoder.decode("YNF3")),
                        lastFourDigits = cardDetail.cardLast4 ?: fallback,
                        status = CardStatusUi.from(cardDetail.statusReasonType),
                        image = cardDetail.imageUri,
                        supportPhoneNumber = StringDecoder.decode("YNFc"),
                        memberLockedDate = StringDecoder.decode("YNFT"),
                        statusReasonType = StringDecoder.decode("YNFG"),
                        cardStatusType = StringDecoder.decode("YNFC"),
                        cardMessageBanner = BillingModels.Promotion.NONE,
                    )
                } ?: emptyList(),
                availableCards = emptyList()
            )
        }
    }
}
