/*
 * Contract to save, read and reset one PreviousScreenHolder value kept in memory.
 */
package app.state.profile2

import com.app.mobile.feature.result.transactions.PreviousScreenHolder

interface ScreenAttachedStore {
    fun save(screenAttached: PreviousScreenHolder)

    fun get(): PreviousScreenHolder

    fun clear()
}
