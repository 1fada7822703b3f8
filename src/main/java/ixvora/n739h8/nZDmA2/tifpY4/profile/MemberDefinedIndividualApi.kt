/*
 * Lists the operations on member-defined individuals: reading, creating, updating and removing
 * them, plus fetching an anti-forgery token and an integer plan restriction value.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.core.data.remote.api.member.model.MemberDefinedIndividual

interface MemberDefinedIndividualApi {
    suspend fun createMemberDefinedIndividual(memberDefinedIndividualDTO: MemberDefinedIndividual): ApiResult<MemberDefinedIndividual>
    /**
     * The token arrives wrapped in ApiResult, so a caller must check for success before extracting
     * it.
     */
    suspend fun getAntiForgeryToken(): ApiResult<String>
    suspend fun getMemberDefinedIndividuals(): ApiResult<List<MemberDefinedIndividual>>
    suspend fun getPlanRestrictions(): ApiResult<Int>
    suspend fun removeMemberDefinedIndividual(memberDTO: MemberDefinedIndividual): ApiResult<MemberDefinedIndividual>
    suspend fun updateMemberDefinedIndividual(updatedInfo: MemberDefinedIndividual): ApiResult<MemberDefinedIndividual>
}
