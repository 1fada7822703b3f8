/*
 * Holds one ContributionsUiState in memory; with no save, within this class only clear, also run
 * at construction, sets it.
 */
package app.state.profile

import app.state.DataHolder
import app.mobile.feature.contributions.result.model.ContributionsUiState

class UserProfileHolder : DataHolder<ContributionsUiState>(), UserProfileStore {

  init {
    clear()
  }

  override fun clear() {
    data = ContributionsUiState()
  }

  override fun get(): ContributionsUiState {
    return data
  }

}
