/*
 * Keeps the latest CardState in memory for CardsStore; save overwrites it and clear swaps in a
 * fresh default CardState.
 */
package app.state.cards

import app.state.DataHolder
import app.mobile.feature.cards.result.model.CardState

class CardsHolder : DataHolder<CardState>(), CardsStore {
    init {
        clear()
    }

    override fun save(cardsData: CardState) {
        data = cardsData
    }

    override fun get(): CardState {
        return data
    }

    override fun clear() {
        data = CardState()
    }
}
