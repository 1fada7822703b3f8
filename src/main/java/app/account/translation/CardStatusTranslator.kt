/*
 * Derives display state for dependents and their cards from raw date strings and flags, mutating
 * the given objects in place and returning them. translate walks each Dependent and sets its
 * card-ordering flags from its relationship and age. For each card it writes the image through
 * PdfCache, loads a bitmap from the returned URI, builds the purse-name string, and computes
 * status, banner and button flags. Every date decision parses strings with the caller's
 * getLocalDateTime and compares them to the passed currentUTCDate, so results depend only on the
 * inputs. Dependents sharing a name are then collapsed.
 */
package app.account.translation

import app.cookies.PdfCache
import com.app.mobile.data.remote.model.CardInfo
import com.app.mobile.data.remote.model.Dependent
import com.app.mobile.shared.result.providers.ImageLoader2 as BitmapProvider
import app.main.AccountTypes
import runtime.strings.StringDecoder
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

object CardStatusTranslator {
    /**
     * Whole-year split point for isDependentWithinAgeLimit: an age below it is "under", and any
     * other known age is "at or over".
     */
    private const val MIN_AGE = 16

    /**
     * A null relationship code gives false. A child or other relationship defers to the
     * dependent's isEligibleForCard, and every other relationship is eligible.
     */
    private fun dependentEligibleForRC(dependentCard: Dependent): Boolean {
        val relationshipCode = dependentCard.relationshipCode ?: return false
        val relationship = AccountTypes.RelationshipType.from(relationshipCode)

        val exceptions = listOf(
            AccountTypes.RelationshipType.RELATIONSHIP_CHILD,
            AccountTypes.RelationshipType.RELATIONSHIP_OTHER
        )

        return if (relationship in exceptions) {
            dependentCard.isEligibleForCard
        } else {
            true
        }
    }

    private fun getInactiveStatusAfterMailing(
            cardMailedDate: String?,
            currentUTCDate: LocalDateTime,
            getLocalDateTime: (String) -> LocalDateTime,
    ): AccountTypes.CardStatus =
        run {
            // With no mailed date the result is INACTIVE_AFTER_10_DAYS. Otherwise mailed+10 days
            // is compared to now: mailed on day 1 and now day 12 gives day 11 < day 12, so
            // INACTIVE_BEFORE_10_DAYS; now day 5 gives INACTIVE_AFTER_10_DAYS.
            val cardMailedDateTime = cardMailedDate?.let { getLocalDateTime(it) }
            when {
                cardMailedDateTime != null -> {
                    val cardDateTimeFromMail =
                        cardMailedDateTime.plusDays(10).compareTo(currentUTCDate)
                    if (cardDateTimeFromMail < 0) {
                        AccountTypes.CardStatus.INACTIVE_BEFORE_10_DAYS
                    } else {
                        AccountTypes.CardStatus.INACTIVE_AFTER_10_DAYS
                    }
                }
                else -> AccountTypes.CardStatus.INACTIVE_AFTER_10_DAYS
            }
        }

    private fun getExpiringStatus(
        expirationDate: String?,
        getLocalDateTime: (String) -> LocalDateTime,
        currentUTCDate: LocalDateTime,
    ): AccountTypes.CardStatus {
        // A null or empty expiration counts as more than 30 days away. With now at day 0, expiry
        // day 31 is after day 30, giving MORE. Expiry exactly on day 30 is not after it, giving
        // LESS.
        return if (expirationDate.isNullOrEmpty())
            AccountTypes.CardStatus.ABOUT_TO_EXPIRE_MORE_THAN_30DAYS
        else if (getLocalDateTime(expirationDate).isAfter(currentUTCDate.plusDays(30)))
            AccountTypes.CardStatus.ABOUT_TO_EXPIRE_MORE_THAN_30DAYS
        else
            AccountTypes.CardStatus.ABOUT_TO_EXPIRE_LESS_THAN_30DAYS
    }

