/*
 * Contract for holding one ContactVerificationState, where save replaces it, get reads it and
 * clear resets it.
 */
package app.state.account

import app.core.feature.auth.result.model.ContactVerificationState

interface LoginDataStore {
    fun save(loginDataWrapper: ContactVerificationState)
    fun get(): ContactVerificationState
    fun clear()
}
