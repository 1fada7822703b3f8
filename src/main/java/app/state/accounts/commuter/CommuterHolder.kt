/*
 * Holds one CommuterPayMeBackState in memory; save replaces it and clear resets it to a default
 * instance.
 */
package app.state.accounts.commuter

import app.state.DataHolder
import com.fenrolor.mobile.features.result.commuter.model.CommuterPayMeBackState

class CommuterHolder : DataHolder<CommuterPayMeBackState>(), CommuterStore {

  init {
    // Runs clear here so get has a value to return before any save.
    clear()
  }

  // clear data
  override fun clear() {
    data = CommuterPayMeBackState()
  }

  // get data
  override fun get(): CommuterPayMeBackState {
    return data
  }

  // save data
  override fun save(commuterDataWrapper: CommuterPayMeBackState) {
    data = commuterDataWrapper
  }
}
