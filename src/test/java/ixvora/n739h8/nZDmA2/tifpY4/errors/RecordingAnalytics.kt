package ixvora.n739h8.nZDmA2.tifpY4.errors

import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ActionName
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ApiAction
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.EventName
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult

/** Test analytics that keeps the errors it is sent. */
class RecordingAnalytics : AnalyticsTracker {
    /**
     * Pairs of errorName and errorText, in the order sent. The tests read the text from second.
     */
    val errors = mutableListOf<Pair<String, String>>()

    override fun sendError(errorName: String, errorText: String) {
        errors += errorName to errorText
    }

    /**
     * Every other tracker call does nothing, so only sendError can be observed.
     */
    override fun startAction(actionName: ActionName, autoComplete: Boolean) = Unit
    override fun addEvent(actionName: ActionName, eventName: EventName) = Unit
    override fun endAction(actionName: ActionName) = Unit
    override fun startCustomAction(actionName: String, immediatelyComplete: Boolean) = Unit
    override fun endCustomAction(actionName: String) = Unit
    override fun startApiAction(apiName: ApiAction) = Unit
    override fun endApiAction(apiName: ApiAction) = Unit
    override fun addError(actionName: ActionName, errorData: ApiResult.ApiError) = Unit
}
