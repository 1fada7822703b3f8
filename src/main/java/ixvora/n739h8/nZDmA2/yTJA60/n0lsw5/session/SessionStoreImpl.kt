/*
 * Holds one LoginSessionState in the data property inherited from DataHolder. Here the writer is
 * named set rather than save, get returns the stored session and clear restores a
 * default-constructed one.
 */
package ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session

import app.core.feature.auth.result.model.LoginSessionState
import app.state.DataHolder

class SessionStoreImpl: DataHolder<LoginSessionState>(), SessionMemoryStorage {

  init {
    // Runs clear at construction so get returns a session before the first set.
    clear()
  }

  override fun clear() {
    data = LoginSessionState()
  }

  override fun set(session: LoginSessionState) {
    data = session
  }

  override fun get(): LoginSessionState {
    return data
  }


}