    private fun isDependentWithinAgeLimit(
            dependentCard: Dependent,
            currentUTCDate: LocalDateTime,
            isDependentUnderAgeLimit: Boolean
    ): Boolean {
            // A birth date that fails to parse becomes null, so both age checks return false for
            // this dependent.
            val dependentAge = try {
                dependentCard.birthDate?.let { getAgeInYears(it, currentUTCDate) }
            } catch (_: Exception) {
                null
            }

            return when {
                dependentAge == null -> false
                // Exactly MIN_AGE counts as at or over the limit, so every known age falls in
                // exactly one of the two checks.
                isDependentUnderAgeLimit -> dependentAge < MIN_AGE
                else -> dependentAge >= MIN_AGE
            }
    }

    /**
     * Three checks run in order, returning true at the first that holds.
     */
    private fun isCardInTransitOrExpiring(
        card: CardInfo,
        currentUTCDate: LocalDateTime,
        getLocalDateTime: (String) -> LocalDateTime,
    ): Boolean {
        // The allowance is counted in calendar days spanning 10 business days from today, not from
        // the mailed date. From a Monday, 10 business days ends two Mondays later, so the card
        // counts as in transit until mailed+14 days, inclusive.
        val isNewCardInTransit = card.cardMailedDate?.let {
            isInactive(card, currentUTCDate, getLocalDateTime) &&
                    currentUTCDate.compareTo(getLocalDateTime(it).plusDays(plusBusinessDays(currentUTCDate, 10))) <= 0
        } == true
        if (isNewCardInTransit) return true
        val isReplacementCardInTransit =
            card.cardRequestedDate?.let {
                // The request window is strictly less than 10 calendar days after the request.
                currentUTCDate.compareTo(getLocalDateTime(it).plusDays(10)) < 0
            } == true
        if (isReplacementCardInTransit) return true
        val isCardAboutToExpire =
            card.expirationDate?.let {
                // Expiring means the expiration falls before now+30 days.
                currentUTCDate.plusDays(30).isAfter(getLocalDateTime(it))
            } == true

        return isCardAboutToExpire
    }

    private fun isInactive(
        card: CardInfo,
        currentUTCDate: LocalDateTime,
        getLocalDateTime: (String) -> LocalDateTime,
    ) =
        (card.activationDate?.let { getLocalDateTime(it) }?.compareTo(currentUTCDate) ?: 1) > 0

    private fun getCardMessageBanner(
        card: CardInfo,
        currentUTCDate: LocalDateTime,
        getLocalDateTime: (String) -> LocalDateTime,
    ): AccountTypes.CardMessageBanner {
        // Priority order: a mailed inactive card first, then a recent request, then the expiring
        // flag.
        return when {
            isMailedCardInactive(card, currentUTCDate, getLocalDateTime) -> AccountTypes.CardMessageBanner.CARD_MAILED
            isCardRequestedRecently(card, currentUTCDate, getLocalDateTime) -> AccountTypes.CardMessageBanner.CARD_REQUESTED
            card.showExpiringMessage -> AccountTypes.CardMessageBanner.CARD_EXPIRATION
            else -> AccountTypes.CardMessageBanner.NONE
        }
    }

    private fun shouldShowActivateCard(
        card: CardInfo,
        currentUTCDate: LocalDateTime,
        getLocalDateTime: (String) -> LocalDateTime,
    ): Boolean {
        // The activate option is hidden only when a recent request exists and the card is still
        // inactive.
        return !(isCardRequestedRecently(card, currentUTCDate, getLocalDateTime) &&
                isInactive(card, currentUTCDate, getLocalDateTime))
    }

    private fun shouldHideReplaceCardButton(
        card: CardInfo,
        currentUTCDate: LocalDateTime,
        getLocalDateTime: (String) -> LocalDateTime,
    ): Boolean {
        return !isCardInTransitOrExpiring(card, currentUTCDate, getLocalDateTime)
    }

    /**
     * Unlike isInactive, an empty string also counts as pending without being parsed.
     */
    private fun isActivationPending(
        activationDate: String?,
        currentUTCDate: LocalDateTime,
        getLocalDateTime: (String) -> LocalDateTime,
    ): Boolean = activationDate.isNullOrEmpty() || getLocalDateTime(activationDate)
        .compareTo(currentUTCDate) > 0

