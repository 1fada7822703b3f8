/*
 * Wraps one createMicroDeposit call as a suspend function value. The constructor captures the
 * repository, forgery token and payment authorization id, and each invoke sends a new request
 * through the repository's apiService.
 */
package ixvora.n739h8.nZDmA2.tifpY4.plaid

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.client.feature.banking.data.plaid.model.VerificationResult

// Deferred call that creates a micro-deposit for the given payment authorization.
internal class PlaidRepositoryImplCreateMicroDepositClosure(
    private val repository: PlaidRepositoryImpl,
    private val forgeryToken: String,
    private val paymentAuthorizationId: String
) : suspend () -> ApiResult<VerificationResult> {
    override suspend fun invoke(): ApiResult<VerificationResult> =
        repository.apiService.createMicroDeposit(forgeryToken, paymentAuthorizationId)
}
