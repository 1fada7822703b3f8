// Stand-in for the Dynatrace agent's user action (com.dynatrace.agent:agent-android, not served).
// An action only knows its name, its parent and whether it has been left.
package com.dynatrace.android.agent

class DTXAction(val name: String, val parent: DTXAction?) {
    @Volatile var isFinished: Boolean = false
        private set

    /**
     * Empty here; Dynatrace sends the event.
     */
    fun reportEvent(eventName: String) {}

    fun reportError(errorName: String, errorCode: Int) {}

    fun leaveAction() {
        isFinished = true
    }
}
