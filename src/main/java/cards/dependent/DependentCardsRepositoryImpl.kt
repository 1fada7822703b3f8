/*
 * Keeps the dependent-card flow's shared CardState and turns it into remote card requests. The
 * state lives in cardsRepository; each mutating method reads cardsData, changes one section
 * (newCardInfo, replacementCard or its status) and saves the whole object back. Later calls build
 * their requests from those saved sections, together with member profile data and the device id.
 * So addNewCardInfo must run before getCardSettings, and addReplacementCard before
 * reportLostOrStolenCard and the support-phone getters. Card images from the history and translate
 * paths are written through PdfCache and then loaded through ImageLoader2.
 */
package cards.dependent

import app.account.translation.CardStatusTranslator
import com.app.mobile.data.remote.model.ActivateCardRequest as CardActivationRequest
import com.app.mobile.data.remote.model.CardDetailsWrapper as CardDetails
import com.app.mobile.data.remote.model.CardDetails2
import com.app.mobile.data.remote.model.CardDetailsWrapper
import com.app.mobile.data.remote.model.CardLockRequest
import com.app.mobile.data.remote.model.CardReplacementRequest
import com.app.mobile.data.remote.model.Dependent
import com.app.mobile.data.remote.model.DependentsAndCards
import com.app.mobile.data.remote.model.MemberCardReplaceRequest
import com.app.mobile.data.remote.model.MemberInfo
import com.app.data.remote.api.dto.profile.MemberDetails
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.feature.cards.result.model.CardMemberInfo
import app.mobile.feature.cards.result.model.CardState
import app.mobile.feature.cards.result.model.ReplacementCard
import com.app.mobile.shared.result.providers.ImageLoader2
import com.app.mobile.shared.result.providers.QualtricsBridge
import app.main.AccountTypes
import app.cards.repository.CardsRepository
import cards.dependent.CardsRepository as DependentCardsRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.settings.EnvironmentSettings
import app.misc.repository.MiscRepository
import app.account.repository.MemberProfileRepository
import app.ui.cardlist.item.CardModel
import app.cookies.PdfCache
import kDB0q7.tkrD55.cdBPQ5.ugp327

/**
 * Implements the dependent CardsRepository interface on top of the app-wide CardsRepository. It
 * keeps no state of its own; all flow state is read from and written to cardsRepository.cardsData.
 */
