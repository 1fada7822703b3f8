package app.support

import com.example.app.ui.dashboard.DashboardActions
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult

/** Dashboard actions that count token refreshes, in place of the app's DashboardActionsImpl (its refresh needs a signed-in server session). */
class RecordingDashboard : DashboardActions {
    var refreshes = 0
    override suspend fun refreshToken(): ApiResult<Boolean> = ApiResult.Success(true).also { refreshes++ }
    override suspend fun trackQualtricsSurvey(memberId: String, screenName: String) = Unit
    override suspend fun canInvest() = false
    override suspend fun setLastSeenAppVersionToCurrent() = Unit
    override suspend fun shouldShowNewAppVersionChangeLog() = false
    override suspend fun shouldShowMarketingPrompt() = false
    override val notificationsCounter = 0
}
