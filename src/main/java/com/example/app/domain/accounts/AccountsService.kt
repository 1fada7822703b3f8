/*
 * Declares the account operations the domain layer uses: suspend calls that return an ApiResult
 * for creating, listing, updating and removing member-defined individuals, plus a plain get and
 * set of previous-screen info and an account-type check.
 */
package com.example.app.domain.accounts

import app.core.data.remote.api.member.model.MemberDefinedIndividual
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.feature.result.transactions.PreviousScreenHolder

interface AccountsService {
    suspend fun createMemberDefinedIndividual(
        member: MemberDefinedIndividual
    ): ApiResult<MemberDefinedIndividual>

    suspend fun getMemberDefinedIndividuals(): ApiResult<List<MemberDefinedIndividual>>

    /**
     * Not suspending; AccountsFacade stores the holder through the repository, and
     * getAttachAccountIndividualPreviousScreenInfo reads it back.
     */
    fun setAttachAccountIndividualPreviousScreenInfo(screenAttached: PreviousScreenHolder)

    fun getAttachAccountIndividualPreviousScreenInfo(): PreviousScreenHolder

    suspend fun removeMemberDefinedIndividual(
        member: MemberDefinedIndividual
    ): ApiResult<MemberDefinedIndividual>

    suspend fun updateAccountIndividualInfo(
        member: MemberDefinedIndividual
    ): ApiResult<MemberDefinedIndividual>

    fun checkIfIsHSAAccount(): Boolean
}
