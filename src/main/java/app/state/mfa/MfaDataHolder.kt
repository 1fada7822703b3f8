/*
 * Holds one ContactSelectionState in memory; save replaces it and clear resets it to a default
 * instance.
 */
package app.state.mfa

import app.state.DataHolder
import app.core.feature.auth.result.model.ContactSelectionState

class MfaDataHolder : DataHolder<ContactSelectionState>(), MfaDataStore {

  init {
    // Gives get a value before any save, since the lateinit field starts unset.
    clear()
  }

  override fun clear() {
    data = ContactSelectionState()
  }

  override fun get(): ContactSelectionState {
    return data
  }

  override fun save(mfaDataWrapper: ContactSelectionState) {
    data = mfaDataWrapper
  }
}
