/*
 * Contract for reading and clearing the current login session state.
 */
package app.settings

import app.core.feature.auth.result.model.LoginSessionState

interface SessionStore {

    fun clear()

    val session: LoginSessionState
}
