/*
 * Contract for reading, replacing and resetting one ContactSelectionState.
 */
package app.state.mfa

import app.core.feature.auth.result.model.ContactSelectionState

interface MfaDataStore {

  fun clear()

  fun get(): ContactSelectionState

  fun save(mfaDataWrapper: ContactSelectionState)
}
