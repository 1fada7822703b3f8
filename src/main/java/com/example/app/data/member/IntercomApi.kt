package com.example.app.data.member

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.core.data.model.inbox.MemberGuidPair

/**
 * IntercomApi
 *
 * Interface for retrieving the data needed for the Intercom integration.
 */
interface IntercomApi{
    /**
     * Fetches the data required to use the Intercom messaging widget.
     *
     * @return An [ApiResult] containing a [MemberGuidPair].
     */
    suspend fun getIntercomData(
    ): ApiResult<MemberGuidPair>
}
