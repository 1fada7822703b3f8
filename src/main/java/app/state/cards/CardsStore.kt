/*
 * Interface to save, read and reset a single in-memory CardState.
 */
package app.state.cards

import app.mobile.feature.cards.result.model.CardState

interface CardsStore {
    fun save(cardsData: CardState)
    fun get(): CardState
    fun clear()
}
