/*
 * Retrofit interface for member-defined individuals, offering read, create, update and delete on
 * one shared path plus an HTML page fetch. Every call that changes data sends a token supplied by
 * the caller in the RequestVerificationToken header.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.core.data.remote.api.member.model.MemberDefinedIndividual
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

interface MemberDefinedIndividualApi2 {
    @GET("/api/v1/member/member-defined-individuals")
    suspend fun getMemberDefinedIndividuals(
    ): ApiResult<List<MemberDefinedIndividual>>

    /**
     * Requests the same path as the list call above, but Retrofit reads the response into
     * ApiResult<Int> rather than a list.
     */
    @GET("/api/v1/member/member-defined-individuals")
    suspend fun getPlanRestrictions(
    ): ApiResult<Int>

    @POST("/api/v1/member/member-defined-individuals")
    suspend fun createMemberDefinedIndividual(
        @Header("RequestVerificationToken") forgeryToken: String,
        @Body newMember: MemberDefinedIndividual
    ): ApiResult<MemberDefinedIndividual>

    @PUT("/api/v1/member/member-defined-individuals")
    suspend fun updateMemberDefinedIndividual(
        @Header("RequestVerificationToken") forgeryToken: String,
        @Body updated: MemberDefinedIndividual
    ): ApiResult<MemberDefinedIndividual>

    @HTTP(method = "DELETE", path = "/api/v1/member/member-defined-individuals", hasBody = true)
    suspend fun removeMemberDefinedIndividual(
        @Header("RequestVerificationToken") forgeryToken: String,
        @Body updated: MemberDefinedIndividual
    ): ApiResult<MemberDefinedIndividual>

    // The anti-forgery token is read from the HTML page
    @GET("/Member/ManageIndividuals")
    @Headers("Accept: text/html")
    suspend fun getAntiForgeryToken(): ApiResult<String>
}
