/*
 * Declares dashboard operations: token refresh, survey tracking, investment eligibility, and
 * changelog and marketing prompt checks, all suspending, plus a read-only notifications count.
 */
package com.example.app.ui.dashboard

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult

interface DashboardActions {
    suspend fun refreshToken(): ApiResult<Boolean>
    suspend fun trackQualtricsSurvey(memberId: String, screenName: String)
    suspend fun canInvest(): Boolean
    suspend fun setLastSeenAppVersionToCurrent()
    suspend fun shouldShowNewAppVersionChangeLog(): Boolean
    suspend fun shouldShowMarketingPrompt(): Boolean
    val notificationsCounter: Int
}
