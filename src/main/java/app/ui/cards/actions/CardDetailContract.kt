package app.ui.cards.actions

import android.graphics.Bitmap
import app.main.AccountTypes
import app.ui.cardlist.item.CardModel
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Contract for the card detail screen.
 *
 * Defines the bottom sheet states, navigation effects and view state of the card detail flow.
 */
class CardDetailContract {
    /**
     * Bottom sheet states are emitted as UI events rather than held in the view state, so each
     * sheet change is delivered as a separate event.
     */
    sealed class CardBottomSheetState: UiEvent {
        data object Hidden : CardBottomSheetState()

        data object ReplaceCardSheet : CardBottomSheetState()

        data object ActivateCardSheet : CardBottomSheetState()

        data object LoadingSheet : CardBottomSheetState()

        /**
         * This is a plain object rather than a data object; as a singleton it still compares equal
         * to itself, but its toString is not the readable data-object form.
         */
        object Dismissed : CardBottomSheetState()

        data object LockConfirm : CardBottomSheetState()

        /**
         * Displays Lock card options.
         */
        data class LockOptions(
            val isLock: Boolean,
            val isCardNotActivated: Boolean
        ) : CardBottomSheetState()

        /**
         * This has the same fields as LockOptions, so only the type tells the two sheets apart.
         */
        data class UnlockOptions(
            val isLock: Boolean,
            val isCardNotActivated: Boolean
        ) : CardBottomSheetState()


        /**
         * Displays a confirmation prompt.
         */
        data class ConfirmOptions(
            val isLock: Boolean,
            val isCardNotActivated: Boolean
        ) : CardBottomSheetState()


        /**
         * Holds the details required when locking a card.
         *
         * @property cardId The unique card identifier.
         * @property dependentName The card holder's display name.
         * @property supportPhoneNumber The support contact number.
         * @property accountName The name of the card's account.
         */
        data class LockCardInfo(
            val cardId: String,
            val dependentName: String,
            val supportPhoneNumber: String,
            val accountName: String
        ) : CardBottomSheetState()
    }

    /**
     * Navigation is a one-off UI effect, kept out of CardDetailViewData.
     */
    sealed class CardNavigationEvent: UiEffect {
        /**
         * Navigation events leading to card action screens.
         */
        sealed class CardNavigation : CardNavigationEvent() {
            /**
             * These destinations are singletons and carry no arguments.
             */
            object ToLockCard : CardNavigation()

            object ToUnlockCard : CardNavigation()

            object ToActivateCard : CardNavigation()

            object ToReplaceCard : CardNavigation()

            object ToCardDetails : CardNavigation()
        }
    }

    /**
     * This is the complete render state of the screen.
     */
    data class CardDetailViewData(
        val isLoading: Boolean,
        val cardItemDetail: CardItemDetail,
        val shouldShowLockUnlockCardBottomSheet: Boolean,
        val showServiceErrorMessage: Boolean
    ) : UiState


    /**
     * The Bitmap field is JVM-transient, so serialization skips it and image must be treated as
     * possibly null.
     */
    data class CardItemDetail(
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
        val status: CardModel.CardStatus,
        @Transient val image: Bitmap?,
        val supportPhoneNumber: String,
        val memberLockedDate: String,
        val statusReasonType: String,
        val cardStatusType: String,
        val cardMessageBanner: AccountTypes.CardMessageBanner,
        val isHideReplaceCardButton: Boolean,
        val isShowActivateCard: Boolean
    )

}
