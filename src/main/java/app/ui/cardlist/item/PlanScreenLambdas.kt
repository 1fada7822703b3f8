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
     * INACTIVE_AFTER_10_DAYS) and in allowCardPayments, so both variants appear in one list. Every
     * allowCard flag other than payments is false, so activation, deactivation, set-default and
     * set-lost choices are all off. The two dependents share the same pair of accounts, decoded
     * from the same keys. Planning, PC mode, item selection and balance visibility all start
     * false, and the lock status is a default CardLockStatus. onEvent ignores every event, so
     * nothing the screen sends changes state00.
     */
    internal val lambda1: @Composable () -> Unit =
        {
            val state00: MutableState<CardModel.CardState> =
                remember {
                    // Held in remember so the same MutableState survives recomposition; without it
                    // every recomposition would rebuild the state and drop any change made through
                    // it.
                    mutableStateOf(
                        CardModel.CardState(
                            isPlanning = false
                            , isPcMode = false
                            , isItemSelectedToView = false
                            , isBalanceVisible = false
                            , cardLockStatus = CardLockStatus()
                            , dependentList = mutableListOf(
                                CardModel.Dependent(
                                    name = StringDecoder.decode("YNF5O"),
                                    id = StringDecoder.decode("YNF5b"),
                                    relationship = StringDecoder.decode("YNF5U"),
                                    status = StringDecoder.decode("YNF5A"),
                                    email = StringDecoder.decode("YNF5L"),
                                    phone = StringDecoder.decode("YNF5X"),
                                    allowCardPayments = false,
                                    isActive = true,
                                    allowCardActivation = false,
                                    allowCardDeactivation = false,
                                    allowCardSetDefault = false,
                                    allowCardSetLost = false,
                                    cards = listOf(
                                        CardModel.CardItem(
                                            id = StringDecoder.decode("YNF5N"),
                                            name = StringDecoder.decode("YNF5M"),
                                            number = StringDecoder.decode("YNF5m"),
                                            expiry = StringDecoder.decode("YNF5V"),
                                            cardHolderName = StringDecoder.decode("YNF5i"),
                                            type = StringDecoder.decode("YNF5u"),
                                            bankTitle = StringDecoder.decode("YNF5B"),
                                            digit = StringDecoder.decode("YNF5n"),
                                            isoCountryCode2Digit = StringDecoder.decode("YNF5p"),
                                            isoCurrencyCode = StringDecoder.decode("YNF5P"),
                                            cardStatus = CardModel.CardStatus.ACTIVE,
                                            cardStatusDescription = null,
                                            creditLimit = StringDecoder.decode("YNF5y"),
                                            availableBalance = StringDecoder.decode("YNF58"),
                                            cardNote = StringDecoder.decode("YNF5k"),
                                            cardPass = StringDecoder.decode("YNF5Q"),
                                            cardMessageBanner = AccountTypes.CardMessageBanner.NONE
                                        )
                                    ),
                                    accounts = mutableListOf(
                                        CardModel.CardAccount(StringDecoder.decode("YNF57"), StringDecoder.decode("YNF5r")),
                                        CardModel.CardAccount(StringDecoder.decode("YNF5W"), StringDecoder.decode("YNF5x"))
                                    )
                                ),
                                CardModel.Dependent(
                                    name = StringDecoder.decode("YNF5H"),
                                    id = StringDecoder.decode("YNF5v"),
                                    relationship = StringDecoder.decode("YNF5R"),
                                    status = StringDecoder.decode("YNF5z"),
                                    email = StringDecoder.decode("YNF5a"),
                                    phone = StringDecoder.decode("YNF54"),
                                    allowCardPayments = true,
                                    isActive = true,
                                    allowCardActivation = false,
                                    allowCardDeactivation = false,
                                    allowCardSetDefault = false,
                                    allowCardSetLost = false,
                                    cards = listOf(
                                        CardModel.CardItem(
                                            id = StringDecoder.decode("YNF51"),
                                            name = StringDecoder.decode("YNF59"),
                                            number = StringDecoder.decode("YNF5f"),
                                            expiry = StringDecoder.decode("YNF5E"),
                                            cardHolderName = StringDecoder.decode("YNF5w"),
                                            type = StringDecoder.decode("YNF5q"),
                                            bankTitle = StringDecoder.decode("YNF53"),
                                            digit = StringDecoder.decode("YNF5D"),
                                            isoCountryCode2Digit = StringDecoder.decode("YNF5I"),
                                            isoCurrencyCode = StringDecoder.decode("YNF5c"),
                                            cardStatus = CardModel.CardStatus.INACTIVE_AFTER_10_DAYS,
                                            cardStatusDescription = null,
                                            creditLimit = StringDecoder.decode("YNF5T"),
                                            availableBalance = StringDecoder.decode("YNF5G"),
                                            cardNote = StringDecoder.decode("YNF5C"),
                                            cardPass = StringDecoder.decode("YNF5l"),
                                            cardMessageBanner = AccountTypes.CardMessageBanner.NONE
                                        )
                                    ),
                                    accounts = mutableListOf(
                                        CardModel.CardAccount(StringDecoder.decode("YNF57"), StringDecoder.decode("YNF5r")),
                                        CardModel.CardAccount(StringDecoder.decode("YNF5W"), StringDecoder.decode("YNF5x"))
                                    )
                                )
                            )
                        )
                    )
                }
            CardManagementScreen(
                state =
                    state00,
                onEvent = { },
            )
        }

    /**
     * Unlike the other wrappers this Surface fills the whole available size, since it hosts a full
     * screen rather than a single item.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background, content = lambda1,
        )
    }
}
