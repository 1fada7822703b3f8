package cards.dependent

import app.main.AccountTypes as BillingModels
import app.ui.cardlist.item.CardModel.Dependent as DependentCardsInfo
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import app.mobile.feature.cards.result.model.CardMemberInfo
import app.mobile.feature.cards.result.model.CardState
import app.mobile.feature.cards.result.model.ReplacementCard
import com.app.mobile.data.remote.model.CardDetailsWrapper as CardDetails
import com.app.mobile.data.remote.model.CardDetails2
import com.app.mobile.data.remote.model.CardDetailsWrapper
import com.app.mobile.data.remote.model.Dependent
import com.app.mobile.data.remote.model.DependentsAndCards

/**
 * Holds card data and card actions for the member and their dependents. Read methods like
 * getCardsData, getNewCardInfo and getReplacementCard return what earlier saveCardsData,
 * addNewCardInfo and addReplacementCard calls stored, so callers should save before they read.
 * Network calls wrap their outcome in ConfirmResult, while lockUnlockCard and
 * canRequestReplacementCard reduce it to a Boolean, so a failed call cannot be told apart from a
 * false answer.
 */
interface CardsRepository {

    /**
     * Returns the card data saved last through saveCardsData, or the empty initial card state.
     */
    fun getCardsData(): CardState

    suspend fun getCardSettings(): ConfirmResult<CardDetailsWrapper>

    /**
     * Retrieves the new card info
     */
    fun getNewCardInfo(): CardMemberInfo

    /**
     * Returns the support phone number with the uri prefix
     */
    fun getSupportPhoneNumberWithUriPrefix(): String

    /**
     * Returns the support phone number
     */
    fun getSupportPhoneNumber(): String

    /**
     * Retrieves SSO url
     */
    suspend fun getRequestReplacementCardSSOUrl(): ConfirmResult<String>

    /**
     * Retrieves the replacement card
     */
    fun getReplacementCard(): ReplacementCard

    /**
     * Locks card of current selected card
     * @param isLock - True when locking card and false when unlocking card
     * @return true is response from service indicates that the card status has been updated
     *         successfully
     */
    suspend fun lockUnlockCard(isLock: Boolean): Boolean

    /**
     * Retrieves the cards details of the dependents
     */
    suspend fun getDependentsCardsDetails(): ConfirmResult<DependentsAndCards>

    /**
     * Retrieves the history of the cards
     */
    suspend fun getHistoryCards(): ConfirmResult<Map<String, List<CardDetails2>>>

    /**
     * Saves the cards data
     */
    fun saveCardsData(cardsDataWrapper: CardState)

    /**
     * Saves the replacement card status
     */
    fun setReplacementCardStatus(cardStatus: BillingModels.CardStatus?)

    /**
     * Return the current date
     */
    fun getDateOfToday(): String

    /**
     * Saves the card details info
     */
    fun saveCardDetailsInfo(cardsDataWrapper: CardState)

    /**
     * Sets account for the new card
     * @param selectedCardAccountID
     */
    fun setAccountForNewCard(selectedCardAccountID: String)

    /**
     * Sets the new card info for the dependent
     */
    suspend fun addNewCardInfo(dependent: DependentCardsInfo)

    /**
     * Sets Replacement Card info
     */
    suspend fun addReplacementCard(
        cardId: String,
        dependentName: String,
        supportPhoneNumber: String,
        accountName: String,
        isCardLocked: Boolean,
        isCardNotActivated: Boolean
    )

    /**
     * Retrieve replacement card availability status
     */
    suspend fun canRequestReplacementCard(): Boolean

    /**
     * Report lost or stolen card
     */
    suspend fun reportLostOrStolenCard(isCardLostOrStolen: Boolean): ConfirmResult<CardDetails>

    /**
     * Translates the cards of all dependents
     */
    suspend fun translateAllDependentsCards(dependentCardsList: List<Dependent>): List<Dependent>

    /**
     * Tracks the Qualtrics survey for the given screen
     */
    suspend fun trackQualtricsSurvey(screenName: String)
}
