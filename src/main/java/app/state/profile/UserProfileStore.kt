/*
 * Read-only contract over one ContributionsUiState, with clear to reset it.
 */
package app.state.profile

import app.mobile.feature.contributions.result.model.ContributionsUiState

interface UserProfileStore {
  fun clear()
  fun get(): ContributionsUiState
}
