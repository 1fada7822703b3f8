package com.example.app.data.member

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.core.data.model.inbox.MemberGuidPair

import retrofit2.http.GET

/**
 * retrofit interface for api requests for intercom
 */
interface IntercomApi {
    /**
     * Fetches the Intercom data.
     */
    @GET("/api/intercomdata/Android")
    suspend fun getIntercomData(): ApiResult<MemberGuidPair>
}
