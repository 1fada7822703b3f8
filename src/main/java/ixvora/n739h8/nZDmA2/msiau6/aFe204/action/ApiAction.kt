package ixvora.n739h8.nZDmA2.msiau6.aFe204.action

/**
 * API calls that are timed as child actions of a tracked user action.
 */
enum class ApiAction(val displayName: String) {
    /**
     * Only LOGIN and MFA_CHECK appear in ActionName's predefined lists; the others count toward no
     * auto-completion.
     */
    LOGIN("Login"),
    MFA_CHECK("MFA check"),
    GET_MEMBER_ACCOUNTS("Get member accounts"),
    GET_MEMBER_CONTACT_INFO("Get member contact info"),
    GET_ACCOUNT_HISTORY("Get account history"),
    GET_INVESTMENT_HISTORY("Get investment history"),
    GET_WEALTHVIEW_ACCOUNTS("Get WealthView accounts"),
    GET_FLEX_SPAN_ACCOUNT_DATA("Get flex span account data"),
    GET_CONTRIBUTION_INFO("Get contribution info"),
    GET_ACCELERATED_CONTRIBUTIONS("Get accelerated contributions"),
    GET_AFFILIATE_LINKS("Get affiliate links"),
    GET_COMBINED_FEATURES("Get combined features")
}
