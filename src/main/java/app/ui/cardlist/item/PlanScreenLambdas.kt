/*
 * Builds one sample card management screen from a hard-coded CardState and shows it, with lambda2
 * placing that screen on a themed background. The state is created once inside remember and handed
 * to CardManagementScreen as a MutableState, so the screen gets the holder itself, not a snapshot
 * of its value. Nothing in this object writes to that holder, so the same two dependents stay on
 * screen for as long as lambda1 stays composed. The lambdas are vals, so every caller shares the
 * same instances, and lambda2 depends on lambda1 being initialised first, which declaration order
 * within the object provides.
 */
package app.ui.cardlist.item

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.mobile.feature.cards.result.model.CardLockStatus
import app.main.AccountTypes
import runtime.strings.StringDecoder

// Shared composable lambdas that render the card management screen with a sample state.
internal object PlanScreenLambdas {
    /**
     * Builds a screen state with two dependents that differ in card status (ACTIVE against
     * INACTIVE_AFTER_10_DAYS) and in card eligibility, so both variants appear in one list. Every
     * other ordering flag is false. The two dependents share the same pair of card accounts,
     * decoded from the same keys. Loading, refreshing, service unavailability and the activated
     * banner all start false, and the lock status is a default CardLockStatus. onEvent ignores
     * every event, so nothing the screen sends changes state00.
     */
    internal val lambda1: @Composable () -> Unit =
        {
            val state00: MutableState<CardModel.CardState> =
                remember {
                    // Because this sits inside remember, the CardState and all its
                    // StringDecoder.decode calls run only when lambda1 first enters composition;
                    // recompositions reuse the same MutableState, and leaving and re-entering
                    // composition builds a fresh one. Compose only sees changes made by assigning
                    // a new value to state00; editing dependents or availableCards in place (both
                    // are mutable lists) would not trigger recomposition. The two dependents each
                    // hold exactly one card, their ordering flags are identical except
                    // isEligibleForCard, and both report hasAvailableCards as false even though
                    // each lists two card accounts, so any screen logic that branches on these
                    // flags sees that mismatch.
                    mutableStateOf(
                        CardModel.CardState(
                            isLoading = false
                            , isRefreshing = false
                            , isServiceUnavailable = false
                            , isCardActivated = false
                            , lockedUnLockedCardData = CardLockStatus()
                            , dependents = mutableListOf(
                                CardModel.Dependent(
                                    name = StringDecoder.decode("YNF5O"),
                                    firstName = StringDecoder.decode("YNF5b"),
                                    middleName = StringDecoder.decode("YNF5U"),
                                    lastName = StringDecoder.decode("YNF5A"),
                                    birthDate = StringDecoder.decode("YNF5L"),
                                    relationshipCode = StringDecoder.decode("YNF5X"),
                                    isEligibleForCard = false,
                                    isCanOrderCard = true,
                                    isDependentAgeLimitForOrderCard = false,
                                    isDependentNotTaxEligibleForOrderCard = false,
                                    isDependentEligibleToAddCard = false,
                                    hasAvailableCards = false,
                                    cards = listOf(
                                        CardModel.CardItem(
                                            cardId = StringDecoder.decode("YNF5N"),
                                            accountId = StringDecoder.decode("YNF5M"),
                                            purseAccountName = StringDecoder.decode("YNF5m"),
                                            number = StringDecoder.decode("YNF5V"),
                                            dependentName = StringDecoder.decode("YNF5i"),
                                            expirationDate = StringDecoder.decode("YNF5u"),
                                            mailedDate = StringDecoder.decode("YNF5B"),
                                            creationDate = StringDecoder.decode("YNF5n"),
                                            requestedDate = StringDecoder.decode("YNF5p"),
                                            lastFourDigits = StringDecoder.decode("YNF5P"),
                                            status = CardModel.CardStatus.ACTIVE,
                                            image = null,
                                            supportPhoneNumber = StringDecoder.decode("YNF5y"),
                                            memberLockedDate = StringDecoder.decode("YNF58"),
                                            statusReasonType = StringDecoder.decode("YNF5k"),
                                            cardStatusType = StringDecoder.decode("YNF5Q"),
                                            cardMessageBanner = AccountTypes.CardMessageBanner.NONE
                                        )
                                    ),
                                    availableCards = mutableListOf(
                                        CardModel.CardAccount(StringDecoder.decode("YNF57"), StringDecoder.decode("YNF5r")),
                                        CardModel.CardAccount(StringDecoder.decode("YNF5W"), StringDecoder.decode("YNF5x"))
                                    )
                                ),
                                CardModel.Dependent(
                                    name = StringDecoder.decode("YNF5H"),
                                    firstName = StringDecoder.decode("YNF5v"),
                                    middleName = StringDecoder.decode("YNF5R"),
                                    lastName = StringDecoder.decode("YNF5z"),
                                    birthDate = StringDecoder.decode("YNF5a"),
                                    relationshipCode = StringDecoder.decode("YNF54"),
                                    isEligibleForCard = true,
                                    isCanOrderCard = true,
                                    isDependentAgeLimitForOrderCard = false,
                                    isDependentNotTaxEligibleForOrderCard = false,
                                    isDependentEligibleToAddCard = false,
                                    hasAvailableCards = false,
                                    cards = listOf(
                                        CardModel.CardItem(
                                            cardId = StringDecoder.decode("YNF51"),
                                            accountId = StringDecoder.decode("YNF59"),
                                            purseAccountName = StringDecoder.decode("YNF5f"),
                                            number = StringDecoder.decode("YNF5E"),
                                            dependentName = StringDecoder.decode("YNF5w"),
                                            expirationDate = StringDecoder.decode("YNF5q"),
                                            mailedDate = StringDecoder.decode("YNF53"),
                                            creationDate = StringDecoder.decode("YNF5D"),
                                            requestedDate = StringDecoder.decode("YNF5I"),
                                            lastFourDigits = StringDecoder.decode("YNF5c"),
                                            status = CardModel.CardStatus.INACTIVE_AFTER_10_DAYS,
                                            image = null,
                                            supportPhoneNumber = StringDecoder.decode("YNF5T"),
                                            memberLockedDate = StringDecoder.decode("YNF5G"),
                                            statusReasonType = StringDecoder.decode("YNF5C"),
                                            cardStatusType = StringDecoder.decode("YNF5l"),
                                            cardMessageBanner = AccountTypes.CardMessageBanner.NONE
                                        )
                                    ),
                                    availableCards = mutableListOf(
                                        CardModel.CardAccount(StringDecoder.decode("YNF57"), StringDecoder.decode("YNF5r")),
                                        CardModel.CardAccount(StringDecoder.decode("YNF5W"), StringDecoder.decode("YNF5x"))
                                    )
                                )
                            )
                        )
                    )
                }
            CardManagementScreen(
                viewState =
                    state00,
                onEvent = { },
            )
        }

    /**
     * Wraps lambda1 in a Surface that fills all the space its parent allows and paints it with
     * MaterialTheme.colorScheme.background, so the screen draws over a solid background instead of
     * whatever lies behind it. The colour is read from the colour scheme in effect where lambda2
     * is composed, so the result follows whichever MaterialTheme encloses it. Material3 falls back
     * to its default scheme when none is provided. Unlike the other lambda2 wrappers in this
     * package, this one adds fillMaxSize, so the Surface takes up the whole available area rather
     * than shrinking to the size of its content.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background, content = lambda1,
        )
    }
}