class DependentCardsRepositoryImpl(
    private val cardsRepository: CardsRepository,
    private val profileRepository: MemberProfileRepository,
    private val miscRepository: MiscRepository,
    private val timeRepository: DateHelper,
    private val filePersistentStorage: PdfCache,
    private val bitmapProvider: ImageLoader2,
    private val environmentRepository: EnvironmentSettings,
    private val qualtricsProvider:QualtricsBridge
) : DependentCardsRepository {

    override fun saveCardDetailsInfo(cardsDataWrapper: CardState) {
        cardsRepository.saveCardsData((cardsDataWrapper))
    }

    override fun getCardsData(): CardState = cardsRepository.cardsData

    /**
     * Read-modify-save: only selectedCardAccountID changes, and the rest of newCardInfo is kept as
     * it was.
     */
    override fun setAccountForNewCard(selectedCardAccountID: String) {
        val cardsDataWrapper = cardsRepository.cardsData
        cardsDataWrapper.newCardInfo.selectedCardAccountID = selectedCardAccountID
        cardsRepository.saveCardsData(cardsDataWrapper)
    }

    /**
     * Does nothing when the member summary call does not succeed, so newCardInfo keeps its
     * previous value. dependent.availableCards must not be empty, because first() throws on an
     * empty list; the first card's account becomes the default selection.
     */
    override suspend fun addNewCardInfo(dependent: CardModel.Dependent) {
        val memberInfoSummary = profileRepository.getMemberInfoSummary()
        if (memberInfoSummary is ApiResult.ApiSuccess) {
            val memberInfo = memberInfoSummary.data
            val cardsDataWrapper = cardsRepository.cardsData
            with(cardsDataWrapper) {
                newCardInfo = CardMemberInfo(
                    memberId = memberInfo.memberId ?: ugp327("0SQ"),
                    nameOnCard = dependent.name,
                    firstName = dependent.firstName,
                    middleName = dependent.middleName,
                    lastName = dependent.lastName,
                    birthdate = dependent.birthDate,
                    relashionship = dependent.relationshipCode,
                    mailingAddress = formatMailingAddress(memberInfo),
                    availableCards = dependent.availableCards,
                    selectedCardAccountID = dependent.availableCards.first().cardAccountId
                )
                // Inside with, this is cardsDataWrapper, so the whole state is saved with the new
                // newCardInfo in place.
                cardsRepository.saveCardsData(this)
            }
        }
    }

    /**
     * Snapshots the card chosen for replacement together with the member's address and state.
     * reportLostOrStolenCard and getSupportPhoneNumber later read this snapshot. When the profile
     * call fails, the previous replacementCard stays unchanged.
     */
    override suspend fun addReplacementCard(
        cardId: String,
        dependentName: String,
        supportPhoneNumber: String,
        accountName: String,
        isCardLocked: Boolean,
        isCardNotActivated: Boolean,
    ) {
        val memberInfoSummary = profileRepository.getMemberInfoSummary()
        if (memberInfoSummary is ApiResult.ApiSuccess) {
            val memberInfo = memberInfoSummary.data
            val cardsDataWrapper = cardsRepository.cardsData
            with(cardsDataWrapper) {
                replacementCard = ReplacementCard(
                    cardId = cardId,
                    dependentName = dependentName,
                    mailingAddress = formatMailingAddress(memberInfo),
                    supportPhoneNumber = supportPhoneNumber,
                    contactAddressState = memberInfo.contactAddressState ?: ugp327("0Sr"),
                    purseAccountName = accountName,
                    isCardLocked = isCardLocked,
                    isCardNotActivated = isCardNotActivated
                )
                cardsRepository.saveCardsData(this)
            }
        }
    }

    /**
     * Groups history cards by nameOnCard, with a ugp327 key for cards that have no name, after an
     * image is attached to each card. An ApiFailure is passed on with its error. Any other result
     * is wrapped as ApiSuccess, and it holds an empty map when the call did not succeed.
     */
    override suspend fun getHistoryCards(): ApiResult<Map<String, List<CardDetails2>>> {
        // The device id is sent as the member id for the history lookup.
        val memberId = profileRepository.getDeviceId()
        val historyCardsResult = cardsRepository.getHistoryCards(memberId)
        val map = if (historyCardsResult is ApiResult.ApiSuccess) {
            historyCardsResult.data.map { attachCardImage(it) }.groupBy { it.nameOnCard ?: ugp327("0SO") }
        } else {
            mutableMapOf()
        }
        return if (historyCardsResult is ApiResult.ApiFailure) {
            ApiResult.ApiFailure(historyCardsResult.error)
        } else {
            ApiResult.ApiSuccess(map)
        }
    }

    /**
     * Returns a copy of the card in which only imageUri changes. It holds whatever bitmapProvider
     * returns for the written file, or null when the card has no image or the write returns no
     * uri.
     */
    private suspend fun attachCardImage(
        historyCardDTO: CardDetails2,
    ): CardDetails2 {
        // The name is the card's name, a ugp327 separator and a random number from 0 to 10000
        // inclusive. For example, a card named "A" could get "A" + separator + "4711".
        val fileName = "${historyCardDTO.nameOnCard}${ugp327("0SV")}${(0..10000).random()}"
        return historyCardDTO.copy(
            imageUri = historyCardDTO.image?.let {
                // toByteArray uses UTF-8, so the stored image string is written as its UTF-8
                // bytes.
                val bytes = it.toByteArray()
                val file = filePersistentStorage.writePdfFileAndReturnUri(fileName, bytes)
                file?.let { uri -> bitmapProvider.getBitmapFromUri(uri) }
            }
        )
    }

    /**
     * Sends the dependent stored by addNewCardInfo, with the member's current contact address, to
     * addDependentCard and returns that call's result. When the profile call fails, its error is
     * returned, or a new ApiError if it has none.
     */
    override suspend fun getCardSettings(): ApiResult<CardDetailsWrapper> {
        val memberInfoSummary = profileRepository.getMemberInfoSummary()
        return when (memberInfoSummary) {
            is ApiResult.ApiSuccess -> {
                val memberInfo = memberInfoSummary.data
                val cardsDataWrapper = cardsRepository.cardsData
                // Within this block, memberId, firstName, selectedCardAccountID and the other bare
                // names are read from newCardInfo.
                with(cardsDataWrapper.newCardInfo) {
                    // This local shadows the outer memberInfo only after its declaration. The
                    // contactAddress fields on the right-hand side still come from the outer
                    // MemberDetails value. The two trailing false values are positional arguments.
                    val memberInfo = MemberInfo(
                        classicMemberId = memberId,
                        classicEmployerId = ugp327("0Sq"),
                        v5EmployeeId = ugp327("0S3"),
                        v5EmployerId = ugp327("0SD"),
                        cardAccountId = selectedCardAccountID,
                        firstName = firstName,
                        middleName = middleName,
                        lastName = lastName,
                        birthDate = birthdate,
                        last4SSN = ugp327("0SI"),
                        relationship = relashionship,
                        addressLine1 = memberInfo.contactAddressStreet1 ?: ugp327("0Sw"),
                        addressLine2 = memberInfo.contactAddressStreet2 ?: ugp327("0Sw"),
                        city = memberInfo.contactAddressCity ?: ugp327("0Sw"),
                        state = memberInfo.contactAddressState ?: ugp327("0Sw"),
                        postalCode = memberInfo.contactAddressPostalCode ?: ugp327("0Sw"),
                        countryCode = memberInfo.contactAddressCountryCode ?: ugp327("0Sw"),
                        userMakingChange = memberId,
                        false,
                        false
                    )
                    cardsRepository.addDependentCard(memberInfo)
                }
            }
            else -> ApiResult.ApiFailure<CardDetailsWrapper>(
                memberInfoSummary.errorOrNull
                    ?: ApiResult.ApiError()
            )
        }
    }

    /**
     * Locks or unlocks the card saved in cardDetailsInfo. A cardId that is not numeric is sent as
     * 0. The method returns the server's isSuccess flag, or false for any result that is not
     * ApiSuccess.
     */
    override suspend fun lockUnlockCard(isLock: Boolean): Boolean {
        val cardId = getCardsData().cardDetailsInfo.cardId.toIntOrNull() ?: 0
        val userId = profileRepository.getDeviceId()
        val lockRequest = CardLockRequest(
            cardId = cardId,
            isLocked = isLock,
            requestedBy = userId
        )
        val apiResult = cardsRepository.lockUnlockCard(lockRequest)
        return if (apiResult is ApiResult.ApiSuccess) {
            apiResult.data.isSuccess
        } else {
            false
        }
    }

    override fun getNewCardInfo(): CardMemberInfo {
        return cardsRepository.cardsData.newCardInfo
    }

    override fun getReplacementCard(): ReplacementCard {
        return cardsRepository.cardsData.replacementCard
    }

    /**
     * Sends an activation request for the card saved in activateCard and returns wasActivated. A
     * non-numeric cardId becomes 0, and the device id fills both submitterUserId and id. Any
     * result that is not ApiSuccess yields false.
     */
    override suspend fun canRequestReplacementCard(): Boolean {
        val userId = profileRepository.getDeviceId()
        val activateCard = getCardsData().activateCard
        val request = CardActivationRequest(
            cardNumber = activateCard.lastFourDigits,
            cardMemberId = activateCard.cardId.toIntOrNull() ?: 0,
            submitterUserId = userId,
            status = ugp327("0Sy"),
            type = ugp327("0S8"),
            id = userId
        )
        return when (val apiResult = cardsRepository.activateCard(request)) {
            is ApiResult.ApiSuccess -> apiResult.data.wasActivated
            else -> false
        }
    }

    /**
     * Appends a fixed ugp327 path to the member-subdomain environment URL and returns the SSO link
     * result as it comes.
     */
    override suspend fun getRequestReplacementCardSSOUrl(): ApiResult<String> {
        val ssoInput = environmentRepository
            .getCurrentEnvironmentWithMemberSubdomain()+ ugp327("0SU")
        return miscRepository.getSsoLink(ssoInput)
    }

    override suspend fun reportLostOrStolenCard(isCardLostOrStolen: Boolean): ApiResult<CardDetails> {
        val replacementCard = cardsRepository.cardsData.replacementCard
        // memberId,lastName,firstname,cardId,status
        val memberName = replacementCard.dependentName.split(ugp327("0ST"))
        val userId = profileRepository.getDeviceId()
        // The lost or stolen path sends no name and routes by the saved contact address state. The
        // other path sends the split name. Both paths send the status saved by
        // setReplacementCardStatus, or null if none was set.
        return if (isCardLostOrStolen) {
            val lostCardPostRequest = CardReplacementRequest(
                classicMemberId = userId,
                v5EmployeeId = ugp327("0SG"),
                v5EmployerId = ugp327("0SC"),
                singleCardId = replacementCard.cardId,
                userMakingChange = userId,
                lostCardReason = replacementCard.cardStatus?.value
            )
            cardsRepository
                .getLostCardReplacement(replacementCard.contactAddressState, lostCardPostRequest)
        } else {
            val replaceCardPostRequest = MemberCardReplaceRequest(
                classicMemberId = userId,
                v5EmployeeId = ugp327("0Sl"),
                middleName = if (memberName.size > 2) memberName[1] else null,
                firstName = memberName.first(),
                lastName = memberName.last(),
                singleCardId = replacementCard.cardId,
                userMakingChange = userId,
                replaceCardReason = replacementCard.cardStatus?.value
            )
            cardsRepository.getReplacementCard(replaceCardPostRequest)
        }
    }

    /**
     * Adds a further ugp327 prefix to the result of getSupportPhoneNumber.
     */
    override fun getSupportPhoneNumberWithUriPrefix(): String =
        "${ugp327("0S9")}${getSupportPhoneNumber()}"

    /**
     * Read-modify-save on replacementCard. Call it before reportLostOrStolenCard so that the
     * reason is included in the request.
     */
    override fun setReplacementCardStatus(cardStatus: AccountTypes.CardStatus?) {
        val cardsDataWrapper = getCardsData()
        cardsDataWrapper.replacementCard.cardStatus = cardStatus
        saveCardsData(cardsDataWrapper)
    }

    /**
     * Reads the support number saved by addReplacementCard and replaces one ugp327 value with
     * another. When the result is empty, it returns a ugp327 fallback without a prefix; otherwise
     * it adds a ugp327 prefix.
     */
    override fun getSupportPhoneNumber(): String {
        val phoneNumber =
            cardsRepository.cardsData.replacementCard.supportPhoneNumber.replace(ugp327("0SA"), ugp327("0SL"))
        return when {
            phoneNumber.isEmpty() -> ugp327("0SX")
            else -> "${ugp327("0S1")}$phoneNumber"
        }
    }

    override fun saveCardsData(cardsDataWrapper: CardState) {
        cardsRepository.saveCardsData(cardsDataWrapper)
    }

    /**
     * The device id is the user id for the dependents lookup.
     */
    override suspend fun getDependentsCardsDetails(): ApiResult<DependentsAndCards> {
        val userId = profileRepository.getDeviceId()
        return cardsRepository.getDependentsCardsDetails(userId)
    }

    /**
     * Delegates to CardStatusTranslator. It passes the same image storage and loader used by
     * attachCardImage, the current UTC time, and a converter to local date-time.
     */
    override suspend fun translateAllDependentsCards(dependentCardsList: List<Dependent>): List<Dependent> {

        return CardStatusTranslator.translate(
            cardsDetail = dependentCardsList,
            filePersistentStorage = filePersistentStorage,
            bitmapProvider = bitmapProvider,
            currentUTCDate = timeRepository.getCurrentUTCLocalDateTime(),
            getLocalDateTime = { timeRepository.getLocalDateTime(it) }
        )
    }

    /**
     * A null date from timeRepository becomes an empty string.
     */
    override fun getDateOfToday(): String = timeRepository.getDateOfToday().orEmpty()

    /**
     * Records the screen view first, then evaluates the project. displayQualtricsSurvey is called
     * once for each intercept property whose value passed, so several passing properties trigger
     * several calls.
     */
    override suspend fun trackQualtricsSurvey(screenName:String) {
        with(qualtricsProvider){
            sendViewEvent(screenName)
            evaluateProject { interceptProperties ->
                for (property in interceptProperties) {
                    if (property.value.passed()) {
                        displayQualtricsSurvey()
                    }
                }
            }
        }
    }

    /**
     * Joins street 1, street 2 (or a ugp327 value when it is null), city, state and postal code
     * with ugp327 separators. The separator after street 2 differs from the others. The inner
     * return exits the function directly with the joined string.
     */
    private fun formatMailingAddress(memberInfo: MemberDetails): String {
        return with(memberInfo) {
            return contactAddressStreet1 + ugp327("0SB") +
                    (contactAddressStreet2 ?: ugp327("0Su")) + ugp327("0Sn") +
                    contactAddressCity + ugp327("0SB") + contactAddressState + ugp327("0SB") + contactAddressPostalCode
        }
    }

}
