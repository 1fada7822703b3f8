package ixvora.n739h8.nZDmA2.msiau6.aFe204.action

/**
 * Events reported inside a tracked action; the display name prefixes the event's value.
 */
enum class ActionEvent(val displayName: String) {
    /**
     * The trailing ": " lets the value follow directly, e.g. "Login status: success".
     */
    LOGIN_STATUS("Login status: "),
    MFA_STATUS("MFA status: ")
}
