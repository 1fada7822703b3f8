package ixvora.n739h8.nZDmA2.msiau6.aFe204.action

/**
 * Tracked user actions. An auto-completing action ends once all of its predefined API actions and
 * events have been seen.
 */
enum class ActionName(
    val displayName: String,
    val predefinedApiActions: List<ApiAction>,
    val predefinedEvents: List<ActionEvent>,
) {
    /**
     * Ends only after LOGIN, MFA_CHECK and both status events have all been seen.
     */
    LOGIN_DATA_LOAD(
        "Login data load",
        listOf(ApiAction.LOGIN, ApiAction.MFA_CHECK),
        listOf(ActionEvent.LOGIN_STATUS, ActionEvent.MFA_STATUS)
    )
}
