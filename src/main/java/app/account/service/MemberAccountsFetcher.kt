/*
 * Binds a member id to the repository's getAccounts call as a suspend function of CoroutineScope.
 * Invoking it returns that call's ApiResult as is.
 */
package app.account.service

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.MemberDetails
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.CoroutineScope

class MemberAccountsFetcher(
    private val repository: AccountsRepositoryImpl,
    private val memberId: String
) : suspend (CoroutineScope) -> ApiResult<MemberDetails> {
    override suspend operator fun invoke(scope: CoroutineScope): ApiResult<MemberDetails> =
        repository.accountsService.getAccounts(memberId)
}
