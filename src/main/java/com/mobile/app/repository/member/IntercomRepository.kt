/*
 * Declares a single suspending lookup that returns a MemberGuidPair wrapped in ApiResult.
 */
package com.mobile.app.repository.member

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.core.data.model.inbox.MemberGuidPair

interface IntercomRepository {
    suspend fun getIntercomData(): ApiResult<MemberGuidPair>
}
