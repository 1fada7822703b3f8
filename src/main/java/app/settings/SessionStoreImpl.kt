/*
 * Clearing the in-memory login session replaces it with a default state that keeps only the
 * previous isFreshAppStart flag. The session property reads the live storage on every access.
 */
package app.settings

import app.core.feature.auth.result.model.LoginSessionState
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session.SessionMemoryStorage

class SessionStoreImpl(
    private val sessionMemoryStorage: SessionMemoryStorage,
) : SessionStore {

    override fun clear() {
        val freshAppStart = sessionMemoryStorage.get().isFreshAppStart
        sessionMemoryStorage.set(LoginSessionState(isFreshAppStart = freshAppStart))
    }

    override val session: LoginSessionState
        get() = sessionMemoryStorage.get()
}
