/*
 * Builds an event name by joining the enum's display name and value directly, with no separator.
 */
package ixvora.n739h8.nZDmA2.msiau6.aFe204.action

data class EventName(
    val eventEnum: ActionEvent,
    val value: String
) {
    fun getFullEventName(): String {
        return "${eventEnum.displayName}${value}"
    }
}
