package app.state.account

import com.app.auth.login.result.model.state.PasskeyLoginState

/**
 * Holds one PasskeyLoginState; clear resets it to a default instance.
 */
interface OidcMemoryStore {
    fun save(oidcMemoryStorage: PasskeyLoginState)
    fun get(): PasskeyLoginState
    fun clear()
}
