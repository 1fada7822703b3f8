package com.app.mobile.shared.result.providers

import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.EventName
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ActionName
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ApiAction
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult

/**
 * Interface to track analytics within the application.
 */
interface AnalyticsTracker {
    /**
     * Starts an analytics flow with the provided [ActionName].
     */
    fun startAction(actionName: ActionName, autoComplete: Boolean)

    /**
     * Adds an event to the current analytics flow using the provided [ActionName] and [EventName].
     */
    fun addEvent(actionName: ActionName, eventName: EventName)

    /**
     * Ends the current analytics flow using the provided [ActionName].
     */
    fun endAction(actionName: ActionName)

    /**
     * Begins tracking a custom analytics action by name.
     */
    fun startCustomAction(actionName: String, immediatelyComplete: Boolean)

    /**
     * Ends the current analytics flow using the provided String.
     */
    fun endCustomAction(actionName: String)

    /**
     * Sends an error to the analytics service with the given errorName and errorText.
     */
    fun sendError(errorName: String, errorText: String)

    /**
     * Tracks an [ApiAction].
     */
    fun startApiAction(apiName: ApiAction)

    /**
     * Ends tracking of the provided [ApiAction].
     */
    fun endApiAction(apiName: ApiAction)

    /**
     * Adds an [errorData] to this [actionName].
     */
    fun addError(actionName: ActionName, errorData: ApiResult.ApiError)

    /**
     * Screens that report their name, e.g. to trigger a feedback survey.
     */
    enum class ScreenName(val screenName: String) {
        DOCUMENTS("Documents")
    }
}
