/*
 * Chains two repository calls: the plan's election history supplies a transaction id that, paired
 * with the month's deduction id, selects the default provider whose name goes into view model
 * state.
 */
package claims.submission.ui

import app.insurance.member.data.remote.payments.model.DeductionTransaction
import app.insurance.member.data.remote.payments.model.PayMeBackResponse
import app.insurance.member.data.remote.payments.model.ProviderResult
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo

import kotlinx.coroutines.CoroutineScope

import runtime.strings.StringDecoder

/**
 * Loads the election history for the plan type and then the default provider
 * for the given month, updating the view model state.
 */
internal class LoadPlanDataLambda(
    private val monthData: DeductionClaimInfo?,
    private val viewModel: DeductionViewModel,
    private val planType: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Without month data nothing runs, so isLoading is never set.
        val month = monthData ?: return
        viewModel.setState { copy(isLoading = true) }

        val repo = viewModel.claimsRepository
        // A null plan type falls back to a decoded default.
        val type = planType ?: StringDecoder.decode("YF40c")

        val histResult = repo.getPmbElectionHistory(type)
        // Any result other than success ends the load here and clears isLoading, so the provider
        // lookup is skipped.
        if (histResult !is ApiResult.ApiSuccess) {
            viewModel.setState { copy(isLoading = false) }
            return
        }

        val history = histResult.data as PayMeBackResponse
        val request = DeductionTransaction(month.deductionId, history.transactionId)

        val providerResult = repo.getDefaultProvider(request)
        when (providerResult) {
            is ApiResult.ApiSuccess -> {
                val provider = providerResult.data as ProviderResult
                // A null provider name is replaced with a decoded fallback.
                viewModel.setState {
                    copy(
                        isLoading = false,
                        providerName = provider.providerName ?: StringDecoder.decode("YF40D"),
                    )
                }
            }

            is ApiResult.ApiFailure -> {
                providerResult.error
                // A failure only clears isLoading and leaves providerName unchanged.
                viewModel.setState { copy(isLoading = false) }
            }

            else -> {}
        }
    }
}
