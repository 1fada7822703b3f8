/*
 * Holds a single PasskeyLoginState in memory for OidcMemoryStore, starting from and resetting to a
 * default-constructed state.
 */
package app.state.account

import app.state.DataHolder
import com.app.auth.login.result.model.state.PasskeyLoginState

class OidcMemoryHolder : DataHolder<PasskeyLoginState>(), OidcMemoryStore {
    init {
        // Seeds data so get has a value before the first save.
        clear()
    }

    override fun save(oidcMemoryStorage: PasskeyLoginState) {
        data = oidcMemoryStorage
    }

    override fun get(): PasskeyLoginState = data


    override fun clear() {
        data = PasskeyLoginState()
    }
}
