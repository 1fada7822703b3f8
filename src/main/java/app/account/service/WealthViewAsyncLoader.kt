/*
 * Starts the wealth-view request in the caller's scope and returns a Deferred list of HsaAccount,
 * so callers can await it alongside other loads.
 */
package app.account.service

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class WealthViewAsyncLoader(
    private val repository: AccountsRepositoryImpl
) : suspend (CoroutineScope) -> Deferred<List<HsaAccount>> {
    override suspend operator fun invoke(scope: CoroutineScope): Deferred<List<HsaAccount>> =
        scope.async {
            val response = repository.accountsService.getWealthView()
            // A result without data becomes an empty list, so awaiting never yields null.
            response.dataOrNull ?: emptyList()
        }
}