    private fun updatePurseAccountsName(card: CardInfo) {
        // A null purseAccounts uses the decoded fallback, while an empty list joins to an empty
        // string.
        card.purseAccountsName = card.purseAccounts?.joinToString(separator = StringDecoder.decode("Y0t0O")) { it.purseName }
            ?: StringDecoder.decode("Y0t0b")
    }

    private fun isRequestedPendingMail(
            cardRequestedDate: String?,
            cardMailedDate: String?,
            currentUTCDate: LocalDateTime,
            getLocalDateTime: (String) -> LocalDateTime,
    ): Boolean {
            // An empty request string is treated like null rather than parsed.
            val cardRequestedDateTime = cardRequestedDate?.let {
                if (it.isNotEmpty()) getLocalDateTime(it).plusDays(10) else null
            }
            // True only while request+10 days is still after now and no mailed date is set.
            return cardRequestedDateTime != null && cardMailedDate.isNullOrEmpty() && cardRequestedDateTime.compareTo(
                currentUTCDate
            ) > 0
    }

    private fun getAgeInYears(birthDateString: String, currentUTCDate: LocalDateTime): Int {
        // The birth date must match this pattern or parse throws, which isDependentWithinAgeLimit
        // catches.
        val dateTimeFormatter = DateTimeFormatter.ofPattern(StringDecoder.decode("Y0t0x"))
        val birthDateTime = LocalDateTime.parse(birthDateString, dateTimeFormatter)
        // Only complete years count: 15 years and 364 days gives 15.
        val ageInYears = ChronoUnit.YEARS.between(birthDateTime, currentUTCDate)
        return ageInYears.toInt()
    }

    private fun updateCardState(
        card: CardInfo,
        currentUTCDate: LocalDateTime,
        getLocalDateTime: (String) -> LocalDateTime,
    ) {
        // Status priority: pending activation uses the mailed-date status, then a request awaiting
        // mail gives REQUESTED, then the expiring flag gives the 30-day split, and otherwise
        // ACTIVE.
        card.cardStatus = AccountTypes.CardStatus.from(card.statusType)
        card.cardStatus = when {
            isActivationPending(card.activationDate, currentUTCDate, getLocalDateTime) ->
                getInactiveStatusAfterMailing(card.cardMailedDate, currentUTCDate, getLocalDateTime)

            isRequestedPendingMail(card.cardRequestedDate, card.cardMailedDate, currentUTCDate, getLocalDateTime) ->
                AccountTypes.CardStatus.REQUESTED

            card.showExpiringMessage ->
                getExpiringStatus(card.expirationDate, getLocalDateTime, currentUTCDate)

            else -> AccountTypes.CardStatus.ACTIVE
        }
        // The banner and button flags are derived from the dates again, not from cardStatus.
        card.cardMessageBanner = getCardMessageBanner(card, currentUTCDate, getLocalDateTime)
        card.isHideReplaceCardButton = shouldHideReplaceCardButton(card, currentUTCDate, getLocalDateTime)
        card.isShowActivateCard = shouldShowActivateCard(card, currentUTCDate, getLocalDateTime)
    }

    private fun isMailedCardInactive(
        card: CardInfo,
        currentUTCDate: LocalDateTime,
        getLocalDateTime: (String) -> LocalDateTime,
    ): Boolean {
        return !isCardRequestedRecently(card, currentUTCDate, getLocalDateTime) && card.cardMailedDate != null &&
                isInactive(card, currentUTCDate, getLocalDateTime)
    }

    private fun isCardRequestedRecently(
        card: CardInfo,
        currentUTCDate: LocalDateTime,
        getLocalDateTime: (String) -> LocalDateTime,
    ): Boolean {
        // Any mailed date, even an empty string, rules out a recent request.
        if (card.cardMailedDate != null) return false
        val requestDate = card.cardRequestedDate?.let { getLocalDateTime(it) }
        // The request must be under 10 days old and less than 10 days in the future.
        return requestDate != null &&
                currentUTCDate.compareTo(requestDate.plusDays(10)) < 0 &&
                requestDate.compareTo(currentUTCDate.plusDays(10)) < 0
    }

