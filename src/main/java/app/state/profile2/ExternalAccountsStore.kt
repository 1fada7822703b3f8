package app.state.profile2

import com.mobile.app.domain.result.linking.AccountLinkingState

/**
 * Holds one AccountLinkingState; clear resets it to a default instance.
 */
interface ExternalAccountsStore {
    fun save(externalAccountsData: AccountLinkingState)

    fun get(): AccountLinkingState

    fun clear()
}
