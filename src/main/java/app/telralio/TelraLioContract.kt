package app.telralio

import app.main.AccountTypes.AlertType
import app.ui.contract.UiState

/**
 * The locate-member step's state in the shape its preview (PreviewLambdas) builds: the member found (name, member
 * number, account status, avatar address) instead of the form's entries, beside the flags and the lookup alert of
 * LocateContract's state, in the same order.
 */
class TelraLioContract {
    /**
     * Empty strings stand for a member not yet found.
     */
    data class MemberDetails(
        val name: String = "",
        val number: String = "",
        val accountStatus: String = "",
        val avatarUrl: String = "",
    )

    /**
     * Every field has a default, so LocateState() is the empty step: no member, no errors, no
     * alert.
     */
    data class LocateState(
        val nextButtonEnableState: Boolean = false,
        val memberDetails: MemberDetails = MemberDetails(),
        val isLoading: Boolean = false,
        val showFirstNameError: Boolean = false,
        val showLastNameError: Boolean = false,
        val showPostalCodeError: Boolean = false,
        val birthDateError: Boolean = false,
        val alertMessage: String = "",
        val alertType: AlertType = AlertType.NONE,
    ) : UiState
}
