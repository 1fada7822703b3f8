package ixvora.n739h8.nZDmA2.tifpY4.profile

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.core.data.remote.api.member.model.MemberDefinedIndividual

// Request passed to the repository's handler; the anti-forgery token result is expected to be a success.
internal class RemoveMemberDefinedIndividualLambda(
    private val repository: MemberDefinedIndividualRepository,
    private val forgeryToken: ApiResult<String>,
    private val memberDTO: MemberDefinedIndividual
) : suspend () -> ApiResult<MemberDefinedIndividual> {
    /**
     * The cast throws ClassCastException if the token result is not ApiSuccess, so callers must
     * check the token before invoking.
     */
    override suspend fun invoke(): ApiResult<MemberDefinedIndividual> {
        return repository.accountIndividualAPIService.removeMemberDefinedIndividual((forgeryToken as ApiResult.ApiSuccess).data, memberDTO)
    }
}
