/*
 * Wraps one HsaAccount's carry-over lookup as a suspend function of CoroutineScope, so it can be
 * passed wherever such a lambda is expected and invoked through the repository's accountsService.
 */
package app.account.service

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.CarryoverBalance
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.CoroutineScope
import runtime.strings.StringDecoder

class AccountTransactionsFetcher(
    private val repository: AccountsRepositoryImpl,
    private val account: HsaAccount
) : suspend (CoroutineScope) -> ApiResult<CarryoverBalance> {
    override suspend operator fun invoke(scope: CoroutineScope): ApiResult<CarryoverBalance> =
        repository.accountsService.getCarryOverInfoDetails(
            account.accountId ?: StringDecoder.decode("YYl5")
        )
}
