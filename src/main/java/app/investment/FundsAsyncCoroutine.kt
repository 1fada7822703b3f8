/*
 * Refreshes every fund in a mutable list at the same time. Each fund gets its own coroutine in the
 * given scope, and invoke suspends until all of them finish. All coroutines share the same list,
 * and each passes it to the interactor together with its fund's index.
 */
package app.investment

import app.finance.data.network.api.model.Fund
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Converts the fund list into a list of asynchronous operations, waits for them all to finish
 */
internal class FundsAsyncCoroutine(
    private val availableFundsList: MutableList<Fund>,
    private val interactor: InvestmentsInteractorImpl
) : suspend (CoroutineScope) -> List<Unit> {
    override suspend fun invoke(scope: CoroutineScope): List<Unit> =
        availableFundsList.mapIndexed { i, fund ->
            scope.async {
                // Each coroutine fetches the selected account's details on its own, so N funds
                // cause N repository calls. With no selected account, a decoded fallback id is
                // used instead.
                val matchingFund = interactor.investmentsRepository.getAccountDetails(
                    interactor.getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y060l")
                )
                    .dataOrNull
                    ?.funds?.firstOrNull { it.id == fund.id }
                // A fund found in the account is updated from the account's copy. If it is not
                // found, or the request fails and dataOrNull is null, the interactor loads the
                // fund by itself.
                if (matchingFund != null) {
                    interactor.updateFundHoldings(availableFundsList, i, fund, matchingFund)
                } else {
                    interactor.loadFundFunds(fund, availableFundsList, i)
                }
            }
        }.awaitAll()
}
