package app.mobile.client.feature.result.model

import app.main.AccountTypes.AlertType

/**
 * The enrollment entries kept in memory until the member finishes first-time login: the member
 * found, the email address, the chosen user name and password, and the alert to show on return.
 */
data class AccountAlertForm(
    val telraLio: MemberDetails = MemberDetails(),
    val emailAddress: String = "",
    val userName: String = "",
    val password: String = "",
    var ftlAlertType: AlertType = AlertType.NONE
)
