/*
 * Contract for keeping one LoginSessionState in memory: set, read, reset.
 */
package ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session

import app.core.feature.auth.result.model.LoginSessionState

interface SessionMemoryStorage {
  fun clear()
  fun set(session: LoginSessionState)
  fun get(): LoginSessionState
}
