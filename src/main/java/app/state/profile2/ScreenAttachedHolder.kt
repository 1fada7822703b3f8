/*
 * Holds one PreviousScreenHolder value in memory behind ScreenAttachedStore, and save overwrites
 * it.
 */
package app.state.profile2

import app.state.DataHolder
import com.app.mobile.feature.result.transactions.PreviousScreenHolder

class ScreenAttachedHolder : DataHolder<PreviousScreenHolder>(), ScreenAttachedStore {
    init {
        // Seeds a default value so get works before save; clear puts a fresh default back.
        clear()
    }

    override fun save(screenAttached: PreviousScreenHolder) {
        data = screenAttached
    }

    override fun get(): PreviousScreenHolder {
        return data
    }

    override fun clear() {
        data = PreviousScreenHolder()
    }

}
