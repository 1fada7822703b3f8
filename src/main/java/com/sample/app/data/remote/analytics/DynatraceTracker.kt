/*
 * Mirrors app user actions as Dynatrace actions and keeps their open handles in memory.
 * startAction opens a root action and records the API actions and events it expects.
 * startApiAction opens child actions under that root, and endApiAction closes them and marks
 * progress; for auto-complete records it ends the root once all expected work is done. Errors and
 * events are reported on the root action, while custom actions live in a separate name-keyed list
 * that never touches the records.
 */
package com.sample.app.data.remote.analytics

import com.dynatrace.android.agent.Dynatrace
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ActionName
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ActionRecord
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ApiAction
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.EventName
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.NamedAction
import com.app.mobile.shared.result.providers.AnalyticsTracker

class DynatraceTracker : AnalyticsTracker {

    /**
     * Open records; a record leaves this list only through endAction.
     */
    private val userActions = mutableListOf<ActionRecord>()

    private val activeCustomActions = mutableListOf<NamedAction>()

    /**
     * True once every expected API action and event is in its completed set, e.g. expected [A, B]
     * with only A completed gives false; empty expectations count as completed.
     */
    private fun allActionsCompleted(action: ActionRecord): Boolean {
        return action.apiActions.all { action.completedApiActions.contains(it) } &&
                action.events.all { action.completedEvents.contains(it) }
    }

    override fun addError(actionName: ActionName, errorData: ApiResult.ApiError) {
        // Matched by identity, unlike endAction's display-name match; with no open record the call
        // does nothing.
        val action = userActions.find { it.actionName === actionName }
        action?.parentAction?.reportError(errorData.message, errorData.code)
    }

    override fun addEvent(actionName: ActionName, eventName: EventName) {
        val action = userActions.find { it.actionName === actionName }
        action?.parentAction?.reportEvent(eventName.getFullEventName())
        action?.updateCompletedEvents(eventName.eventEnum)
    }

    override fun endAction(actionName: ActionName) {
        // Only the first record with the same display name is ended.
        val action = userActions.find { it.actionName.displayName == actionName.displayName }
        action?.let {
            // Child actions are only closed when every API action of the record has completed
            if (it.apiActions.none { api -> !it.completedApiActions.contains(api) }) {
                it.childActions.forEach { (_, act) -> act.leaveAction() }
            }
            it.parentAction.leaveAction()
            userActions.remove(it)
        }
    }

    override fun endApiAction(apiName: ApiAction) {
        // filter builds a new list, so endAction removing a record from userActions inside this
        // loop does not disturb the iteration; every open record expecting this API is updated.
        userActions.filter { it.apiActions.contains(apiName) }.forEach {
            val childAction = it.childActions[apiName.name]
            childAction?.leaveAction()

            it.updateCompletedApiActions(apiName)
            if (it.autoComplete && allActionsCompleted(it)) {
                endAction(it.actionName)
            }
        }
    }

    override fun endCustomAction(actionName: String) {
        activeCustomActions.find { it.actionName == actionName }?.let {
            it.action?.leaveAction()
            activeCustomActions.remove(it)
        }
    }

    override fun sendError(errorName: String, errorText: String) {
        // Wrapping the text in a Throwable lets Dynatrace.reportError take it together with the
        // stack of this call.
        Throwable(errorText).run {
            Dynatrace.reportError(errorName, this)
        }
    }

    override fun startAction(actionName: ActionName, autoComplete: Boolean) {
        val dtxAction = Dynatrace.enterAction(actionName.displayName)
        val apiActions = actionName.predefinedApiActions
        val events = actionName.predefinedEvents
        val actionRecord = ActionRecord(
            parentAction = dtxAction,
            actionName = actionName,
            autoComplete = autoComplete,
            apiActions = apiActions,
            events = events
        )
        userActions.add(actionRecord)
    }

    override fun startApiAction(apiName: ApiAction) {
        // Only the first record expecting this API gets the child action, nested under that
        // record's root action.
        val userAction = userActions.find { it.apiActions.contains(apiName) }
        userAction?.let {
            val dtxAction = Dynatrace.enterAction(apiName.displayName, it.parentAction)
            it.updateChildAction(apiName.displayName, dtxAction)
        }
    }

    override fun startCustomAction(actionName: String, immediatelyComplete: Boolean) {
        val dtxAction = Dynatrace.enterAction(actionName)
        // An immediately completed action is never listed, so endCustomAction cannot find it
        // later.
        if (immediatelyComplete) {
            dtxAction.leaveAction()
        } else {
            activeCustomActions.add(NamedAction(actionName, dtxAction))
        }
    }
}
