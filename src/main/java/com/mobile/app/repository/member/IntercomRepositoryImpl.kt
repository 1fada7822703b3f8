/*
 * Passes getIntercomData straight through to IntercomApi without caching or mapping, so callers
 * receive the service's ApiResult unchanged.
 */
package com.mobile.app.repository.member

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.core.data.model.inbox.MemberGuidPair
import com.example.app.data.member.IntercomApi

class IntercomRepositoryImpl(
    private val intercomService: IntercomApi
) : IntercomRepository {
    override suspend fun getIntercomData(): ApiResult<MemberGuidPair> {
        return intercomService.getIntercomData()
    }
}
