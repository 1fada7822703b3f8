/*
 * Holds the state of one named Dynatrace action: its current parent DTXAction, child actions keyed
 * by name, and the given API action and event lists. Separate mutable lists collect completed
 * items through the update methods.
 */
package ixvora.n739h8.nZDmA2.msiau6.aFe204.action

import com.dynatrace.android.agent.DTXAction

data class ActionRecord(
    var parentAction: DTXAction,
    val childActions: MutableMap<String, DTXAction> = mutableMapOf(),
    val actionName: ActionName,
    val autoComplete: Boolean,
    val apiActions: List<ApiAction>,
    val events: List<ActionEvent>,
    val completedApiActions: MutableList<ApiAction> = mutableListOf(),
    val completedEvents: MutableList<ActionEvent> = mutableListOf(),
) {
    /**
     * Overwrites any child already stored under the same name, so each name maps to at most one
     * action.
     */
    fun updateChildAction(name: String, action: DTXAction) {
        childActions[name] = action
    }

    /**
     * Appends without checking for duplicates, so the same ApiAction can be recorded more than
     * once.
     */
    fun updateCompletedApiActions(apiAction: ApiAction) {
        completedApiActions.add(apiAction)
    }

    fun updateCompletedEvents(event: ActionEvent) {
        completedEvents.add(event)
    }

    fun updateParentAction(action: DTXAction) {
        parentAction = action
    }
}
