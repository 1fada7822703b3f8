/*
 * Fills in the closing price of one lineup entry in place. It is a suspend function object
 * launched with a CoroutineScope, and it writes into the shared lineups list at index instead of
 * returning anything, so the caller must read that list only after the coroutine has finished. The
 * price comes from the already loaded funds when possible, otherwise from a fund-details request.
 */
package app.ui.fund.list

import app.finance.data.network.api.model.FundRecord
import app.data.remote.api.investment.model.trade.FundList
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope

internal class FundLineupViewModelLoadClosingPriceClosure(
    private val availableFunds: FundList?,
    private val lineups: MutableList<FundRecord>,
    private val index: Int,
    private val viewModel: FundLineupViewModel,
    private val proposedFundDTO: FundRecord,
) : suspend (CoroutineScope) -> Unit {

    // Takes the closing price from the already loaded funds, otherwise fetches the fund details.
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the first fund with a matching id is used. A null list or no match falls through to
        // a network fetch.
        val holdingFund = availableFunds?.funds?.firstOrNull { it.id == proposedFundDTO.fundId }
        // When a fund matches, no request is made, and the stored value may be null if that fund
        // has no details.
        if (holdingFund != null) {
            // The index must be within the list; the entry is replaced by a copy that changes only
            // the closing price.
            val currentLineUp = lineups[index]
            lineups[index] = currentLineUp.copy(
                currentHoldingAmount = holdingFund.fundDetails?.getOrNull(0)?.closingPrice,
            )
        } else {
            // A null fundId is replaced by a decoded constant before the request.
            val result = viewModel.investmentsUseCase.getFundDetails(
                proposedFundDTO.fundId ?: StringDecoder.decode("Y5ci")
            )
            val data = result.dataOrNull
            val currentLineUp = lineups[index]
            // A failed request, or a response with no funds, stores 0.0 rather than null.
            lineups[index] = currentLineUp.copy(
                currentHoldingAmount = data?.funds?.getOrNull(0)?.closingPrice ?: 0.0
            )
        }
    }
}
