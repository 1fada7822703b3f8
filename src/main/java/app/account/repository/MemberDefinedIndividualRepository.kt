/*
 * Declares suspend calls that create, update, list and remove member-defined individuals, each
 * wrapped in an ApiResult, plus synchronous calls that keep a PreviousScreenHolder.
 */
package app.account.repository

import app.core.data.remote.api.member.model.MemberDefinedIndividual
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.feature.result.transactions.PreviousScreenHolder

interface MemberDefinedIndividualRepository {

    suspend fun createMemberDefinedIndividual(
        memberDefinedIndividualDTO: MemberDefinedIndividual
    ): ApiResult<MemberDefinedIndividual>

    suspend fun updateAccountIndividualInfo(
        memberDefinedIndividualDTO: MemberDefinedIndividual
    ): ApiResult<MemberDefinedIndividual>

    suspend fun getMemberDefinedIndividuals(): ApiResult<List<MemberDefinedIndividual>>

    suspend fun removeMemberDefinedIndividual(
        memberDefinedIndividualDTO: MemberDefinedIndividual
    ): ApiResult<MemberDefinedIndividual>

    /**
     * The setter stores the holder, and the getter returns a non-null holder; clear drops the
     * stored value.
     */
    fun setAttachAccountIndividualPreviousScreenInfo(screenAttached: PreviousScreenHolder)

    fun getAttachAccountIndividualPreviousScreenInfo(): PreviousScreenHolder

    fun clear()
}
