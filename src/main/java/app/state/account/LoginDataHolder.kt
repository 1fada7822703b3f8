/*
 * Keeps one ContactVerificationState in memory behind LoginDataStore: save replaces it, get
 * returns the current instance, and clear resets it to a default-constructed state.
 */
package app.state.account

import app.state.DataHolder
import app.core.feature.auth.result.model.ContactVerificationState

class LoginDataHolder : DataHolder<ContactVerificationState>(), LoginDataStore {
    /**
     * Runs clear so get returns a default state before the first save.
     */
    init { clear() }

    override fun save(loginDataWrapper: ContactVerificationState) {
        data = loginDataWrapper
    }

    override fun get(): ContactVerificationState {
        return data
    }

    override fun clear() {
        data = ContactVerificationState()
    }
}
