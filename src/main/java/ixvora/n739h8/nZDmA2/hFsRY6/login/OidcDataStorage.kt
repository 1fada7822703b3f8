/*
 * Declares synchronous get, save and clear for one PasskeyLoginState.
 */
package ixvora.n739h8.nZDmA2.hFsRY6.login

import com.app.auth.login.result.model.state.PasskeyLoginState

interface OidcDataStorage {

    fun get(): PasskeyLoginState

    fun save(oidcDataWrapper: PasskeyLoginState)

    fun clear()

}
