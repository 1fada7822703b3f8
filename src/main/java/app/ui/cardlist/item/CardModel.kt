package app.ui.cardlist.item

import android.graphics.Bitmap
import app.main.AccountTypes
import app.mobile.feature.cards.result.model.CardLockStatus
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The card screens' models: a member's or dependent's cards, the card accounts a new card can
 * draw on, the statuses a card shows and the card list's events.
 */
object CardModel {

    /**
     * A card's status as the card screens show it. The card-state statuses carry the values of
     * [AccountTypes.CardStatus]; the others are a card's status type or a former card's status
     * reason as the backend sends them.
     */
    enum class CardStatus(val value: String) {
        NONE(AccountTypes.CardStatus.NONE.value),
        ACTIVE(AccountTypes.CardStatus.ACTIVE.value),
        /**
         * Unlike its neighbours, INACTIVE carries its own literal, so it does not follow
         * AccountTypes.CardStatus.
         */
        INACTIVE("Inactive"),
        REQUESTED(AccountTypes.CardStatus.REQUESTED.value),
        REPLACEMENT(AccountTypes.CardStatus.REPLACEMENT.value),
        LOST(AccountTypes.CardStatus.LOST.value),
        INACTIVE_BEFORE_10_DAYS(AccountTypes.CardStatus.INACTIVE_BEFORE_10_DAYS.value),
        INACTIVE_AFTER_10_DAYS(AccountTypes.CardStatus.INACTIVE_AFTER_10_DAYS.value),
        ABOUT_TO_EXPIRE_MORE_THAN_30DAYS(AccountTypes.CardStatus.ABOUT_TO_EXPIRE_MORE_THAN_30DAYS.value),
        ABOUT_TO_EXPIRE_LESS_THAN_30DAYS(AccountTypes.CardStatus.ABOUT_TO_EXPIRE_LESS_THAN_30DAYS.value),
        /**
         * From here on the values are literal status types and reasons. from() matches them
         * case-insensitively, so "closed" gives CLOSED.
         */
        LOCKED_CARD("LockedCard"),
        CLOSED("Closed"),
        STOLEN("Stolen"),
        NOT_RECEIVED("NotReceived"),
        NAME_ERROR("NameError"),
        DEPENDENT_DELETED("DependentDeleted"),
        ACCOUNT_REMOVED_AT_VENDOR("AccountRemovedAtVendor"),
        REMOVAL_FAILED("RemovalFailed"),
        PENDING_REMOVAL("PendingRemoval");

        /**
         * from() returns the first entry whose value matches ignoring case. If two entries had
         * values differing only in case, the later one could never be returned. Null and unmatched
         * input both give NONE, so a real NONE value and an unknown one cannot be told apart.
         */
        companion object {
            /** The status a value names; an unknown or missing value gives NONE. */
            fun from(value: String?): CardStatus =
                entries.find { value != null && it.value.equals(value, ignoreCase = true) } ?: NONE
        }
    }

    /** A card account a new card can be ordered on, named by its purses. */
    data class CardAccount(
        val cardAccountId: String,
        val name: String
    )

    /** One card of the card list, with its dates already formatted for display. */
    data class CardItem(
        val cardId: String,
        val accountId: String,
        val purseAccountName: String,
        val number: String,
        val dependentName: String,
        val expirationDate: String,
        val mailedDate: String,
        val creationDate: String,
        val requestedDate: String,
        val lastFourDigits: String,
        val status: CardStatus,
        val image: Bitmap?,
        val supportPhoneNumber: String,
        val memberLockedDate: String,
        val statusReasonType: String,
        val cardStatusType: String,
        val cardMessageBanner: AccountTypes.CardMessageBanner,
        val isHideReplaceCardButton: Boolean = false,
        val isShowActivateCard: Boolean = false
    )

    /** The member or a dependent with their cards and the card accounts they can order a card on. */
    data class Dependent(
        val name: String,
        val isEligibleForCard: Boolean,
        val firstName: String,
        val middleName: String,
        val lastName: String,
        val birthDate: String,
        val relationshipCode: String,
        val isCanOrderCard: Boolean,
        val isDependentAgeLimitForOrderCard: Boolean,
        val isDependentNotTaxEligibleForOrderCard: Boolean,
        val isDependentEligibleToAddCard: Boolean,
        val hasAvailableCards: Boolean,
        val cards: List<CardItem>,
        val availableCards: List<CardAccount>
    )

    /** The card list screen: the member's and dependents' cards and the lock banners' status. */
    data class CardState(
        val dependents: List<Dependent> = emptyList(),
        val lockedUnLockedCardData: CardLockStatus = CardLockStatus(),
        val isLoading: Boolean = false,
        val isRefreshing: Boolean = false,
        val isServiceUnavailable: Boolean = false,
        val isCardActivated: Boolean = false
    ) : UiState

    /**
     * Objects are actions with no data; the data classes carry the tapped card or dependent with
     * the event.
     */
    sealed class CardEvent : UiEvent {
        object Back : CardEvent()
        object AddOrEditDependent : CardEvent()
        object PreviousCardDetails : CardEvent()
        object CardStatusClicked : CardEvent()
        object UnlockedCardStatusClicked : CardEvent()
        /**
         * The whole CardItem travels with the event, so the handler gets the status and dates as
         * they were displayed.
         */
        data class Selected(val cardItemUI: CardItem) : CardEvent()
        /**
         * Carries the whole Dependent, including its card accounts and the order-eligibility
         * flags.
         */
        data class AddCardClicked(val dependentCardsInfo: Dependent) : CardEvent()
    }

    /**
     * Every effect is a Navigation subclass, so a when over CardEffect.Navigation covers all of
     * them.
     */
    sealed class CardEffect : UiEffect {
        sealed class Navigation : CardEffect() {
            object NavigateBack : Navigation()
            object NavigateToManageCards : Navigation()
            object ShowMessage : Navigation()
            object ShowCardSelected : Navigation()
            object NavigateToSelectCard : Navigation()
            object ShowCardAdded : Navigation()
        }
    }
}