    /**
     * Time of day is kept. A negative count throws and zero returns the receiver unchanged. Friday
     * plus 1 gives Monday, and Saturday plus 1 also gives Monday.
     */
    fun LocalDateTime.dateAfterBusinessDays(businessDays: Int): LocalDateTime {
        if (businessDays < 0) {
            throw IllegalArgumentException(StringDecoder.decode("Y0t0L"))
        }
        var resultDate = this
        var daysAdded = 0

        // Weekends are skipped; only weekdays count toward the total.
        while (daysAdded < businessDays) {
            resultDate = resultDate.plusDays(1)
            if (resultDate.dayOfWeek != DayOfWeek.SATURDAY && resultDate.dayOfWeek != DayOfWeek.SUNDAY) {
                daysAdded++
            }
        }
        return resultDate
    }

    /**
     * Converts the business-day end point into whole calendar days: from a Friday, 1 business day
     * gives 3.
     */
    fun plusBusinessDays(start: LocalDateTime, businessDays: Int): Long =
        Duration.between(start, start.dateAfterBusinessDays(businessDays))
            .toDays()

    suspend fun translate(
        cardsDetail: List<Dependent>,
        filePersistentStorage: PdfCache,
        bitmapProvider: BitmapProvider,
        currentUTCDate: LocalDateTime,
        getLocalDateTime: (String) -> LocalDateTime
    ): List<Dependent> {
        return run {
            // onEach runs the block for effect and yields the same list, so the grouping below
            // sees the mutated dependents.
            val cardDetails = cardsDetail.onEach { dependent ->
                val dependentEligibleForRC = dependentEligibleForRC(dependent)
                val dependentLessThanMinimumAgeForRC = isDependentWithinAgeLimit(dependent, currentUTCDate, true)
                val dependentGreaterThanMinimumAgeForRC = isDependentWithinAgeLimit(dependent, currentUTCDate, false)

                // Because the two age checks are complementary, this holds exactly when the
                // relationship is eligible and the birth date parsed.
                dependent.isDependentEligibleToAddCard =
                    dependentEligibleForRC && (dependentLessThanMinimumAgeForRC || dependentGreaterThanMinimumAgeForRC)
                dependent.canOrderCard = dependentEligibleForRC
                dependent.isDependentAgeLimitForOrderCard = dependentLessThanMinimumAgeForRC
                dependent.isDependentNotTaxEligibleForOrderCard = dependentGreaterThanMinimumAgeForRC

                dependent.cards?.forEach { card ->
                    card.image?.let {
                        // The name joins nameOnCard, a decoded separator and a random integer from
                        // 0 to 10000 inclusive.
                        val fileName =
                            "${card.nameOnCard}${StringDecoder.decode("Y0t09")}${(0..10000).random()}"
                        // If the write returns no URI, imageUri becomes null.
                        card.imageUri = filePersistentStorage.writePdfFileAndReturnUri(fileName, it.toByteArray())
                            ?.let { uri -> bitmapProvider.getBitmapFromUri(uri) }
                    }
                    // Purse names are set before state, though updateCardState reads only dates
                    // and flags.
                    updatePurseAccountsName(card)
                    updateCardState(card, currentUTCDate, getLocalDateTime)
                }
            }
            // groupBy keeps names in first-seen order and dependents in list order within each
            // group.
            val groupedMap = cardDetails.groupBy { it.name }

            // Dependents sharing a name are reduced to those that have cards (or the first one if none do).
            groupedMap.flatMap { (_, dependents) ->
                if (dependents.size > 1) {
                    val dependentWithCards = dependents.firstOrNull { it.cards?.size != 0 }
                    val dependentWithAvailableCards = dependents.firstOrNull { it.availableCards?.size != 0 }
                    if (dependentWithCards != null && dependentWithAvailableCards != null) {
                        // The first dependent with cards takes the availableCards of the first one
                        // that has some. The filter below keeps that dependent.
                        dependentWithCards.availableCards = dependentWithAvailableCards.availableCards
                    }
                    dependents.filter { it.cards?.size != 0 }.takeIf { it.isNotEmpty() }
                        ?: listOf(dependents.first())
                } else {
                    dependents
                }
            }
        }
    }

}
