package ixvora.n739h8.nZDmA2.hFsRY6.login

import app.state.account.OidcMemoryStore
import com.app.auth.login.result.model.state.PasskeyLoginState as OidcDataWrapper

/**
 * Thin pass-through to the in-memory store; only clear adds behaviour, so the stored data never
 * outlives the memory store.
 */
class OidcDataStorageImpl(private val oidcMemoryStorage: OidcMemoryStore) : OidcDataStorage {

    override fun clear() {
        // Resets all OIDC data except the used auth request ids and the current flow id
        val oidcData = oidcMemoryStorage.get()
        // Rebuilding the wrapper from only these two fields drops everything else, keeping used
        // auth request ids so they are not reused after a clear.
        oidcMemoryStorage.save(OidcDataWrapper(
            usedAuthReqIds = oidcData.usedAuthReqIds,
            currentFlowId = oidcData.currentFlowId))
    }

    override fun get(): OidcDataWrapper {
        return oidcMemoryStorage.get()
    }

    override fun save(oidcDataWrapper: OidcDataWrapper) {
        oidcMemoryStorage.save(oidcDataWrapper)
    }
}
